/*
 * Holds a Parcelable tree of action items that turns itself into an org.json object recursively,
 * so each node writes its children under "items" along with its own string fields.
 */
package com.telrolia.patrolcore.data.api.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class IssueUploadActionItem(
  val items: List<IssueUploadActionItem>?,
  val name: String,
  val processType: String,
  val processValue: String,
  val taskStatus: String
) : Parcelable {

  /**
   * A JSONException thrown by any put, including one from a child, reaches the caller.
   */
  @Throws(JSONException::class)
  fun toJsonObject(): JSONObject {
    val mJsonObject = JSONObject()
    val mArrJsonArray = JSONArray()

    // A null items list still yields an empty "items" array, so the key is always written; each
    // child recurses, so a two-level tree gives nested arrays.
    items?.let {
      for (i in it){
        mArrJsonArray.put(i.toJsonObject())
      }
    }

    mJsonObject.put("items",mArrJsonArray)
    mJsonObject.put("name",name)
    mJsonObject.put("processType",processType)
    mJsonObject.put("processValue",processValue)
    mJsonObject.put("taskStatus",taskStatus)

    return mJsonObject
  }

}
