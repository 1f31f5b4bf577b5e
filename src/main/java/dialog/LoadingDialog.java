/*
 * Shows a spinner above a white "加载中..." label on a rounded, mostly opaque dark panel built in
 * code, sized to its content instead of BaseDialog's 85% width.
 */
package dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：进度圈和“加载中...”。
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Works before or after showing, since BaseDialog keeps the flag and applies it in onStart.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onStart() {
        // super.onStart sets the 85% width first; this call then replaces it with wrap-content on
        // both sides, so it has to come after.
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are dp converted to pixels: at density 2.0, padding 20 becomes 40 px and the
        // corner radius 8 becomes 16 px.
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The colour is black with alpha 0xCC, 204 of 255, about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(inflater.getContext()));
        TextView text = new TextView(inflater.getContext());
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(text);
        return layout;
    }
}
