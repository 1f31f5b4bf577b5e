package dialog;

import app.callback.IntCallback;

import selector.ListDialog;

/**
 * 选项对话框：一列选项，点击一项时把它的位置交给监听器（监听器自己决定是否关闭对话框）。
 * The rows are ListDialog's; this adds the names that its callers use.
 */
public class ItemPickerDialog extends ListDialog {

    public ItemPickerDialog setItems(CharSequence[] items) {
        this.items = items;
        return this;
    }

    public ItemPickerDialog setOnItemClickListener(IntCallback listener) {
        setOnSelectListener(listener);
        return this;
    }
}
