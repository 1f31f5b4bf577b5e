/*
 * Callbacks the presenter uses to render the sign-in form; most are called on the main thread
 * after data is loaded or changed.
 */
package signin5;

import app.db.entity.CacheSegment;
import app.baseview.BaseView2;

import org.json.JSONArray;

/**
 * 签到相关的界面，显示签到的相关内容，提供编辑等相关方法
 *
 */

public interface SigninView extends BaseView2
{
    public void showTime(CharSequence title,CharSequence text);
    /**
     * Called with the stored address, a coordinate string or formatted POI text, and again when
     * reverse geocoding succeeds.
     */
    public void showPlace(CharSequence title,CharSequence text);
    public void showRelate(boolean show,CharSequence labeltitle,CharSequence hint);

    public void showReach(CharSequence reachName);
    //显示状态列表信息
    public void showStatusTitle(String titletext);
    /**
     * Receives an empty array when the status section is hidden.
     */
    public void showStatusList(JSONArray tagsinfo);

    public void showSelectedTags(JSONArray tagsData);

    //显示工作记录提示
    public void showNoteHint(CharSequence hint);

    //进度条隐藏
    public void hideProgress();

    //表单填写重置
    public void resetForm();

    /**
     * 显示保存按钮
     * @param text 按钮文字
     */
    public void showSaveButton(CharSequence text);

    /**
     * 提交完成后的界面处理
     *
     */
    public void finishSubmit();

    //显示个人上报的记录
    void showPersonalRecord(CacheSegment segment);

    /**
     * validateInput shows at most one message, the first rule that fails.
     */
    void showToast(String msg);
}
