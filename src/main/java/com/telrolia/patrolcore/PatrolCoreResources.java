/*
 * Maps resource names to fixed integer IDs, with one nested holder class per resource kind:
 * animations, attributes, colors, drawables, view IDs, layouts, mipmaps, raw files, strings,
 * styles and styleables. Code can then write a name such as PatrolCoreResources.layout.circle_view
 * wherever a resource ID is expected. The IDs are literals rather than reads from a
 * build-generated class, so each one reaches its resource only while the app's resource table
 * assigns that exact number. Every holder is a final class with a private constructor and only
 * static fields, so nothing is instantiated and the field values are the only state. The styleable
 * holder ties values together: its arrays repeat IDs from the attr holder, and its index fields
 * give positions inside those arrays.
 */
package com.telrolia.patrolcore;

/**
 * 资源R文件，方便引用
 */
public final class PatrolCoreResources {
    /**
     * Private and empty, so the outer class cannot be instantiated and serves only as a namespace
     * for the nested holders below.
     */
    private PatrolCoreResources() {

    }

    /**
     * Animation IDs. Every field in every holder here is public, static and non-final, so none is
     * a compile-time constant. Javac therefore reads them at run time instead of inlining them
     * into callers, and they cannot be used as switch case labels or annotation arguments.
     */
    public final static class anim {
        /**
         * Keeps this holder static-only; every nested class below repeats the same private
         * constructor for the same reason.
         */
        private anim() {
        }

        /**
         * Because the field is not final, any code can reassign it at run time, and every later
         * read anywhere in the process sees the new number.
         */
        public static int slide_down = 0x7f010050;
        public static int slide_up = 0x7f010051;
        public static int view_circle_small = 0x7f010052;
    }

    /**
     * Custom attribute IDs. Each of the eleven values here also appears as a literal in exactly
     * one styleable array at the end of this class. Changing a value here without the matching
     * array entry leaves the styleable index reading a different attribute than this field names.
     */
    public final static class attr {
        private attr() {
        }

        /**
         * can_choice, left_pic and right_pic are the three entries of
         * styleable.slide_drawable_button, at positions 0, 1 and 2 in this same order.
         */
        public static int can_choice = 0x7f0300bf;
        public static int left_pic = 0x7f030345;
        public static int right_pic = 0x7f030456;
        /**
         * selected_color is declared before normal_color, but in styleable.BottomRightSelectedView
         * normal_color sits at index 0 and selected_color at index 1, because that array runs in
         * ascending numeric order (0x7f0303f0 before 0x7f030490). Reordering these fields changes
         * nothing, while swapping the array entries would make each index constant read the other
         * colour.
         */
        public static int selected_color = 0x7f030490;
        public static int normal_color = 0x7f0303f0;
        /**
         * The six circle_* values fill styleable.circleview in this same order, so
         * circle_background is read at index 0 and circle_text_size at index 5.
         */
        public static int circle_background = 0x7f0300f8;
        public static int circle_long_touch = 0x7f0300f9;
        public static int circle_src = 0x7f0300fa;
        public static int circle_text = 0x7f0300fb;
        public static int circle_text_color = 0x7f0300fc;
        public static int circle_text_size = 0x7f0300fd;
    }

    /**
     * Color resource IDs. Like every value in this file they identify a resource, so they must be
     * resolved through the platform's resources to get an actual colour value; they are not colour
     * values themselves.
     */
    public final static class color {
        private color() {
        }

        public static int mainColor = 0x7f050265;
        public static int mainColorAccent = 0x7f050266;
        public static int mainColorDark = 0x7f050267;
    }

    /**
     * Drawable IDs, declared in alphabetical order by name. The order has no effect, because plain
     * holders are read by field name; only the styleable arrays depend on position.
     */
    public final static class drawable {
        private drawable() {
        }

        public static int circle_drawable = 0x7f0700a1;
        public static int custom_dialog_background = 0x7f0700a6;
        public static int drawable_down_roud_shape = 0x7f0700b0;
        public static int drawable_roud_blue_shape = 0x7f0700b1;
        public static int drawable_roud_shape = 0x7f0700b2;
        public static int drawable_up_roud_shape = 0x7f0700b3;
        public static int inspect_status_bad = 0x7f0700e8;
        public static int inspect_status_none = 0x7f0700e9;
        public static int inspect_status_normal = 0x7f0700ea;
        public static int issue_bottom_btn_cancel_background = 0x7f0700eb;
        public static int issue_bottom_btn_confirm_background = 0x7f0700ec;
        public static int issue_bottom_btn_delete_background = 0x7f0700ed;
        public static int item_header_view = 0x7f0700ee;
        public static int item_start_view = 0x7f0700ef;
        public static int pause_btn_background = 0x7f070184;
        public static int permission_rational_background = 0x7f070185;
        public static int project_item_doing = 0x7f07018c;
        public static int project_item_finish = 0x7f07018d;
        public static int project_item_status = 0x7f07018e;
        public static int project_item_unfinish = 0x7f07018f;
        public static int sclogo = 0x7f0701f7;
        public static int shape_item_select_popup_window = 0x7f0701fd;
        public static int shape_item_select_serach_bg = 0x7f0701fe;
        public static int shape_rectangle_gray = 0x7f070200;
        public static int stop_btn_background = 0x7f070235;
        public static int tab_indicator_selector = 0x7f070236;
        public static int tab_sub_project_selected = 0x7f070237;
        public static int tab_sub_project_slelector = 0x7f070238;
        public static int tab_sub_project_text_color_selector = 0x7f070239;
        public static int tab_sub_project_unselected = 0x7f07023a;
        public static int tab_text_selector = 0x7f07023b;
    }

    /**
     * View IDs in no particular order. A lookup with one of these values only matches a view whose
     * inflated layout carries that same number; if the layout's ID differs, the lookup finds no
     * view.
     */
    public final static class id {
        private id() {
        }

        public static int btnSplitView = 0x7f0800e8;
        public static int cvItem = 0x7f080140;
        public static int svStatusToggle = 0x7f080532;
        public static int btnFlowAction = 0x7f0800cd;
        public static int clInspectStatus = 0x7f080116;
        public static int centerGuideLine = 0x7f080104;
        public static int bottomLine = 0x7f08009c;
        /**
         * map, mapSplitView and mapView are three distinct numbers (0x7f080345, 0x7f080347 and
         * 0x7f080348), so code that targets one of them does not reach the others.
         */
        public static int map = 0x7f080345;
        public static int rlActionBar = 0x7f08044f;
        public static int llCVRoot = 0x7f0802e1;
        public static int tvDurationTitle = 0x7f0805ec;
        public static int rvActionShow = 0x7f080478;
        public static int tvSubProjectDetailName = 0x7f0806d8;
        public static int guideLine = 0x7f0801eb;
        public static int tlAction = 0x7f08056f;
        public static int elvItemShow = 0x7f080175;
        public static int tvHeaderTitle = 0x7f08060e;
        public static int radioPositive = 0x7f080409;
        public static int fblStatusTags = 0x7f080198;
        public static int frontGuideLine = 0x7f0801d6;
        public static int tvContent = 0x7f0805d1;
        public static int rlSubRoot = 0x7f080457;
        public static int tabText = 0x7f08053c;
        public static int nsvDetail = 0x7f0803b0;
        public static int btnRoot = 0x7f0800e1;
        public static int radioNegative = 0x7f080408;
        public static int clTaskShowRoot = 0x7f080118;
        public static int ivChangeMap = 0x7f08025b;
        public static int tvIssueDetailTitle = 0x7f08062b;
        public static int swbStatus = 0x7f080533;
        public static int vGroupHeader = 0x7f080752;
        public static int llItemRoot = 0x7f0802f4;
        public static int ivIssueRecord = 0x7f08027e;
        public static int llStatusRoot = 0x7f08031a;
        public static int tlSubProject = 0x7f080574;
        public static int tvIssue = 0x7f080625;
        public static int vTlSplit = 0x7f080762;
        public static int vIndicator = 0x7f080755;
        public static int tlTaskAction = 0x7f080576;
        public static int vCenterSplit = 0x7f08074e;
        public static int tvIssueHead = 0x7f08062c;
        public static int tvGroupHeaderName = 0x7f080605;
        public static int ivClose = 0x7f080266;
        public static int tvHeaderItem = 0x7f08060d;
        public static int tvEndTime = 0x7f0805f1;
        public static int ivMore = 0x7f080285;
        public static int tvUserName = 0x7f0806f9;
        public static int tvPatrolTimeTitle = 0x7f08067b;
        public static int tvPatrolTime = 0x7f08067a;
        public static int vpTaskShow = 0x7f0807a1;
        public static int tvDistance = 0x7f0805e7;
        public static int sdbStatus = 0x7f0804c1;
        public static int vItemSplit = 0x7f080756;
        public static int vMyProject = 0x7f080758;
        public static int tvProjectName = 0x7f080695;
        public static int tvProjectExpire = 0x7f080694;
        public static int tvStatueHead = 0x7f0806d1;
        public static int tvItemStatus = 0x7f080635;
        public static int tvMore = 0x7f080658;
        public static int rvIssue = 0x7f080487;
        public static int llTime = 0x7f080320;
        public static int tvProjectNameHead = 0x7f080696;
        public static int ivArrow = 0x7f080251;
        public static int tvProjectDetail = 0x7f080693;
        public static int llIssue = 0x7f0802f1;
        public static int tvProjectStatus = 0x7f080698;
        public static int tvTitle = 0x7f0806e9;
        public static int tvProjectNumber = 0x7f080697;
        public static int nsvInspect = 0x7f0803b1;
        public static int tvAddress = 0x7f080593;
        public static int vAllProject = 0x7f080748;
        public static int rlToolBar = 0x7f080458;
        public static int tvAllProject = 0x7f08059d;
        public static int sampleText = 0x7f0804a2;
        public static int outGuideLine = 0x7f0803b9;
        public static int tvItemDetail = 0x7f080633;
        public static int tvDate = 0x7f0805d7;
        public static int btnStopPatrol = 0x7f0800eb;
        public static int btnDeletePatrol = 0x7f0800c8;
        public static int tvBarTitle = 0x7f0805af;
        public static int tvMyProject = 0x7f08065b;
        public static int ivClosePopupWindow = 0x7f080269;
        public static int llBtnRoot = 0x7f0802e0;
        public static int tvEndTimeTitle = 0x7f0805f3;
        public static int rvTemporaryShow = 0x7f0804a1;
        public static int ivRefresh = 0x7f08029a;
        public static int tvIssueCount = 0x7f080628;
        public static int tvStartInspect = 0x7f0806cc;
        public static int tvIssueCountTitle = 0x7f080629;
        public static int tvTime = 0x7f0806e3;
        public static int rvTaskItemShow = 0x7f08049f;
        public static int ivLogo = 0x7f080283;
        public static int imgShow = 0x7f080231;
        public static int upRequire = 0x7f080739;
        public static int mapSplitView = 0x7f080347;
        public static int mapView = 0x7f080348;
        public static int btnUploadPatrol = 0x7f0800ef;
        public static int tvPermissionTitle = 0x7f080685;
        public static int tvPermissionReason = 0x7f080682;
        public static int cancelBtn = 0x7f0800fb;
        public static int confirmBtn = 0x7f080127;
        public static int rationalRoot = 0x7f08040c;
        public static int tvStartTimeTitle = 0x7f0806ce;
        public static int headerView = 0x7f0801ee;
        public static int tvStartTime = 0x7f0806cd;
        public static int upTitle = 0x7f08073a;
        public static int tvStatusTitle = 0x7f0806d4;
        public static int tvStatusGroupName = 0x7f0806d3;
        public static int tvItemName = 0x7f080634;
        public static int rvItemSelect = 0x7f08048d;
        public static int btnPausePatrol = 0x7f0800d7;
        public static int ivLocation = 0x7f080280;
        public static int horizontalSplitView = 0x7f0801fe;
        public static int bsvOuterRoot = 0x7f0800ac;
        public static int bsv = 0x7f0800aa;
        public static int bsvRoot = 0x7f0800ad;
        public static int tvUserNameTitle = 0x7f0806fa;
        public static int rvPatrolItemShow = 0x7f080490;
        public static int ivBsvState = 0x7f080259;
        public static int btnPermissionCancel = 0x7f0800d8;
        public static int btnPermissionGo = 0x7f0800d9;
        public static int etSearch = 0x7f08018c;
        public static int ivBack = 0x7f080255;
        public static int rvProjectShow = 0x7f080493;
        public static int imgAdd = 0x7f08020d;
        public static int imgDel = 0x7f08021a;
        public static int etIssueDetailInput = 0x7f080186;
        public static int imgPlay = 0x7f080229;
        public static int rvIssueRecordShow = 0x7f08048b;
        public static int ivNoIssueRecord = 0x7f08028c;
        public static int rvMediaShow = 0x7f08048f;
        public static int ivGoIssueRecordDetail = 0x7f080276;
        public static int ivNoTemporary = 0x7f08028e;
        /**
         * The digit in these names does not follow value order: splitView1 is 0x7f080500, which
         * falls between splitView at 0x7f0804ff and splitView2 at 0x7f080501.
         */
        public static int splitView = 0x7f0804ff;
        public static int splitView2 = 0x7f080501;
        public static int splitView1 = 0x7f080500;
        public static int tvPatrolDuration = 0x7f080679;
        public static int ivNoIssue = 0x7f08028b;
        public static int ivTaskSelect = 0x7f0802af;
        public static int tvTaskName = 0x7f0806df;
        public static int tvSubItemName = 0x7f0806d7;
        public static int tvSubItem = 0x7f0806d6;
        public static int tvDistanceTitle = 0x7f0805e8;
        public static int tvSubTitle = 0x7f0806d9;
        public static int downSplit = 0x7f08015e;
        public static int downText = 0x7f08015f;
        public static int headerGroup = 0x7f0801ed;
        public static int headText = 0x7f0801ec;
        public static int infoText = 0x7f080243;
        public static int issueRecordFragment = 0x7f08024a;
        public static int ivClearInput = 0x7f08025f;
        public static int ivDoLocation = 0x7f08026d;
        public static int ivGpsAccuracy = 0x7f080277;
        public static int temporaryFragment = 0x7f080550;
        public static int behindGuideLine = 0x7f080094;
        public static int bsvContentRoot = 0x7f0800ab;
        public static int patrolTaskName = 0x7f0803c8;
        public static int radioGroup = 0x7f080407;
        public static int radioTitle = 0x7f08040a;
        public static int tvDuration = 0x7f0805ea;
        public static int tvGpsAccuracy = 0x7f080604;
        public static int tvHeadName = 0x7f08060a;
        public static int tvIssueTitle = 0x7f080630;
        public static int tvMediaTitle = 0x7f08064b;
        public static int tvProjectDescription = 0x7f080692;
        public static int tvStatus = 0x7f0806d2;
        public static int tvTags = 0x7f0806de;
    }

    /**
     * Layout IDs, again alphabetical by name. Each layout-file name appears once here, whatever
     * its spelling, and a value is correct only while it equals the ID the build gives that
     * layout.
     */
    public final static class layout {
        private layout() {
        }

        public static int action_bar_layout = 0x7f0b001c;
        public static int activity_inspect = 0x7f0b0028;
        public static int activity_inspect_hzy = 0x7f0b0029;
        public static int activity_inspect_project_list = 0x7f0b002a;
        public static int activity_issue_record = 0x7f0b002b;
        public static int activity_patrol_home = 0x7f0b0038;
        public static int activity_special_inspect = 0x7f0b003f;
        public static int activity_special_inspect_temporary_detail = 0x7f0b0040;
        public static int activity_special_issue = 0x7f0b0041;
        public static int activity_tangram_issue = 0x7f0b0043;
        public static int activity_temporary = 0x7f0b0045;
        public static int activity_temporary_detail = 0x7f0b0046;
        public static int activity_test_layout = 0x7f0b0048;
        public static int adapter_expanable_list_view_child = 0x7f0b004d;
        public static int adapter_expandable_list_view_child_view = 0x7f0b004e;
        public static int adapter_expandable_list_view_group = 0x7f0b004f;
        public static int adapter_inspect_task_item = 0x7f0b0050;
        public static int adapter_issue_record_fragment = 0x7f0b0052;
        public static int adapter_item_select_view = 0x7f0b0054;
        public static int adapter_project_detail = 0x7f0b005b;
        public static int adapter_project_item = 0x7f0b005c;
        public static int adapter_tangram_media_add_view = 0x7f0b0061;
        public static int adapter_tangram_media_photo_view = 0x7f0b0062;
        public static int adapter_tangram_media_video_view = 0x7f0b0063;
        public static int adapter_temporary_item = 0x7f0b0064;
        public static int bsv_adapter_view = 0x7f0b007e;
        public static int bsv_tablayout_view = 0x7f0b007f;
        public static int circle_view = 0x7f0b0080;
        public static int custom_dialog_layout = 0x7f0b009e;
        public static int dialog_rational_view = 0x7f0b00b2;
        public static int fragment_inspect_task_home = 0x7f0b00c4;
        public static int fragment_issue_record = 0x7f0b00c6;
        public static int fragment_special_temporary = 0x7f0b00d1;
        public static int fragment_temporary_layout = 0x7f0b00d3;
        public static int loading_dialog_layout = 0x7f0b00fa;
        public static int popupwindow_item_select_root = 0x7f0b019c;
        public static int prtrol_core_task_list_tab_layout = 0x7f0b019d;
        public static int tab_sub_project = 0x7f0b0248;
        public static int tangram_bar_view = 0x7f0b024a;
        public static int tangram_edittext = 0x7f0b024b;
        public static int tangram_expandable_listview = 0x7f0b024c;
        public static int tangram_horizontal_item = 0x7f0b024d;
        public static int tangram_horizontal_status_view = 0x7f0b024e;
        public static int tangram_media_view = 0x7f0b0251;
        public static int tangram_radio_group = 0x7f0b0252;
        public static int tangram_tab_select = 0x7f0b0253;
        public static int tangram_tab_select_item = 0x7f0b0254;
        public static int tangram_upload_btn = 0x7f0b0255;
        public static int tangram_vertical_item_view = 0x7f0b0256;
        public static int widget_bottom_sheet_view = 0x7f0b026c;
    }

    /**
     * Mipmap image IDs, listed without any ordering by name or value. As with view IDs, their
     * position in this holder never matters.
     */
    public final static class mipmap {
        private mipmap() {
        }

        public static int issue_marker_abnormal = 0x7f0e008c;
        public static int arrow_up = 0x7f0e000e;
        public static int inspect_with_no_issue = 0x7f0e008b;
        public static int issue_marker_normal = 0x7f0e008d;
        public static int icon_search_black = 0x7f0e007c;
        public static int signal_normal = 0x7f0e013c;
        public static int inspect_abnormal = 0x7f0e007e;
        public static int base_trajectory_start_marker = 0x7f0e002a;
        public static int core_common_map = 0x7f0e0042;
        public static int location_marker = 0x7f0e008e;
        public static int base_trajectory_end_marker = 0x7f0e0029;
        public static int inspect_issue = 0x7f0e0083;
        public static int close_inside = 0x7f0e0030;
        public static int base_no_temporary = 0x7f0e0025;
        public static int base_close = 0x7f0e0014;
        public static int tangram_media_add = 0x7f0e0184;
        public static int expandable_list_view_open = 0x7f0e0069;
        public static int signal_good = 0x7f0e013b;
        public static int bottom_sheet_open = 0x7f0e002d;
        public static int inspect_task_selected = 0x7f0e008a;
        public static int tangram_media_video_play = 0x7f0e0186;
        public static int core_statellite_map = 0x7f0e0044;
        public static int record_inside = 0x7f0e00fa;
        public static int inspect_sk_xz = 0x7f0e0086;
        public static int icon_close_black = 0x7f0e007a;
        public static int inspect_hd_xz = 0x7f0e0080;
        public static int tangram_media_delete = 0x7f0e0185;
        public static int arrow_down = 0x7f0e000d;
        public static int base_back = 0x7f0e0013;
        public static int base_refresh = 0x7f0e0028;
        public static int inspect_task_home_start_location = 0x7f0e0089;
        public static int bottom_sheet_close = 0x7f0e002c;
        public static int icon_input_clear = 0x7f0e007b;
        public static int expandable_list_view_close = 0x7f0e0068;
        public static int core_do_location = 0x7f0e0043;
        public static int inspect_hp_xz = 0x7f0e0082;
        public static int inspect_task_home_location = 0x7f0e0087;
        public static int inspect_hd_default = 0x7f0e007f;
        public static int inspect_normal = 0x7f0e0084;
        public static int base_icon_issue = 0x7f0e0020;
        public static int inspect_sk_default = 0x7f0e0085;
        public static int base_icon_date = 0x7f0e001d;
        public static int inspect_hp_default = 0x7f0e0081;
        public static int signal_bad = 0x7f0e013a;
        public static int inspect_task_home_start_date = 0x7f0e0088;
    }

    /**
     * Raw resource IDs. The second field holds the lower value, 0x7f100009 against 0x7f10000a,
     * which shows again that declaration order and numeric order are unrelated in plain holders.
     */
    public final static class raw {
        private raw() {
        }

        public static int waterdeviceinspect_silent = 0x7f10000a;
        public static int waterdeviceinspect_gps_weak = 0x7f100009;
    }

    /**
     * String resource IDs; this holder declares a single entry.
     */
    public final static class string {
        private string() {
        }

        public static int hello_blank_fragment = 0x7f1101c6;
    }

    /**
     * Style and theme IDs, listed in no order. These name whole styles, so they belong wherever a
     * style or theme ID is expected, not where an attribute ID from the attr holder is.
     */
    public final static class style {
        private style() {
        }

        public static int LoadingDialog = 0x7f120128;
        public static int ItemSelectDialog = 0x7f120126;
        public static int PatrolTheme = 0x7f12013e;
        public static int ItemSelectDialogAnimation = 0x7f120127;
        public static int CustomDialogStyle = 0x7f120121;
        public static int PermissionDialog = 0x7f12013f;
    }

    /**
     * Each int[] lists attribute IDs copied as literals from the attr holder, and each index field
     * is a position in one of those arrays. Values obtained for an array come back in the array's
     * order and are read at these indices. For example, circleview_circle_text_size is 5, entry 5
     * of circleview is 0x7f0300fd, and that equals attr.circle_text_size. The arrays are public
     * and non-final, so replacing one, or writing into one of its elements, changes what every
     * later lookup reads.
     */
    public final static class styleable {
        private styleable() {
        }

        /**
         * Attributes that can be used with a BottomRightSelectedView.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@code normal_color}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code selected_color}</td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #BottomRightSelectedView_normal_color
         * @see #BottomRightSelectedView_selected_color
         */
        public static int[] BottomRightSelectedView = {
                0x7f0303f0, 0x7f030490
        };
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#normal_color}
         * attribute's value can be found in the {@link #BottomRightSelectedView} array.
         *
         */
        public static int BottomRightSelectedView_normal_color = 0;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#selected_color}
         * attribute's value can be found in the {@link #BottomRightSelectedView} array.
         *
         */
        public static int BottomRightSelectedView_selected_color = 1;
        /**
         * Attributes that can be used with a circleview.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@code circle_background}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code circle_long_touch}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code circle_src}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code circle_text}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code circle_text_color}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code circle_text_size}</td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #circleview_circle_background
         * @see #circleview_circle_long_touch
         * @see #circleview_circle_src
         * @see #circleview_circle_text
         * @see #circleview_circle_text_color
         * @see #circleview_circle_text_size
         */
        public static int[] circleview = {
                0x7f0300f8, 0x7f0300f9, 0x7f0300fa, 0x7f0300fb,
                0x7f0300fc, 0x7f0300fd
        };
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_background}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_background = 0;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_long_touch}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_long_touch = 1;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_src}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_src = 2;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_text}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_text = 3;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_text_color}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_text_color = 4;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#circle_text_size}
         * attribute's value can be found in the {@link #circleview} array.
         *
         */
        public static int circleview_circle_text_size = 5;
        /**
         * Attributes that can be used with a slide_drawable_button.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@code can_choice}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code left_pic}</td>
         * <td></td>
         * </tr>
         * <tr>
         * <td>{@code right_pic}</td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #slide_drawable_button_can_choice
         * @see #slide_drawable_button_left_pic
         * @see #slide_drawable_button_right_pic
         */
        public static int[] slide_drawable_button = {
                0x7f0300bf, 0x7f030345, 0x7f030456
        };
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#can_choice}
         * attribute's value can be found in the {@link #slide_drawable_button} array.
         *
         */
        public static int slide_drawable_button_can_choice = 0;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#left_pic}
         * attribute's value can be found in the {@link #slide_drawable_button} array.
         *
         */
        public static int slide_drawable_button_left_pic = 1;
        /**
         * <p>This symbol is the offset where the {@link PatrolCoreResources.attr#right_pic}
         * attribute's value can be found in the {@link #slide_drawable_button} array.
         *
         */
        public static int slide_drawable_button_right_pic = 2;
    }
}
