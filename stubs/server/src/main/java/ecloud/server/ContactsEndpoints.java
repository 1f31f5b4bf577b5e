/*
 * Registers the contacts routes on the EcloudServer, answering from the Store tables seeded at
 * startup. The department listing filters contactUsers by sysId and counts each child department's
 * people through subtreeUsers, which widens a set of department ids along parentId links until a
 * pass adds none. Search results are sliced into pages of PAGE_SIZE. The helpers user, users and
 * department copy only chosen fields into each reply, and ok and fail wrap results in a success
 * envelope; fail sends HTTP 400. A group edit replaces the members of the stored row in place.
 */
package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Contacts endpoints of the server stand-in (app.api.ContactsApi, tallenix.TalleNix): a
 * department's people and sub-departments with head counts, search by name (paged), the people of
 * chosen departments, one person, and the user's groups (created and edited by the app).
 * Data: stubs/server/data/contacts.json (departments, contactUsers, groups), per org (sysId).
 */
public final class ContactsEndpoints {
    static final int PAGE_SIZE = 20;

    private ContactsEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/contacts.json");

        s.on("GET", "/ecloud/api/v\\d+/appcontacts/department", c -> {
            String sysId = c.query.getOrDefault("sysId", "");
            String keyword = c.query.get("searchInput");
            JsonObject data = new JsonObject();
            JsonObject reply = ok(data);
            if (keyword != null) {
                // Search by name, paged from 1.
                List<JsonObject> found = db.all("contactUsers", u -> sysId.equals(Store.str(u, "sysId")) && Store.str(u, "realName").contains(keyword));
                int page = Integer.parseInt(c.query.getOrDefault("pageIndex", "1"));
                int total = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                data.add("users", users(db, found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))));
                data.add("departments", new JsonArray());
                data.addProperty("userNum", found.size());
                JsonObject paging = new JsonObject();
                paging.addProperty("pageIndex", page);
                paging.addProperty("totalPage", total);
                reply.add("paging", paging);
                return reply;
            }
            String depId = c.query.getOrDefault("depId", "");
            List<JsonObject> direct = db.all("contactUsers", u -> sysId.equals(Store.str(u, "sysId"))
                    && (depId.isEmpty() ? u.getAsJsonArray("depIds").size() == 0 : u.getAsJsonArray("depIds").contains(new com.google.gson.JsonPrimitive(depId))));
            JsonArray departments = new JsonArray();
            for (JsonObject d : db.all("departments", d -> sysId.equals(Store.str(d, "sysId")) && depId.equals(Store.str(d, "parentId")))) {
                JsonObject dep = department(d);
                dep.addProperty("userNum", subtreeUsers(db, Store.str(d, "depId")).size());
                departments.add(dep);
            }
            data.add("users", users(db, direct));
            data.add("departments", departments);
            data.addProperty("userNum", depId.isEmpty()
                    ? db.all("contactUsers", u -> sysId.equals(Store.str(u, "sysId"))).size()
                    : subtreeUsers(db, depId).size());
            return reply;
        });

        s.on("GET", "/ecloud/api/v\\d+/appcontacts/department/user", c -> {
            String id = c.query.get("tarUserId");
            JsonObject u = db.first("contactUsers", x -> Store.str(x, "userId").equals(id));
            if (u == null) {
                return fail(16404, "人员不存在");
            }
            return ok(user(db, u));
        });

        s.on("GET", "/ecloud/api/v\\d+/appcontacts/department/userlist", c ->
                ok(users(db, subtreeUsers(db, c.query.getOrDefault("depId", "")))));

        s.on("POST", "/ecloud/api/v\\d+/appcontacts/department/userlists", c -> {
            Set<JsonObject> all = new LinkedHashSet<>();
            for (JsonElement id : c.json().getAsJsonArray("depIds")) {
                all.addAll(subtreeUsers(db, id.getAsString()));
            }
            return ok(users(db, new ArrayList<>(all)));
        });

        s.on("GET", "/ecloud/api/v\\d+/appcontacts/group", c -> {
            String userId = c.query.getOrDefault("userId", "");
            JsonArray out = new JsonArray();
            for (JsonObject g : db.all("groups", g -> userId.equals(Store.str(g, "ownerId")))) {
                out.add(g);
            }
            return ok(out);
        });

        s.on("POST", "/ecloud/api/v\\d+/appcontacts/group", c -> {
            JsonObject in = c.json();
            String name = Store.str(in, "groupName");
            if (name == null || name.trim().isEmpty() || !in.has("members")) {
                return fail(16400, "群组名称或成员为空");
            }
            JsonObject g = new JsonObject();
            g.addProperty("sysId", Store.str(in, "sysId"));
            g.addProperty("ownerId", Store.str(in, "userId"));
            g.addProperty("groupId", UUID.randomUUID().toString());
            g.addProperty("groupName", name.trim());
            g.add("members", in.get("members"));
            db.add("groups", g);
            return ok(null);
        });

        s.on("POST", "/ecloud/api/v\\d+/appcontacts/group/members", c -> {
            JsonObject in = c.json();
            JsonObject g = db.first("groups", x -> Store.str(x, "groupId").equals(Store.str(in, "groupId"))
                    && Store.str(x, "ownerId").equals(Store.str(in, "userId")));
            if (g == null) {
                return fail(16404, "群组不存在");
            }
            g.add("members", in.get("members"));
            return ok(null);
        });
    }

    /** The people of a department and of all the departments under it. */
    static List<JsonObject> subtreeUsers(Store db, String depId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(depId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject d : db.table("departments")) {
                if (ids.contains(Store.str(d, "parentId")) && ids.add(Store.str(d, "depId"))) {
                    grew = true;
                }
            }
        }
        return db.all("contactUsers", u -> {
            for (JsonElement id : u.getAsJsonArray("depIds")) {
                if (ids.contains(id.getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    static JsonObject department(JsonObject d) {
        JsonObject dep = new JsonObject();
        for (String k : new String[]{"depId", "depName", "depCode", "parentId"}) {
            dep.addProperty(k, Store.str(d, k));
        }
        return dep;
    }

    static JsonObject user(Store db, JsonObject u) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"userId", "realName", "sex", "telephone"}) {
            out.addProperty(k, Store.str(u, k));
        }
        JsonArray deps = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("depIds")) {
            JsonObject d = db.first("departments", x -> id.getAsString().equals(Store.str(x, "depId")));
            if (d != null) {
                deps.add(department(d));
            }
        }
        out.add("departments", deps);
        return out;
    }

    static JsonArray users(Store db, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject u : rows) {
            out.add(user(db, u));
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    static Object fail(int code, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorText", text);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("error", error);
        return EcloudServer.Reply.status(400, o);
    }
}
