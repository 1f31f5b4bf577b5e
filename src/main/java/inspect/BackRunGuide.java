package inspect;

/**
 * The guide to letting the app run in the background: the steps the user takes from the app's
 * details page (open it, go to battery use, allow background activity).
 */
public class BackRunGuide {
    private static final BackRunGuide INSTANCE = new BackRunGuide();
    private static final String[] STEPS = {"打开应用详情", "进入耗电管理", "允许后台运行"};

    public static BackRunGuide getInstance() {
        return INSTANCE;
    }

    public int getStepCount() {
        return STEPS.length;
    }

    public String getStep(int index) {
        return STEPS[index];
    }
}
