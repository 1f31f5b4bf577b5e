package com.telrolia.inspect_for_bralabex.bean

/** A river in the big home page's bottom sheet: the same river data as the single-page home's task list. */
typealias BralaBexRiverItemData = BralaBexSingleHomeTaskWrapper
