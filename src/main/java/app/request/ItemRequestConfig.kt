/*
 * Configures BaseRequestConfig for ItemData, supplying a BeanType built from ItemData's Java
 * class.
 */
package app.request

import app.base.BaseRequestConfig
import app.base.BeanType
import app.model.ItemData

class ItemRequestConfig : BaseRequestConfig<ItemData>(type = BeanType(ItemData::class.java)) {

}
