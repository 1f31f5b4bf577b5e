/*
 * Keeps workbench menus in a SQLite table reached through a lazily built open helper held in a
 * static field. Reads go through query(), which turns each row into a MenuEntity, and writes use
 * values(), the matching column map. getMenuGroups and getSubMenus read one user's menus within an
 * app and org. saveMenus swaps that whole set in one transaction and carries badge counts over by
 * menuId, and saveBadges zeroes the counts and then sets them.
 */
package menudata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.common2.AppContext;
import app.notice.migration.WorkbenchMenuBadgeMigration;
import app.notice.migration.WorkbenchMenuRebuildMigration;

import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;

import menuentity.MenuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local store of the workbench menus (table workbenchmenu in workbench.db), each row scoped to an
 * app, an org (depId) and a user. Version 2 rebuilt the table, version 3 added badgeCount
 * (app.notice.migration).
 */
public class MenuStore {
    /**
     * Created on the first db() call and reused afterwards.
     */
    public static SupportSQLiteOpenHelper helper;

    /**
     * The menus of one group, in menuSort order.
     */
    public static class MenuGroup {
        /**
         * Set from the first row met for this group in getMenuGroups.
         */
        public String groupId;
        public String groupName;
        /**
         * Filled in row order, which the query sorts by groupSort and then menuSort.
         */
        public List<MenuEntity> entities = new ArrayList<>();
    }

    /**
     * synchronized so that concurrent first calls build only one helper. The file is opened,
     * created or upgraded at getWritableDatabase, not when the helper is built.
     */
    public static synchronized SupportSQLiteDatabase db() {
        if (helper == null) {
            helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                    .builder(AppContext.getApplication()).name("workbench.db")
                    .callback(new SupportSQLiteOpenHelper.Callback(3) {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            // The first version's table; the migrations bring it to the current layout
                            db.execSQL("CREATE TABLE IF NOT EXISTS workbenchmenu (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                            // A fresh database replays both migrations from version 1, so new
                            // installs and upgraded ones reach the same layout by one path.
                            onUpgrade(db, 1, 3);
                        }

                        @Override
                        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            // Steps run in order, each only if the stored version is below its
                            // target. For example, a database at version 2 skips the rebuild and
                            // only gains badgeCount.
                            if (oldVersion < 2) {
                                new WorkbenchMenuRebuildMigration(1, 2).migrate(db);
                            }
                            if (oldVersion < 3) {
                                new WorkbenchMenuBadgeMigration(2, 3).migrate(db);
                            }
                        }
                    }).build());
        }
        // The open helper keeps its connection open, so later calls reuse it.
        return helper.getWritableDatabase();
    }

    /**
     * The top-level menus (no parent), grouped by groupId in groupSort order.
     */
    public static List<MenuGroup> getMenuGroups(String appId, String orgId, String userId) {
        // A LinkedHashMap keeps groups in the order first met, which follows groupSort from the
        // query.
        Map<String, MenuGroup> groups = new LinkedHashMap<>();
        // ifnull(menuParentId, '') = '' treats both NULL and empty parent ids as top level.
        for (MenuEntity entity : query("appId = ? and depId = ? and userId = ? and ifnull(menuParentId, '') = '' order by groupSort, menuSort", appId, orgId, userId)) {
            // String.valueOf turns a null groupId into the key "null", so rows without a group
            // still share one group.
            String key = String.valueOf(entity.groupId);
            MenuGroup group = groups.get(key);
            if (group == null) {
                group = new MenuGroup();
                group.groupId = entity.groupId;
                group.groupName = entity.groupName;
                groups.put(key, group);
            }
            group.entities.add(entity);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * The menus of the sub-group whose parent menu is parentMenuId.
     */
    public static List<MenuEntity> getSubMenus(String appId, String orgId, String userId, String parentMenuId) {
        // This is plain equality, so a null parentMenuId matches no row, because = never matches
        // NULL in SQL.
        return query("appId = ? and depId = ? and userId = ? and menuParentId = ? order by menuSort", appId, orgId, userId, parentMenuId);
    }

    /**
     * Replaces the user's menus with the given ones; a menu that stays keeps its badge count.
     */
    public static void saveMenus(String appId, String orgId, String userId, List<MenuEntity> menus) {
        SupportSQLiteDatabase db = db();
        // Counts are read before the delete and outside the transaction. If a menuId appears
        // twice, the later row's count wins.
        Map<String, Integer> badges = new HashMap<>();
        for (MenuEntity old : query("appId = ? and depId = ? and userId = ?", appId, orgId, userId)) {
            badges.put(old.menuId, old.badgeCount);
        }
        // The delete and the inserts share one transaction, so a failure partway leaves the old
        // rows in place.
        db.beginTransaction();
        try {
            db.delete("workbenchmenu", "appId = ? and depId = ? and userId = ?", new Object[]{appId, orgId, userId});
            for (MenuEntity menu : menus) {
                // The passed entities are changed in place: their scope fields, badge count and
                // new row id are written back into them.
                menu.appId = appId;
                menu.depId = orgId;
                menu.userId = userId;
                Integer badge = badges.get(menu.menuId);
                // A menu that was not stored before starts at 0.
                menu.badgeCount = badge == null ? 0 : badge;
                // CONFLICT_REPLACE drops any row that hits a unique constraint. insert returns the
                // new row id, or -1 on failure.
                menu.id = db.insert("workbenchmenu", SQLiteDatabase.CONFLICT_REPLACE, values(menu));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets each menu's badge count from the server's list; menus not in it get 0.
     */
    public static void saveBadges(String appId, String orgId, String userId, List<IWorkbenchBadgeProvider.MenuBadge> badges) {
        SupportSQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Zeroing first means menus missing from the server list end at 0.
            ContentValues zero = new ContentValues();
            zero.put("badgeCount", 0);
            db.update("workbenchmenu", SQLiteDatabase.CONFLICT_NONE, zero, "appId = ? and depId = ? and userId = ?", new Object[]{appId, orgId, userId});
            for (IWorkbenchBadgeProvider.MenuBadge badge : badges) {
                ContentValues count = new ContentValues();
                count.put("badgeCount", badge.getCount());
                // A badge whose menuId has no row updates nothing. A repeated menuId ends with its
                // last count.
                db.update("workbenchmenu", SQLiteDatabase.CONFLICT_NONE, count, "appId = ? and depId = ? and userId = ? and menuId = ?", new Object[]{appId, orgId, userId, badge.getMenuId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Callers put ? placeholders in where and pass the values in args, which are bound rather than
     * pasted into the text.
     */
    private static List<MenuEntity> query(String where, Object... args) {
        List<MenuEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column.
        try (Cursor c = db().query("select * from workbenchmenu where " + where, args)) {
            while (c.moveToNext()) {
                MenuEntity m = new MenuEntity();
                m.id = c.getLong(c.getColumnIndexOrThrow("id"));
                m.appId = c.getString(c.getColumnIndexOrThrow("appId"));
                m.depId = c.getString(c.getColumnIndexOrThrow("depId"));
                m.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
                m.groupName = c.getString(c.getColumnIndexOrThrow("groupName"));
                // A NULL integer column reads back as 0 through getInt.
                m.groupSort = c.getInt(c.getColumnIndexOrThrow("groupSort"));
                m.menuId = c.getString(c.getColumnIndexOrThrow("menuId"));
                m.menuParentId = c.getString(c.getColumnIndexOrThrow("menuParentId"));
                m.iconUrl = c.getString(c.getColumnIndexOrThrow("iconUrl"));
                m.name = c.getString(c.getColumnIndexOrThrow("name"));
                m.route = c.getString(c.getColumnIndexOrThrow("route"));
                m.url = c.getString(c.getColumnIndexOrThrow("url"));
                m.menuType = c.getInt(c.getColumnIndexOrThrow("menuType"));
                m.menuSort = c.getInt(c.getColumnIndexOrThrow("menuSort"));
                m.andPkg = c.getString(c.getColumnIndexOrThrow("andPkg"));
                m.andApkUrl = c.getString(c.getColumnIndexOrThrow("andApkUrl"));
                m.andScheme = c.getString(c.getColumnIndexOrThrow("andScheme"));
                m.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                m.status = c.getInt(c.getColumnIndexOrThrow("status"));
                m.badgeCount = c.getInt(c.getColumnIndexOrThrow("badgeCount"));
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The column map for insert. It leaves out id so SQLite assigns one, and it should list the
     * same columns that query() reads.
     */
    private static ContentValues values(MenuEntity m) {
        ContentValues v = new ContentValues();
        v.put("appId", m.appId);
        v.put("depId", m.depId);
        v.put("groupId", m.groupId);
        v.put("groupName", m.groupName);
        v.put("groupSort", m.groupSort);
        v.put("menuId", m.menuId);
        v.put("menuParentId", m.menuParentId);
        v.put("iconUrl", m.iconUrl);
        v.put("name", m.name);
        v.put("route", m.route);
        v.put("url", m.url);
        v.put("menuType", m.menuType);
        v.put("menuSort", m.menuSort);
        v.put("andPkg", m.andPkg);
        v.put("andApkUrl", m.andApkUrl);
        v.put("andScheme", m.andScheme);
        v.put("userId", m.userId);
        v.put("status", m.status);
        v.put("badgeCount", m.badgeCount);
        return v;
    }
}
