package location

import com.amap.api.location.AMapLocation

/**
 * 定位结果包装：定位点、是否定位成功与失败原因
 */
open class AMapLocationWrapper(
    val location: AMapLocation?,
    val isSuccess: Boolean,
    val errorInfo: String
) {
    /**
     * 定位成功且有定位点
     */
    val isValid: Boolean
        get() = isSuccess && location != null
}
