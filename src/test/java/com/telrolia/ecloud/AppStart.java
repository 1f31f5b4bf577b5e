package com.telrolia.ecloud;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does under Robolectric: the manifest's Application, then its launcher
 * activity; follows the activities that it starts, and leaves a PNG and the visible texts of each
 * screen in target/screens. Used by the README's start command and by the tests.
 */
public final class AppStart {
    public static final File SCREENS = new File("target/screens");

    private AppStart() {
    }

    /**
     * Creates the manifest's content providers as Android does when the process starts, before
     * Application.onCreate (androidx.startup's InitializationProvider runs its initializers here).
     * Called by the tests' Application, so every test and the start command get them.
     */
    public static void createProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            ContentProvider provider = Class.forName(info.name).asSubclass(ContentProvider.class).getConstructor().newInstance();
            provider.attachInfo(app, info);
            ShadowContentResolver.registerProviderInternal(info.authority, provider);
        }
    }

    /** The launcher activity that the manifest names, created, started and resumed. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return start(cls, main.setClassName(app, cls.getName()));
    }

    public static Activity start(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(Duration.ofMillis(100));
        return controller.get();
    }

    /**
     * From the start: the seeded user (password Patrol@2024) logged in to hz-river as the login
     * screen does, the launcher, the main screen's workbench tab, and a tap on the menu of that
     * name; the activity that the menu starts (null if it starts none).
     */
    public static Activity openMenu(String phone, String menu) throws Exception {
        return openMenu(mainScreen(phone), menu);
    }

    /** The main screen, from the launcher, of the seeded user (password Patrol@2024) logged in to hz-river. */
    public static Activity mainScreen(String phone) throws Exception {
        Session.login(phone, "Patrol@2024", "hz-river");
        // the update dialog shows once per process; each test starts the app anew
        update.UpdateDialog.showing = false;
        Activity main = next(launch(), Duration.ofSeconds(30));
        if (main == null) {
            throw new IllegalStateException("the splash started no activity");
        }
        return main;
    }

    /** A tap on the workbench menu of that name on the main screen; the activity that it starts, or null. */
    public static Activity openMenu(Activity main, String menu) throws Exception {
        View item = null;
        for (int i = 0; i < 100 && item == null; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(30);
            item = findText(main.getWindow().getDecorView(), menu);
            if (item == null && i % 10 == 9) {
                // further down the list, or back at its top
                scroll(main.getWindow().getDecorView(), i % 40 == 39 ? -100000 : 400);
            }
        }
        if (item == null) {
            throw new IllegalStateException("the workbench shows no menu " + menu);
        }
        ((View) item.getParent()).performClick();
        return next(main, Duration.ofSeconds(10));
    }

    private static void scroll(View root, int dy) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            root.scrollBy(0, dy);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scroll(((ViewGroup) root).getChildAt(i), dy);
            }
        }
    }

    /** The visible TextView under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (and its delayed messages) for the given time. */
    public static void idle(Duration time) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Waits, on the main looper, up to the given time for the activity to start another one, and
     * starts that one as Android would; null if it starts none.
     */
    public static Activity next(Activity from, Duration upTo) throws Exception {
        long end = System.currentTimeMillis() + upTo.toMillis();
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return start(cls, intent);
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png and writes its visible texts to NAME.txt. */
    public static List<String> capture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Files.write(new File(SCREENS, name + ".txt").toPath(),
                (activity.getClass().getName() + "\n" + String.join("\n", texts) + "\n").getBytes(StandardCharsets.UTF_8));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
