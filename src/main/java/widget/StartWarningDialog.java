/*
 * Lays out the warning in code: the data's job name as a centred title, its content text below,
 * and one button whose clicks go to confirmListener. Both values come from the two-argument
 * constructor. Nothing in this class dismisses the dialog, so what follows a click is up to the
 * listener.
 */
package widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import dialog.BaseDialog;

/**
 * 开始巡查前的提醒：显示提醒内容，点击按钮后继续开始巡查
 */
public class StartWarningDialog extends BaseDialog {
    public StartInspectWarningBean.StartInspectWarningData data;
    public View.OnClickListener confirmListener;

    /**
     * With this constructor, data and confirmListener stay null, so both texts are empty and
     * clicking the button does nothing.
     */
    public StartWarningDialog() {
    }

    public StartWarningDialog(StartInspectWarningBean.StartInspectWarningData data, View.OnClickListener confirmListener) {
        this.data = data;
        this.confirmListener = confirmListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. 48 px at density 3.0; the value pads the whole layout and
        // also sits above and below the content.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setText(data == null ? "" : data.getJob_name());
        root.addView(title);
        TextView content = new TextView(getContext());
        content.setPadding(0, padding, 0, padding);
        content.setText(data == null ? "" : data.getPape_content());
        root.addView(content);
        Button confirm = new Button(getContext());
        confirm.setText("我知道了，开始巡查");
        confirm.setOnClickListener(confirmListener);
        root.addView(confirm);
        return root;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Same as calling show with the manager directly.
        show(fragmentManager);
    }
}
