package state

/**
 * 通话中的提示事件：TIP 类的 params 带 "userId"，ERROR_COMMON 带 "code" 与 "message"
 */
class CallEvent(val category: Category, val reason: TipReason, val params: Map<String, Any>?) {
    enum class Category {
        TIP, ERROR
    }

    enum class TipReason {
        USER_REJECT, USER_LEAVE, USER_LINE_BUSY, USER_NO_RESPONSE, USER_EXCEED_LIMIT, ERROR_COMMON
    }
}
