package config;

/** Preference keys of the inspection patrol's map. */
public class MapKeys {
    /** The map type the patroller chose (AMap.MAP_TYPE_NORMAL or MAP_TYPE_SATELLITE). */
    public static final String MAP_TYPE = "map_type";
}
