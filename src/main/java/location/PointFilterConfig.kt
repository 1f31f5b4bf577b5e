package location

/**
 * 定位点过滤配置：由模块桥接提供给定位服务
 */
open class PointFilterConfig
