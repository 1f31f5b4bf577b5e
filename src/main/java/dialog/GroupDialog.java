/*
 * Asks for a new group's name in an AlertDialog with a single text field and hands the trimmed,
 * non-empty name to the listener.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * 新建群组时输入群组名称
 */
public class GroupDialog {

    public interface Listener {
        void onGroupNameConfirmed(String name);
    }

    public final Context context;
    public final Listener listener;

    public GroupDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setHint("请输入群组名称");
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("新建群组")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // The positive button's click handler is replaced once the dialog is shown, because a
        // button set through the builder closes the dialog on any tap; with this handler an empty
        // name keeps it open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = input.getText().toString().trim();
            // 名称不能为空，为空时对话框不关闭
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(context, "请输入群组名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed first, then the listener gets the name; input of only spaces counts as
            // empty after the trim.
            dialog.dismiss();
            listener.onGroupNameConfirmed(name);
        }));
        dialog.show();
    }
}
