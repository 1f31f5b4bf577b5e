/*
 * A plain ProgressBar whose one addition, stopSpinning, sets visibility to GONE, so the spinner
 * disappears and gives up its layout space.
 */
package com.telrolia.module_signin.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A round progress spinner; stopSpinning hides it.
 */
public class JCircleProgress extends ProgressBar {
    public JCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopSpinning() {
        setVisibility(View.GONE);
    }
}
