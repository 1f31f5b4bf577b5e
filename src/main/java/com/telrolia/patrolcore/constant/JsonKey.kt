/*
 * Names the JSON field keys for location points, user identity and patrol settings, keeping each
 * spelling in one place.
 */
package com.telrolia.patrolcore.constant

/**
 * ProjectName PatrolNew
 * describe :
 */
object JsonKey {

    const val JSON_LNG = "lng"//经度
    /**
     * Second key for longitude beside JSON_LNG, and JSON_LTTD does the same for latitude. Code
     * that accepts both spellings has to check each pair.
     */
    const val JSON_LGTD = "lgtd"//经度 兼容字段
    const val JSON_LAT = "lat"//纬度
    const val JSON_LTTD = "lttd"//纬度 兼容字段
    const val JSON_MAP_LAT = "map_lat"
    const val JSON_MAP_LNG = "map_lng"
    /**
     * Accuracy also has two keys, accuracy and loc_accuracy.
     */
    const val JSON_ACCURACY = "accuracy"
    const val JSON_LOC_ACCURACY = "loc_accuracy"
    const val JSON_SPEED = "speed"
    const val JSON_TYPE = "type"
    const val JSON_TIME = "time"
    const val JSON_USERID = "userId"
    const val JSON_SYSID = "sysId"
    const val JSON_IS_COLLECT_TRAJECTORY = "isCollectTrajectory"
    const val JSON_MIN_INSPECT_DISTANCE = "min_inspect_distance"
    const val JSON_MIN_INSPECT_TIME = "min_inspect_time"
    const val JSON_MAX_SPEED = "max_speed"
    /**
     * The constant is named USERNAME, but the field it names is realName.
     */
    const val JSON_USERNAME = "realName"//用户名
    const val JSON_PATROL = "patrol"
    const val JSON_BASE_URL = "baseUrl"
    const val JSON_IS_SHOW_MAP = "isShowMap"
    const val JSON_ADDRESS = "address"
    const val JSON_MEDIA_NEED_ENUM = "media_need_enum"
    const val JSON_MEDIA_TYPE_ENUM = "media_type_enum"
    /**
     * The key value is saveLastChoicePoint, although the constant name ends in RIVER.
     */
    const val JSON_SAVE_LAST_CHOICE_RIVER = "saveLastChoicePoint"

}
