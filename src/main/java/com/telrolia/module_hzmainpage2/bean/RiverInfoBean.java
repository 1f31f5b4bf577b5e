/*
 * Holds one response for a river group: the top level carries paging, schema and message as
 * untyped values plus a DataBean, which has the group name, two statistics strings and a list of
 * per-river RiverInfoChildBean entries. Each river entry holds counts, ratios, link strings and
 * three nested lists: water-level stations (PtnsBean), open suggestions (UndoSugsBean) and
 * water-quality stations (WqsBean). Every class is a plain getter/setter holder with no validation
 * or derived values, so whatever fills them decides each field, and nothing here keeps counts and
 * lists consistent.
 */
package com.telrolia.module_hzmainpage2.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Extends BaseHttpBean, so any shared response fields live there; this class adds only the four
 * fields below.
 */
public class RiverInfoBean extends BaseHttpBean {


    /**
     * paging, schema and message are typed as Object, so a reader must check the runtime type
     * before casting; unset they stay null.
     */
    private Object paging;
    private DataBean data;
    private Object schema;
    private Object message;

    /**
     * Returns whatever was stored; no paging logic runs here.
     */
    public Object getPaging() {
        return paging;
    }

    public void setPaging(Object paging) {
        this.paging = paging;
    }

    /**
     * Returns null until setData is called, so callers reaching into river_info should null-check
     * both levels.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getSchema() {
        return schema;
    }

    public void setSchema(Object schema) {
        this.schema = schema;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an outer RiverInfoBean instance.
     */
    public static class DataBean {

        private String group_name;
        /**
         * inspect_stat_info and sudo_stat_info are kept as strings as received; no parsing into
         * numbers happens here.
         */
        private String inspect_stat_info;
        private String sudo_stat_info;
        /**
         * The list reference is stored and returned as is, so changes made through the getter
         * affect this bean.
         */
        private List<RiverInfoChildBean> river_info;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getInspect_stat_info() {
            return inspect_stat_info;
        }

        public void setInspect_stat_info(String inspect_stat_info) {
            this.inspect_stat_info = inspect_stat_info;
        }

        public String getSudo_stat_info() {
            return sudo_stat_info;
        }

        public void setSudo_stat_info(String sudo_stat_info) {
            this.sudo_stat_info = sudo_stat_info;
        }

        public List<RiverInfoChildBean> getRiver_info() {
            return river_info;
        }

        /**
         * Storing null here makes getRiver_info return null, a state distinct from an empty list
         * that callers may meet.
         */
        public void setRiver_info(List<RiverInfoChildBean> river_info) {
            this.river_info = river_info;
        }

        /**
         * One river's figures. Numeric fields are primitives, so a missing value reads as 0 rather
         * than null and cannot be told apart from a real zero.
         */
        public static class RiverInfoChildBean {

            /**
             * Both ratios are stored as given and are not derived from wq_standard_num and
             * wq_un_standard_num here, so they are set independently of those counts.
             */
            private double wq_un_standard_ratio;
            private String inspect_value;
            private int ptn_normal_num;
            /**
             * The url strings (ptn_normal_num_url, ptn_alert_num_url, ptn_total_num_url and url)
             * are held unchecked; nothing here validates or builds them.
             */
            private String ptn_normal_num_url;
            private String url;
            private int wq_un_standard_num;
            private String area_name; //河道所属的行政区划名称
            /**
             * river_length, pass_regions, begin_position and end_position are Object-typed, so
             * their runtime type depends on how the bean is filled and needs a check before use.
             */
            private Object river_length; //河道总长度
            private String area_code; //河道所属的行政区划编码
            /**
             * inspect_key and inspect_value are plain strings stored independently of each other.
             */
            private String inspect_key;
            private String ptn_alert_num_url;
            private Object pass_regions;
            private Object begin_position; //起始地点
            private double wq_standard_ratio;
            /**
             * Counted separately from undo_sugs; the count and the list size are set
             * independently.
             */
            private int suggestion_un_do_num; //河道未处理整改建议个数
            private String ptn_total_num_url;
            private Object end_position; //结束地点
            private int wq_standard_num; //水质达标数
            /**
             * Not derived from the is_alert flags of the entries in ptns; it is its own field.
             */
            private int ptn_alert_num; //河道超警戒的水位站个数
            private int inspect_real_num; //河道巡查已完成次数
            private String river_code; //河道编码
            /**
             * Nothing ties this to ptns.size(), nor to ptn_normal_num plus ptn_alert_num; each is
             * set on its own.
             */
            private int ptn_total_num; //河道下所挂载水位站个数
            private String river_name; //河道名称
            /**
             * inspect_real_num and inspect_plan_num are separate ints, so a completion ratio built
             * from them must guard against inspect_plan_num being 0, e.g. 3 of 0.
             */
            private int inspect_plan_num; //计划巡查总次数
            /**
             * The three lists are null when never set, not empty, so iterate only after a null
             * check.
             */
            private List<PtnsBean> ptns;
            private List<UndoSugsBean> undo_sugs;
            private List<WqsBean> wqs;

            /**
             * Getters in this bean return stored values unchanged; none computes from other
             * fields.
             */
            public double getWq_un_standard_ratio() {
                return wq_un_standard_ratio;
            }

            public void setWq_un_standard_ratio(double wq_un_standard_ratio) {
                this.wq_un_standard_ratio = wq_un_standard_ratio;
            }

            public String getInspect_value() {
                return inspect_value;
            }

            public void setInspect_value(String inspect_value) {
                this.inspect_value = inspect_value;
            }

            public int getPtn_normal_num() {
                return ptn_normal_num;
            }

            public void setPtn_normal_num(int ptn_normal_num) {
                this.ptn_normal_num = ptn_normal_num;
            }

            public String getPtn_normal_num_url() {
                return ptn_normal_num_url;
            }

            public void setPtn_normal_num_url(String ptn_normal_num_url) {
                this.ptn_normal_num_url = ptn_normal_num_url;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWq_un_standard_num() {
                return wq_un_standard_num;
            }

            public void setWq_un_standard_num(int wq_un_standard_num) {
                this.wq_un_standard_num = wq_un_standard_num;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public Object getRiver_length() {
                return river_length;
            }

            public void setRiver_length(Object river_length) {
                this.river_length = river_length;
            }

            public String getArea_code() {
                return area_code;
            }

            public void setArea_code(String area_code) {
                this.area_code = area_code;
            }

            public String getInspect_key() {
                return inspect_key;
            }

            public void setInspect_key(String inspect_key) {
                this.inspect_key = inspect_key;
            }

            public String getPtn_alert_num_url() {
                return ptn_alert_num_url;
            }

            public void setPtn_alert_num_url(String ptn_alert_num_url) {
                this.ptn_alert_num_url = ptn_alert_num_url;
            }

            public Object getPass_regions() {
                return pass_regions;
            }

            public void setPass_regions(Object pass_regions) {
                this.pass_regions = pass_regions;
            }

            public Object getBegin_position() {
                return begin_position;
            }

            public void setBegin_position(Object begin_position) {
                this.begin_position = begin_position;
            }

            public double getWq_standard_ratio() {
                return wq_standard_ratio;
            }

            public void setWq_standard_ratio(double wq_standard_ratio) {
                this.wq_standard_ratio = wq_standard_ratio;
            }

            public int getSuggestion_un_do_num() {
                return suggestion_un_do_num;
            }

            public void setSuggestion_un_do_num(int suggestion_un_do_num) {
                this.suggestion_un_do_num = suggestion_un_do_num;
            }

            public String getPtn_total_num_url() {
                return ptn_total_num_url;
            }

            public void setPtn_total_num_url(String ptn_total_num_url) {
                this.ptn_total_num_url = ptn_total_num_url;
            }

            public Object getEnd_position() {
                return end_position;
            }

            public void setEnd_position(Object end_position) {
                this.end_position = end_position;
            }

            public int getWq_standard_num() {
                return wq_standard_num;
            }

            public void setWq_standard_num(int wq_standard_num) {
                this.wq_standard_num = wq_standard_num;
            }

            public int getPtn_alert_num() {
                return ptn_alert_num;
            }

            public void setPtn_alert_num(int ptn_alert_num) {
                this.ptn_alert_num = ptn_alert_num;
            }

            public int getInspect_real_num() {
                return inspect_real_num;
            }

            public void setInspect_real_num(int inspect_real_num) {
                this.inspect_real_num = inspect_real_num;
            }

            public String getRiver_code() {
                return river_code;
            }

            public void setRiver_code(String river_code) {
                this.river_code = river_code;
            }

            public int getPtn_total_num() {
                return ptn_total_num;
            }

            public void setPtn_total_num(int ptn_total_num) {
                this.ptn_total_num = ptn_total_num;
            }

            public String getRiver_name() {
                return river_name;
            }

            public void setRiver_name(String river_name) {
                this.river_name = river_name;
            }

            public int getInspect_plan_num() {
                return inspect_plan_num;
            }

            public void setInspect_plan_num(int inspect_plan_num) {
                this.inspect_plan_num = inspect_plan_num;
            }

            /**
             * Returns the stored list reference itself, not a copy.
             */
            public List<PtnsBean> getPtns() {
                return ptns;
            }

            public void setPtns(List<PtnsBean> ptns) {
                this.ptns = ptns;
            }


            public List<UndoSugsBean> getUndo_sugs() {
                return undo_sugs;
            }

            public void setUndo_sugs(List<UndoSugsBean> undo_sugs) {
                this.undo_sugs = undo_sugs;
            }


            public List<WqsBean> getWqs() {
                return wqs;
            }

            public void setWqs(List<WqsBean> wqs) {
                this.wqs = wqs;
            }


            /**
             * One water-level station entry; alert_z, z and flood_z are doubles that read 0.0 when
             * unset, and no comparison between them is made in this class.
             */
            public static class PtnsBean {

                private double alert_z;
                private double z;
                private double flood_z;
                /**
                 * Kept as an int rather than a boolean; the values it can take are not defined in
                 * this class, and unset it is 0.
                 */
                private int is_alert; //标识水位站是否处于预警或告警状态
                private String stcd; //水位站站码
                private String stnm; //水位站站名
                /**
                 * tm and sttp are stored as plain strings without any parsing or format check.
                 */
                private String tm;
                /**
                 * ptn, stcd and stnm are three separate identifiers with no cross-check among
                 * them.
                 */
                private String ptn; //水位站编号
                private String sttp;
                private String location; //水位站位置

                public double getAlert_z() {
                    return alert_z;
                }

                public void setAlert_z(double alert_z) {
                    this.alert_z = alert_z;
                }

                public double getFlood_z() {
                    return flood_z;
                }

                public void setFlood_z(double flood_z) {
                    this.flood_z = flood_z;
                }

                public double getZ() {
                    return z;
                }

                public void setZ(double z) {
                    this.z = z;
                }

                public String getStcd() {
                    return stcd;
                }

                public void setStcd(String stcd) {
                    this.stcd = stcd;
                }

                public String getLocation() {
                    return location;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getStnm() {
                    return stnm;
                }

                public void setStnm(String stnm) {
                    this.stnm = stnm;
                }

                /**
                 * Returns the raw int, so callers must compare against the numeric values the data
                 * source uses.
                 */
                public int getIs_alert() {
                    return is_alert;
                }

                public void setIs_alert(int is_alert) {
                    this.is_alert = is_alert;
                }

                public String getSttp() {
                    return sttp;
                }

                public void setSttp(String sttp) {
                    this.sttp = sttp;
                }

                public String getPtn() {
                    return ptn;
                }

                public void setPtn(String ptn) {
                    this.ptn = ptn;
                }

                /**
                 * Returned exactly as stored, null when unset.
                 */
                public String getTm() {
                    return tm;
                }

                public void setTm(String tm) {
                    this.tm = tm;
                }
            }

            /**
             * One unhandled suggestion; every field is a string except is_overtime.
             */
            public static class UndoSugsBean {

                /**
                 * happen_time is kept as text, so any ordering by time needs parsing by the
                 * caller.
                 */
                private String happen_time;
                private String happen_position;
                private String complain_id;
                /**
                 * Int flag, 0 when unset; which values mean overdue is not fixed here.
                 */
                private int is_overtime; //是否过期未处理
                private String redirect_url;
                private String source_type;
                private String type;
                private String content;

                public String getHappen_time() {
                    return happen_time;
                }

                public void setHappen_time(String happen_time) {
                    this.happen_time = happen_time;
                }

                public String getHappen_position() {
                    return happen_position;
                }

                public void setHappen_position(String happen_position) {
                    this.happen_position = happen_position;
                }

                public String getComplain_id() {
                    return complain_id;
                }

                public void setComplain_id(String complain_id) {
                    this.complain_id = complain_id;
                }

                public int getIs_overtime() {
                    return is_overtime;
                }

                public void setIs_overtime(int is_overtime) {
                    this.is_overtime = is_overtime;
                }

                public String getRedirect_url() {
                    return redirect_url;
                }

                public void setRedirect_url(String redirect_url) {
                    this.redirect_url = redirect_url;
                }

                public String getSource_type() {
                    return source_type;
                }

                public void setSource_type(String source_type) {
                    this.source_type = source_type;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * One water-quality station; like PtnsBean it has stcd and stnm, but the two classes
             * are unrelated types, so code handling both needs separate paths.
             */
            public static class WqsBean {

                /**
                 * Int flag defaulting to 0; the river-level standard counts are separate fields
                 * and are not recomputed from these flags.
                 */
                private int is_standard;
                private String stcd;//水质站站码
                private String stnm; //水质站站名
                /**
                 * wqg and wqt are free strings; no category values are checked here.
                 */
                private String wqg; // 水质站水质类别
                private String wqt;//水质站水质信息

                /**
                 * Raw int, unchanged from what was set.
                 */
                public int getIs_standard() {
                    return is_standard;
                }

                public void setIs_standard(int is_standard) {
                    this.is_standard = is_standard;
                }

                public String getStcd() {
                    return stcd;
                }

                public void setStcd(String stcd) {
                    this.stcd = stcd;
                }

                public String getStnm() {
                    return stnm;
                }

                public void setStnm(String stnm) {
                    this.stnm = stnm;
                }

                public String getWqg() {
                    return wqg;
                }

                public void setWqg(String wqg) {
                    this.wqg = wqg;
                }

                public String getWqt() {
                    return wqt;
                }

                /**
                 * Like every setter in these beans it only stores the value, with no copying or
                 * validation.
                 */
                public void setWqt(String wqt) {
                    this.wqt = wqt;
                }
            }
        }
    }
}
