package util;

/** The inspection patrol's settings (e.g. the org's minimum patrol duration and distance). */
public class PreferenceHelper extends PreferenceBase {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public String getPrefName() {
        return "ytinspect_settings";
    }
}
