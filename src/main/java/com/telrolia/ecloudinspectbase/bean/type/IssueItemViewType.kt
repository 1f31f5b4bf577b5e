package com.telrolia.ecloudinspectbase.bean.type

/** Kinds of form rows. */
enum class IssueItemViewType(val type: String) {
    /** photos and videos */
    TYPE_MEDIA("media"),

    /** a line of text */
    TYPE_TEXT("text")
}
