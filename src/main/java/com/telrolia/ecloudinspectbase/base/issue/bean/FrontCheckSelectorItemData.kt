package com.telrolia.ecloudinspectbase.base.issue.bean

/** A choice of the check made before an issue is handled (a selector row of a report form). */
class FrontCheckSelectorItemData
