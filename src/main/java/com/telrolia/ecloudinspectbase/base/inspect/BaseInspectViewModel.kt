package com.telrolia.ecloudinspectbase.base.inspect

import com.telrolia.ecloudinspectbase.base.BaseViewModel

/** View model of a screen that runs a patrol. */
abstract class BaseInspectViewModel<T> : BaseViewModel<T>()
