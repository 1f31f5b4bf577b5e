package com.telrolia.ecloudinspectbase.base.issue.bean

/** A choice of a report form row that is picked from a dialog. */
class DialogItemSelectDataWrapper
