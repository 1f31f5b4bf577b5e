/*
 * Holds process-wide WebView setup: a lazily created singleton warms up the WebView engine, and
 * ThemeResources, an inner Resources subclass, returns a color parsed from
 * AppContext.getThemeName() in place of R.color.theme_color. hookResources and
 * replaceContextResources install a ThemeResources by writing private framework fields through
 * reflection, and any failure there is only printed, leaving the context with its old resources.
 */
package app.common2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telrolia.ecloudbase.R;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewHelper {
    public static volatile WebViewHelper instance;
    public String overrideValue = null;

    /**
     * Double-checked locking: the volatile field makes the instance written inside the lock
     * visible to threads that read it without taking the lock.
     */
    public static WebViewHelper getInstance() {
        if (instance == null) {
            synchronized (WebViewHelper.class) {
                if (instance == null) {
                    instance = new WebViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 提前创建并销毁一个 WebView，使 WebView 内核在首个页面打开前完成加载。须在设置数据目录后缀之后调用
     */
    public void init(Context context) {
        try {
            destroyWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructing the view is what makes the WebView engine load; the view itself is destroyed at
     * once.
     */
    public void destroyWebView(Context context) {
        WebView webView = new WebView(context);
        webView.destroy();
    }

    public class ThemeResources extends Resources {

        /**
         * Holds theme_color read from baseResources; -1 marks it unread, and getCachedColor reads
         * it again while the stored value is zero or negative.
         */
        public int cachedColor = -1;
        public Resources baseResources;

        public ThemeResources(Resources resources) {
            // Shares the assets, metrics and configuration of the wrapped resources, so every
            // lookup other than theme_color resolves as before.
            super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            baseResources = resources;
        }

        public int getCachedColor() {
            if (cachedColor <= 0) {
                cachedColor = baseResources.getColor(R.color.theme_color);
            }
            return cachedColor;
        }

        @Override
        public int getColor(int id, Theme theme) throws NotFoundException {
            // Only theme_color is redirected, and only when a theme name is set; Color.parseColor
            // accepts forms like "#RRGGBB" and throws IllegalArgumentException for a name it
            // cannot parse.
            if (id == R.color.theme_color) {
                String themeValue = AppContext.getThemeName();
                if (!TextUtils.isEmpty(themeValue)) {
                    return Color.parseColor(themeValue);
                }
            }
            return super.getColor(id, theme);
        }

    }

    public void hookResources(Context context) {
        // Does nothing unless a theme name is set, because otherwise theme_color would resolve
        // unchanged anyway.
        if (!TextUtils.isEmpty(AppContext.getThemeName())) {
            try {
                Resources resources = new ThemeResources(context.getResources());

                // The context must be an appcompat ContextThemeWrapper; for any other type
                // Field.set throws and the catch leaves the context as it was.
                Field resourcesField = ContextThemeWrapper.class.getDeclaredField("mResources");
                resourcesField.setAccessible(true);
                resourcesField.set(context, resources);

                // Clearing mTheme and then calling initializeTheme makes the wrapper build its
                // theme again from the new resources.
                Field clearedField = ContextThemeWrapper.class.getDeclaredField("mTheme");
                clearedField.setAccessible(true);
                clearedField.set(context, null);

                Method declaredMethod = ContextThemeWrapper.class.getDeclaredMethod("initializeTheme");
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void replaceContextResources(Context context) {
        try {
            // Writes the framework ContextImpl field, so the context passed must itself be a
            // ContextImpl, such as a base context; for a wrapper Field.set throws
            // IllegalArgumentException, which is caught.
            Class<?> impl = Class.forName("android.app.ContextImpl");
            Field mResources = impl.getDeclaredField("mResources");
            mResources.setAccessible(true);
            mResources.set(context, new ThemeResources(context.getResources()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
