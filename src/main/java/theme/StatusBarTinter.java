package theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/**
 * Inflater factory that lets AppCompat create every view as usual, then gives each Toolbar the
 * org's theme colour, so the title bars match the tinted status bar.
 */
public class StatusBarTinter implements LayoutInflater.Factory2 {
    private final AppCompatDelegate delegate;
    private final int themeColor;

    public StatusBarTinter(AppCompatDelegate delegate, int themeColor) {
        this.delegate = delegate;
        this.themeColor = themeColor;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = delegate.createView(parent, name, context, attrs);
        if (view == null && ("Toolbar".equals(name) || Toolbar.class.getName().equals(name))) {
            view = new Toolbar(context, attrs);
        }
        if (view instanceof Toolbar) {
            view.setBackgroundColor(themeColor);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
