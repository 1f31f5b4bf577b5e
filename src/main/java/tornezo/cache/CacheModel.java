/*
 * Persists a cache deletion by saving the record through TaskRepository.updateTask rather than
 * removing it; CachePresenter sets the record's isDelete flag before calling this.
 */
package tornezo.cache;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import app.inspect.TaskRepository;
import app.basemodel.BaseModel2;

/**
 * 缓存列表的Model
 */
public class CacheModel extends BaseModel2 {

    /**
     * 删除缓存记录
     *
     * @param record 删除的数据记录
     */
    public void deleteCache(InspectRecord record) {
        TaskRepository.updateTask(record);
    }

}
