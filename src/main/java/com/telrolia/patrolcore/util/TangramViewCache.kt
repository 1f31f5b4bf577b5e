/*
 * Keeps one shared map from JSON key to cached view wrappers, filled by addView and emptied by
 * init or clearCache. Most lookups scan all values and return the first wrapper whose view is a
 * given widget class, or whose cell has a matching "id" param. HashMap iteration order is
 * unspecified, so when several entries match, which one is returned is not fixed. Only
 * findViewByJsonKey reads the map by key directly.
 */
package com.telrolia.patrolcore.util

import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.widget.tangram.TangramEditText
import com.telrolia.patrolcore.widget.tangram.TangramHorizontalItemView
import com.telrolia.patrolcore.widget.tangram.TangramHorizontalStatusView
import com.telrolia.patrolcore.widget.tangram.TangramMediaView
import com.telrolia.patrolcore.widget.tangram.TangramRadioGroup
import com.telrolia.patrolcore.widget.tangram.TangramTabSelectView
import com.telrolia.patrolcore.widget.tangram.TangramUploadBtn
import com.telrolia.patrolcore.widget.tangram.TangramVerticalItemView

object TangramViewCache {

    /**
     * Keyed by JSON key, so calling addView again with the same key replaces the earlier wrapper.
     */
    private var tangramViewHashMap = HashMap<String, TangramViewCacheWrapper<*>>()

    /**
     * Does the same as clearCache: it empties the existing map rather than creating a new one.
     */
    fun init() {
        tangramViewHashMap.clear()
    }

    fun addView(jsonKey: String, viewData: TangramViewCacheWrapper<*>) {
        tangramViewHashMap?.put(jsonKey, viewData)
    }

    fun removeView(jsonKey: String) {
        tangramViewHashMap?.remove(jsonKey)
    }

    fun clearCache() {
        tangramViewHashMap?.clear()
    }


    fun getTabSelectView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramTabSelectView) {
                return it
            }
        }
        return null
    }

    /**
     * A horizontal or vertical item view matches only when its cell's showType param equals
     * "location"; item views with any other showType are skipped.
     */
    fun getLocationView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramHorizontalItemView) {
                if (it.cell.optStringParam("showType") == "location") {
                    return it
                }
            } else if (it.view is TangramVerticalItemView) {
                if (it.cell.optStringParam("showType") == "location") {
                    return it
                }
            }

        }
        return null
    }


    fun getRadioStatusView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramRadioGroup) {
                return it
            }
        }
        return null
    }

    fun getMediaView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramMediaView) {
                return it
            }
        }
        return null
    }

    fun getStatusView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramHorizontalStatusView) {
                return it
            }
        }
        return null
    }

    fun getDescriptionView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramEditText) {
                return it
            }
        }
        return null
    }

    fun getBtnView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramUploadBtn) {
                return it
            }
        }
        return null
    }

    /**
     * Matches any vertical item view, including one whose showType is "location", so it can return
     * the same wrapper as getLocationView.
     */
    fun getVerticalItemView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.view is TangramVerticalItemView) {
                return it
            }
        }
        return null
    }

    /**
     * Gives the same result as findViewById("fillView"), because both compare the cell's "id"
     * param.
     */
    fun getFillView(): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.cell.optStringParam("id") == "fillView") {
                return it
            }
        }
        return null
    }

    fun findViewById(id: String): TangramViewCacheWrapper<*>? {
        tangramViewHashMap?.values?.forEach {
            if (it.cell.optStringParam("id") == id) {
                return it
            }
        }
        return null
    }

    fun findViewByJsonKey(jsonKey: String): TangramViewCacheWrapper<*>? {
        return tangramViewHashMap?.get(jsonKey)
    }

    fun getAllViews(): List<TangramViewCacheWrapper<*>> {
        // Copies the values into a new list, so later addView or removeView calls do not change a
        // list that has already been returned.
        return tangramViewHashMap?.values?.let { ArrayList(it) } ?: emptyList()
    }

    // Kotlin callers read the lookups as properties.
    @get:JvmName("tabSelectViewValue") val tabSelectView get() = getTabSelectView()
    @get:JvmName("locationViewValue") val locationView get() = getLocationView()
    @get:JvmName("radioStatusViewValue") val radioStatusView get() = getRadioStatusView()
    @get:JvmName("mediaViewValue") val mediaView get() = getMediaView()
    @get:JvmName("statusViewValue") val statusView get() = getStatusView()
    @get:JvmName("descriptionViewValue") val descriptionView get() = getDescriptionView()
    @get:JvmName("btnViewValue") val btnView get() = getBtnView()
    @get:JvmName("verticalItemViewValue") val verticalItemView get() = getVerticalItemView()
    @get:JvmName("fillViewValue") val fillView get() = getFillView()
    @get:JvmName("allViewsValue") val allViews get() = getAllViews()
}
