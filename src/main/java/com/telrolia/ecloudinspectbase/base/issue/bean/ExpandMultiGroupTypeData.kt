package com.telrolia.ecloudinspectbase.base.issue.bean

/** A type of a form row group that a report form can add more of. */
class ExpandMultiGroupTypeData
