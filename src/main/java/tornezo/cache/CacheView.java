package tornezo.cache;

import java.util.List;

import app.inspect.TaskRepository;
import app.baseview.BaseView2;

/**
 * 缓存列表的Views
 */
public interface CacheView extends BaseView2 {

    /**
     * 展示数据
     *
     * @param summaryList 包含统计信息的数据列表
     */
    void showList(List<TaskRepository.TaskSummary> summaryList);

    /**
     * item删除成功
     *
     * @param index 删除的下标
     */
    void onItemDeleted(int index);
}
