package bralabex

import location.PointFilterConfig

/** The clock-in patrol's point filter for the location service: it filters no points. */
object ClockInPointLoader : PointFilterConfig() {
    val instance: ClockInPointLoader get() = this
}
