/*
 * Specializes the base inspect request configuration for ItemData by passing it a BeanType that
 * wraps ItemData's Java class.
 */
package app.request

import app.base.BeanType
import app.model.ItemData
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectRequestConfig

class InspectRequestConfig : BaseInspectRequestConfig<ItemData>(type = BeanType(ItemData::class.java)) {

}
