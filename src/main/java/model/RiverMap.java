package model;

/**
 * A reach map (route JSON) cached in the rivermap table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class RiverMap {
    public int id;
    public String idid;
    public String name;
    public String type;
    public String map;
}
