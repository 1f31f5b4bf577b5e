/*
 * Maps a JSON map-geometry response into nested Gson beans. The top-level bean holds one DataBean,
 * whose geometries list holds GeometriesBean entries. Each entry carries a PropertiesBean whose
 * FeatureBean holds drawing settings such as color, weight, opacity and zoom limits. Every level
 * has a static helper that parses a JSON array string into an ArrayList of that level's type, so a
 * caller can decode one part of the tree on its own. Fields typed Object accept any JSON shape,
 * while typed fields need JSON of the matching kind.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//河段轨迹
public class ReachTrajectoryBean extends BaseHttpBean {

    /**
     * Filled by Gson from the JSON key data; stays null when that key is absent or JSON null, so
     * callers must check it before walking into geometries.
     */
    private DataBean data;
    /**
     * Declared as Object, so Gson stores whatever JSON appears here: a map for an object, a list
     * for an array, a String, a Boolean, or a Double for any number.
     */
    private Object message;
    /**
     * Untyped like message and read only through its getter here.
     */
    private Object paging;
    private Object schema;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getPaging() {
        return paging;
    }

    public void setPaging(Object paging) {
        this.paging = paging;
    }

    public Object getSchema() {
        return schema;
    }

    public void setSchema(Object schema) {
        this.schema = schema;
    }

    /**
     * Payload object: type keeps the JSON type string as given, geometries holds the individual
     * shapes, and properties is left untyped.
     */
    public static class DataBean {

        private Object properties;
        private String type;
        /**
         * Null when the key is absent; an empty JSON array gives an empty list rather than null.
         */
        private List<GeometriesBean> geometries;

        public Object getProperties() {
            return properties;
        }

        public void setProperties(Object properties) {
            this.properties = properties;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<GeometriesBean> getGeometries() {
            return geometries;
        }

        public void setGeometries(List<GeometriesBean> geometries) {
            this.geometries = geometries;
        }

        /**
         * Parses a JSON array of data objects. The anonymous TypeToken subclass keeps the
         * ArrayList<DataBean> element type that erasure would otherwise drop, so Gson builds
         * DataBean instances instead of maps. Returns null for a null string and throws
         * JsonSyntaxException when the text is not a matching array.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * One shape of the collection, with its styling under properties and its points under
         * coordinates.
         */
        public static class GeometriesBean {

            private String type;
            private PropertiesBean properties;
            private Object encodeCoords;
            private Object bbox;
            /**
             * Three nesting levels of strings: a list of parts, each a list of points, each point
             * a list of coordinate strings. For [[["a","b"],["c","d"]]], get(0).get(1).get(0) is
             * "c". JSON with a different nesting depth cannot be read into this field and makes
             * the parse throw.
             */
            private List<List<List<String>>> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public PropertiesBean getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBean properties) {
                this.properties = properties;
            }

            public Object getEncodeCoords() {
                return encodeCoords;
            }

            public void setEncodeCoords(Object encodeCoords) {
                this.encodeCoords = encodeCoords;
            }

            public Object getBbox() {
                return bbox;
            }

            public void setBbox(Object bbox) {
                this.bbox = bbox;
            }

            public List<List<List<String>>> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(List<List<List<String>>> coordinates) {
                this.coordinates = coordinates;
            }

            /**
             * Same TypeToken approach and error behavior as the DataBean helper, producing
             * GeometriesBean elements from a JSON array string.
             */
            public static List<GeometriesBean> arrayGeometriesBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<GeometriesBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Per-shape properties: tooltip and data stay untyped, while feature is parsed into
             * the typed style bean.
             */
            public static class PropertiesBean {

                private Object tooltip;
                private Object data;
                private FeatureBean feature;

                public Object getTooltip() {
                    return tooltip;
                }

                public void setTooltip(Object tooltip) {
                    this.tooltip = tooltip;
                }

                public Object getData() {
                    return data;
                }

                public void setData(Object data) {
                    this.data = data;
                }

                public FeatureBean getFeature() {
                    return feature;
                }

                public void setFeature(FeatureBean feature) {
                    this.feature = feature;
                }

                /**
                 * Decodes a JSON array string into PropertiesBean elements the same way as the
                 * other helpers.
                 */
                public static List<PropertiesBean> arrayPropertiesBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Style settings for drawing one shape. Keys missing from the JSON leave int
                 * fields at 0 and the other fields null, since Gson only writes the keys it finds.
                 */
                public static class FeatureBean {

                    /**
                     * Declared int, so only whole JSON numbers fit: 1 reads as 1, while a
                     * fractional value such as 0.5 makes the whole parse throw
                     * JsonSyntaxException. The same rule applies to every other int field in this
                     * bean.
                     */
                    private int opacity;
                    private String color;
                    /**
                     * Kept as the raw string from the JSON; no parsing or checking is applied.
                     */
                    private String idno;
                    private int fill;
                    private int stroke;
                    /**
                     * Paired with minZoom at the end of the field list; both are stored exactly as
                     * the JSON gives them.
                     */
                    private int maxZoom;
                    private Object dashOffset;
                    private int weight;
                    private int fillOpacity;
                    private int layerId;
                    private Object pattern;
                    private Object flow;
                    private Object fillRule;
                    private Object fillColor;
                    private Object dashArray;
                    private Object linejoin;
                    private Object linecap;
                    private Object flowOptions;
                    private int minZoom;

                    public int getOpacity() {
                        return opacity;
                    }

                    public void setOpacity(int opacity) {
                        this.opacity = opacity;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public String getIdno() {
                        return idno;
                    }

                    public void setIdno(String idno) {
                        this.idno = idno;
                    }

                    public int getFill() {
                        return fill;
                    }

                    public void setFill(int fill) {
                        this.fill = fill;
                    }

                    public int getStroke() {
                        return stroke;
                    }

                    public void setStroke(int stroke) {
                        this.stroke = stroke;
                    }

                    public int getMaxZoom() {
                        return maxZoom;
                    }

                    public void setMaxZoom(int maxZoom) {
                        this.maxZoom = maxZoom;
                    }

                    public Object getDashOffset() {
                        return dashOffset;
                    }

                    public void setDashOffset(Object dashOffset) {
                        this.dashOffset = dashOffset;
                    }

                    public int getWeight() {
                        return weight;
                    }

                    public void setWeight(int weight) {
                        this.weight = weight;
                    }

                    public int getFillOpacity() {
                        return fillOpacity;
                    }

                    public void setFillOpacity(int fillOpacity) {
                        this.fillOpacity = fillOpacity;
                    }

                    public int getLayerId() {
                        return layerId;
                    }

                    public void setLayerId(int layerId) {
                        this.layerId = layerId;
                    }

                    public Object getPattern() {
                        return pattern;
                    }

                    public void setPattern(Object pattern) {
                        this.pattern = pattern;
                    }

                    public Object getFlow() {
                        return flow;
                    }

                    public void setFlow(Object flow) {
                        this.flow = flow;
                    }

                    public Object getFillRule() {
                        return fillRule;
                    }

                    public void setFillRule(Object fillRule) {
                        this.fillRule = fillRule;
                    }

                    public Object getFillColor() {
                        return fillColor;
                    }

                    public void setFillColor(Object fillColor) {
                        this.fillColor = fillColor;
                    }

                    public Object getDashArray() {
                        return dashArray;
                    }

                    public void setDashArray(Object dashArray) {
                        this.dashArray = dashArray;
                    }

                    public Object getLinejoin() {
                        return linejoin;
                    }

                    public void setLinejoin(Object linejoin) {
                        this.linejoin = linejoin;
                    }

                    public Object getLinecap() {
                        return linecap;
                    }

                    public void setLinecap(Object linecap) {
                        this.linecap = linecap;
                    }

                    public Object getFlowOptions() {
                        return flowOptions;
                    }

                    public void setFlowOptions(Object flowOptions) {
                        this.flowOptions = flowOptions;
                    }

                    public int getMinZoom() {
                        return minZoom;
                    }

                    public void setMinZoom(int minZoom) {
                        this.minZoom = minZoom;
                    }

                    /**
                     * Decodes a JSON array string into FeatureBean elements, with the same
                     * TypeToken approach and error behavior as the helpers above.
                     */
                    public static List<FeatureBean> arrayFeatureBeanFromData(String str) {

                        Type listType = new TypeToken<ArrayList<FeatureBean>>() {
                        }.getType();

                        return new Gson().fromJson(str, listType);
                    }
                }
            }
        }
    }
    /**
     * Decodes a JSON array of whole responses, each into a ReachTrajectoryBean with its full
     * nested tree. Each level follows the parsing rules given on its own fields.
     */
    public static List<ReachTrajectoryBean> arrayReachTrajectoryBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ReachTrajectoryBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }
}
