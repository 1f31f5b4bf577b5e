package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Stand-in for FlycoDialog's base dialog (not served): the subclass builds its content in
 * onCreateView, and setUiBeforShow runs each time just before the dialog shows. Only the members
 * that region.picker.AreaPickerDialog uses.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public abstract android.view.View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    @Override
    public void show() {
        super.show();
        setUiBeforShow();
    }
}
