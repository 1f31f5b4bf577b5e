/*
 * Holds its view only through a WeakReference set in the constructor, so it never keeps the view
 * alive; after detachView, isAttach is false and view and viewOf return null, so callers must
 * null-check.
 */
package com.telrolia.patrolcore.base

import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseView, M : BaseModel>(v: V) {

    /**
     * 持有View的弱应用,用于主动解除引用,确保不会出现内存泄漏
     */
    private var viewRef: WeakReference<V>

    /**
     * 当前持有的view,使用前务必判定nonnull
     */
    val view: V?
        get() {
            return viewRef.get()
        }

    abstract fun getModel(): M?

    /**
     * 解除view引用
     */
    fun detachView() {
        viewRef.clear()
    }

    /**
     * 是否状态良好,可操作
     * 即与View的绑定尚有效或未被解除
     */
    fun isAttach(): Boolean {
        return viewRef.get() != null
    }

    init {
        viewRef = WeakReference(v)
    }

    @JvmName("viewOf")
    fun getView(): V? = view
}
