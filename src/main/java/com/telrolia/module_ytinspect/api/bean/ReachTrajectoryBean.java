/*
 * Models a nested JSON response for Gson. The top level holds one DataBean, which holds a list of
 * GeometriesBean; each geometry has coordinates and a PropertiesBean whose FeatureBean carries
 * style values. Every level has a static helper that turns a JSON array string into an ArrayList
 * of that level's type, building a fresh Gson on each call, with no state shared between calls.
 * The default Gson used here fills the private fields by reflection and matches JSON keys to field
 * names exactly as written, so renaming a field stops that key from being read. Keys absent from
 * the JSON leave reference fields null and int fields 0.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReachTrajectoryBean extends BaseHttpBean {

    private DataBean data;
    /**
     * message, schema and paging are Object, so Gson keeps whatever JSON value arrives in its
     * generic form (map, list, string, double or boolean) rather than building a typed bean.
     */
    private Object message;
    private Object schema;
    private Object paging;

    /**
     * Parses a JSON array string into a list of these beans; for example [{"data":{"type":"x"}}]
     * yields one bean whose getData().getType() is "x". A null input returns null, and malformed
     * JSON makes Gson throw JsonSyntaxException.
     */
    public static List<ReachTrajectoryBean> arrayReachTrajectoryBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the ArrayList<ReachTrajectoryBean> type argument
        // that erasure would drop from a class literal; without it Gson would fill the list with
        // maps instead of beans.
        Type listType = new TypeToken<ArrayList<ReachTrajectoryBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public DataBean getData() {
        return data;
    }

    public Object getMessage() {
        return message;
    }

    public Object getSchema() {
        return schema;
    }

    public Object getPaging() {
        return paging;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setSchema(Object schema) {
        this.schema = schema;
    }

    public void setPaging(Object paging) {
        this.paging = paging;
    }

    public static class DataBean {

        private String type;
        private Object properties;
        /**
         * Each JSON element becomes a GeometriesBean; a missing key leaves this null rather than
         * an empty list, so code iterating it has to allow for null.
         */
        private List<GeometriesBean> geometries;

        /**
         * Same array parsing as the outer helper, typed to DataBean, for JSON whose top level is
         * an array of these objects.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<GeometriesBean> getGeometries() {
            return geometries;
        }

        public void setGeometries(List<GeometriesBean> geometries) {
            this.geometries = geometries;
        }

        public String getType() {
            return type;
        }

        public Object getProperties() {
            return properties;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProperties(Object properties) {
            this.properties = properties;
        }

        public static class GeometriesBean {
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getBbox() {
                return bbox;
            }

            public void setBbox(Object bbox) {
                this.bbox = bbox;
            }

            public Object getEncodeCoords() {
                return encodeCoords;
            }

            public void setEncodeCoords(Object encodeCoords) {
                this.encodeCoords = encodeCoords;
            }

            public List<List<List<String>>> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(List<List<List<String>>> coordinates) {
                this.coordinates = coordinates;
            }

            public PropertiesBean getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBean properties) {
                this.properties = properties;
            }

            /**
             * bbox and encodeCoords are untyped, so any JSON value is kept in Gson's generic form.
             */
            private Object bbox;
            private Object encodeCoords;
            /**
             * Three nested levels of strings: Gson reads a JSON number into a String as its text,
             * so [[[121.5,31.2]]] gives getCoordinates().get(0).get(0).get(1) equal to "31.2", and
             * callers have to parse the numbers themselves.
             */
            private List<List<List<String>>> coordinates;
            /**
             * Here properties is a typed PropertiesBean, so a JSON value at this key that is
             * neither an object nor null makes parsing fail with JsonSyntaxException.
             */
            private PropertiesBean properties;

            /**
             * Parses an array of geometries on its own, for example the value of a geometries key
             * taken out of a larger document.
             */
            public static List<GeometriesBean> arrayGeometriesBeanFromData(String str) {
                Type listType = new TypeToken<ArrayList<GeometriesBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Only feature has a concrete type; data and tooltip accept any JSON value.
             */
            public static class PropertiesBean {

                private FeatureBean feature;
                private Object data;
                private Object tooltip;

                public FeatureBean getFeature() {
                    return feature;
                }

                public void setFeature(FeatureBean feature) {
                    this.feature = feature;
                }

                public Object getData() {
                    return data;
                }

                public void setData(Object data) {
                    this.data = data;
                }

                public Object getTooltip() {
                    return tooltip;
                }

                public void setTooltip(Object tooltip) {
                    this.tooltip = tooltip;
                }

                /**
                 * Array helper for this level, built the same way with its own TypeToken.
                 */
                public static List<PropertiesBean> arrayPropertiesBeanFromData(String str) {
                    Type listType = new TypeToken<ArrayList<PropertiesBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                public static class FeatureBean {

                    /**
                     * The int fields need whole-number JSON values: Gson rejects 0.5 or a value
                     * beyond the int range with JsonSyntaxException, while a missing key leaves 0.
                     */
                    private int stroke;
                    private String color;
                    private int weight;
                    private int opacity;
                    private int fill;
                    /**
                     * fillColor and the remaining Object-typed style fields keep any JSON shape,
                     * whereas color is read only as a string.
                     */
                    private Object fillColor;
                    private int fillOpacity;
                    private Object fillRule;
                    private Object dashArray;
                    private Object dashOffset;
                    private int maxZoom;
                    private int minZoom;
                    private Object pattern;
                    private Object linecap;
                    private Object linejoin;
                    private Object flow;
                    private Object flowOptions;
                    /**
                     * idno is a String, so a numeric JSON value here is stored as its text.
                     */
                    private String idno;
                    private int layerId;

                    public int getStroke() {
                        return stroke;
                    }

                    public void setStroke(int stroke) {
                        this.stroke = stroke;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public int getWeight() {
                        return weight;
                    }

                    public void setWeight(int weight) {
                        this.weight = weight;
                    }

                    public int getOpacity() {
                        return opacity;
                    }

                    public void setOpacity(int opacity) {
                        this.opacity = opacity;
                    }

                    public int getFill() {
                        return fill;
                    }

                    public void setFill(int fill) {
                        this.fill = fill;
                    }

                    public Object getFillColor() {
                        return fillColor;
                    }

                    public void setFillColor(Object fillColor) {
                        this.fillColor = fillColor;
                    }

                    public int getFillOpacity() {
                        return fillOpacity;
                    }

                    public void setFillOpacity(int fillOpacity) {
                        this.fillOpacity = fillOpacity;
                    }

                    public Object getFillRule() {
                        return fillRule;
                    }

                    public void setFillRule(Object fillRule) {
                        this.fillRule = fillRule;
                    }

                    public Object getDashArray() {
                        return dashArray;
                    }

                    public void setDashArray(Object dashArray) {
                        this.dashArray = dashArray;
                    }

                    public Object getDashOffset() {
                        return dashOffset;
                    }

                    public void setDashOffset(Object dashOffset) {
                        this.dashOffset = dashOffset;
                    }

                    public int getMaxZoom() {
                        return maxZoom;
                    }

                    public void setMaxZoom(int maxZoom) {
                        this.maxZoom = maxZoom;
                    }

                    public int getMinZoom() {
                        return minZoom;
                    }

                    public void setMinZoom(int minZoom) {
                        this.minZoom = minZoom;
                    }

                    public Object getPattern() {
                        return pattern;
                    }

                    public void setPattern(Object pattern) {
                        this.pattern = pattern;
                    }

                    public Object getLinecap() {
                        return linecap;
                    }

                    public void setLinecap(Object linecap) {
                        this.linecap = linecap;
                    }

                    public Object getLinejoin() {
                        return linejoin;
                    }

                    public void setLinejoin(Object linejoin) {
                        this.linejoin = linejoin;
                    }

                    public Object getFlow() {
                        return flow;
                    }

                    public void setFlow(Object flow) {
                        this.flow = flow;
                    }

                    public Object getFlowOptions() {
                        return flowOptions;
                    }

                    public void setFlowOptions(Object flowOptions) {
                        this.flowOptions = flowOptions;
                    }

                    public String getIdno() {
                        return idno;
                    }

                    public void setIdno(String idno) {
                        this.idno = idno;
                    }

                    public int getLayerId() {
                        return layerId;
                    }

                    public void setLayerId(int layerId) {
                        this.layerId = layerId;
                    }

                    /**
                     * Array helper for FeatureBean; like the others it builds a new Gson on each
                     * call, so repeated calls share no parser state.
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
}
