/*
 * Lazily created process-wide singleton over PreferenceBase, using double-checked locking on a
 * volatile field, that keeps its values in the preference file tornezo_pref.
 */
package app.river.track;

import util.PreferenceBase;

public class TorneZoPrefs extends PreferenceBase {

    public static volatile TorneZoPrefs instance;

    public static TorneZoPrefs getInstance() {
        if (instance == null) {
            synchronized (TorneZoPrefs.class) {
                if (instance == null) {
                    instance = new TorneZoPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPrefName() {
        return "tornezo_pref";
    }
}
