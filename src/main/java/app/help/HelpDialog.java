/*
 * Builds the help card in code inside createView: a white rounded panel with a title, a line
 * giving the app name and version name from ApkInstaller, the help address when one is configured,
 * and a close text that dismisses the dialog. All sizes are given in dp and converted with the
 * screen density.
 */
package app.help;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.ApiConfig;

import dialog.BaseDialog;

import util.ApkInstaller;

/**
 * 帮助：应用名称与版本，以及帮助地址（ApiConfig.helpUrl，未配置时不显示）。
 */
public class HelpDialog extends BaseDialog {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each size below is multiplied by density. For example, 20 dp of padding at a density of
        // 3.0 becomes 60 px.
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        TextView title = new TextView(inflater.getContext());
        title.setText("帮助");
        title.setTextColor(Color.BLACK);
        // SP units make the title scale with the user's font-size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(title);
        TextView version = new TextView(inflater.getContext());
        version.setText(ApkInstaller.getAppName(inflater.getContext()) + " " + ApkInstaller.getVersionName(inflater.getContext()));
        layout.addView(version);
        // TextUtils.isEmpty treats both null and empty as unset, which hides the line. The address
        // is shown as plain text only.
        if (!TextUtils.isEmpty(ApiConfig.helpUrl)) {
            TextView url = new TextView(inflater.getContext());
            url.setText(ApiConfig.helpUrl);
            layout.addView(url);
        }
        TextView close = new TextView(inflater.getContext());
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#1E6FD9"));
        // Only top padding is set, which separates the close text from the lines above it.
        close.setPadding(0, (int) (12 * density), 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through BaseDialog's dismiss; no other button exists.
                dismiss();
            }
        });
        layout.addView(close);
        return layout;
    }
}
