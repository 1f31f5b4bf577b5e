/*
 * Declares insert, update and idid lookup for stored RiverMap entries.
 */
package app.db.dao;

import model.RiverMap;

/**
 * 河道图
 */
public interface RiverMapDao {
    public void insertMap(RiverMap map);

    public void updateMap(RiverMap map);

    public RiverMap queryByIdid(String idid);
}
