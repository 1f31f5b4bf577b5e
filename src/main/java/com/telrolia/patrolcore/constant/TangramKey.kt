/*
 * Defines the property keys for Tangram layout JSON, grouped by comment into shared, container,
 * row, view and image sections. Several keys are shared by more than one element type, as the
 * comments above them note.
 */
package com.telrolia.patrolcore.constant

/**
 * Every key value is distinct, because one element's JSON can carry keys from several groups at
 * once. A repeated value would make two properties read the same field.
 */
object TangramKey {

    /*
     * Row,Col,View通用属性
     */
    const val TANGRAM_VIEW_ID = "id"
    /**
     * These text keys style the main content. Title, hint and content colours have their own keys
     * in the Row and Row + View groups.
     */
    const val TANGRAM_TEXT_SIZE = "textSize"
    const val TANGRAM_TEXT_COLOR = "textColor"
    const val TANGRAM_SHOW_TYPE = "showType"
    const val TANGRAM_CLICK_TYPE = "clickType"
    const val TANGRAM_ROUTER_PATH = "routerPath"
    const val TANGRAM_DIALOG_URL_DATA = "dialogUrl"
    const val TANGRAM_BUNDLE = "bundle"
    //上传url
    const val TANGRAM_UPLOAD_URL = "uploadUrl"
    /**
     * The dialog button labels and the cancel flag belong to the shared group beside dialogUrl and
     * uploadUrl, so any element type can carry them.
     */
    const val TANGRAM_POSITIVE_TEXT = "positiveText"
    const val TANGRAM_NEGATIVE_TEXT = "negativeText"
    const val TANGRAM_CANCELABLE = "cancelable"
    const val TANGRAM_TAG = "tag"

    /**
     * The expandable-list keys differ in form: this one is elvDataUrl, while the next one is plain
     * isExpand.
     */
    const val TANGRAM_EXPANDABLE_LIST_VIEW_DATA_URL = "elvDataUrl"
    const val TANGRAM_EXPANDABLE_LIST_VIEW_EXPAND = "isExpand" //是否展开
    /*-------------------------------------------------------*/


    /*
     * Container
     */
    const val TANGRAM_BTN_GROUP = "btnGroup"
    /*---------------------------------------------------*/


    /*
     * Row
     */
    //Row Col Layout List 通用,背景颜色
    const val TANGRAM_BACKGROUND_COLOR = "bgColor"
    //Row Col Layout Dialog通用,标题
    const val TANGRAM_TITLE_TEXT = "title"
    //Row Col Dialog通用,标题颜色
    const val TANGRAM_TITLE_TEXT_COLOR = "titleTextColor"
    /*---------------------------------------------------*/


    /*
     * View
     */
    const val TANGRAM_JSON_KEY = "jsonKey"
    /**
     * Despite its name, this constant holds taskStatus and not jsonKey. It is a separate field
     * from TANGRAM_JSON_KEY.
     */
    const val TANGRAM_TAB_JSON_KEY = "taskStatus"
    /**
     * The tab keys come as a pair, with taskStatus giving the field to read and tabType giving the
     * tab's kind.
     */
    const val TANGRAM_TAB_ITEM_TYPE = "tabType"

    //具体数据的类型名称,如设备,雨量站,水位站
    const val TANGRAM_RECORD_TYPE = "recordType"

    //按钮文本
    const val TANGRAM_BTN_TEXT = "text"

    //View 是否正常值
    const val TANGRAM_IS_NORMAL = "isNormal"

    //View 是否必填项
    const val TANGRAM_IS_REQUIRE = "isRequire"

    //View 没填写时的提示
    const val TANGRAM_NOT_FILLED_TIPS = "notFilledTips"
    /*---------------------------------------------------*/


    /*
     * Row + View
     */

    //Row Dialog View通用，默认显示的的内容
    const val TANGRAM_CONTENT_TEXT = "content"

    //Row----------------------------View+Row 通用,提示文本
    const val TANGRAM_HINT = "hint"

    //Row----------------------------View+Row 通用,提示文本的颜色
    const val TANGRAM_HINT_TEXT_COLOR = "hintColor"

    //View Row Dialog 通用 内容颜色
    const val TANGRAM_CONTENT_TEXT_COLOR = "contentTextColor"
    /*---------------------------------------------------*/


    /*
     * View+Image
     */
    //主页面Image Url
    const val TANGRAM_MORE_IMG = "moreImg"

    //主页面Back Url
    const val TANGRAM_BACK_IMG = "backImg"

    //主页面arrow Url
    const val TANGRAM_ARROW_IMG = "arrowImg"

    //是否显示箭头
    const val TANGRAM_SHOW_ARROW = "showArrow"
    /*---------------------------------------------------*/
}
