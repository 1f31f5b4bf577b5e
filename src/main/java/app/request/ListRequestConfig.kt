/*
 * Configures BaseRequestConfig with a BeanType of ItemData, adding no members of its own.
 */
package app.request

import app.base.BaseRequestConfig
import app.base.BeanType
import app.model.ItemData

class ListRequestConfig : BaseRequestConfig<ItemData>(type = BeanType(ItemData::class.java)) {

}
