package app.db.dao;

import com.telrolia.module_signin.db.model.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.TagConfig;
import app.util.PreferenceUtils2;
import model.Tag;

/**
 * Keeps the issue category configs of the current org in the tags table, one row per config: the
 * group is the config's bizType, customize its tag JSON (read back with
 * TagDao.queryFirstByGroup). Saving replaces the org's earlier configs of the same app.
 */
public class TaskLogService {

    public static void save(List<TagConfig> configs) {
        String orgId = "" + PreferenceUtils2.getPreference(AppConfig.context, "orgid", "");
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            TagConfig config = configs.get(i);
            Tag tag = new Tag();
            tag.appId = config.appKey;
            tag.orgId = orgId;
            tag.objectId = config.id;
            tag.groupName = config.bizType;
            tag.tagName = config.title;
            tag.customize = config.tagJson;
            tag.sort = i;
            tags.add(tag);
            AppDatabase.getInstance().tagDao().deleteByAppAndOrg(config.appKey, orgId);
        }
        AppDatabase.getInstance().tagDao().insertAll(tags);
    }
}
