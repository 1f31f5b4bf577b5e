/*
 * A spinner that also reports reselection: the framework does not report an unchanged selection,
 * so when setSelection gets the last recorded position, it calls the item-selected listener itself
 * with id 0.
 */
package com.telrolia.module_ytinspect.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {
    /**
     * Starts at 0, so the first setSelection(0) also calls the listener directly.
     */
    private int selectedPosition = 0;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        if(position == selectedPosition&&getOnItemSelectedListener()!=null){
            getOnItemSelectedListener().onItemSelected(this,getSelectedView(),position,0);
        }
        selectedPosition = position;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if(position == selectedPosition&&getOnItemSelectedListener()!=null){
            getOnItemSelectedListener().onItemSelected(this,getSelectedView(),position,0);
        }
        selectedPosition = position;
    }
}
