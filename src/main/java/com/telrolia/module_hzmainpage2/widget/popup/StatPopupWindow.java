/*
 * A popup built from popup_stat that shows a text and a small triangle pointer. The constructor
 * sets the content. bindStat then fills in the text, moves the triangle horizontally and returns
 * the popup so calls can be chained.
 */
package com.telrolia.module_hzmainpage2.widget.popup;

import com.telrolia.module_hezhangmainpage.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import razerdp.basepopup.BasePopupWindow;

public class StatPopupWindow extends BasePopupWindow {

    public StatPopupWindow(Context context) {
        super(context);
        // BasePopup 3 takes its content in the constructor.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_stat);
    }

    public StatPopupWindow bindStat(String content, float trianglePos) {
        TextView textContent = findViewById(R.id.tv_stat_content);
        textContent.setText(content);
        ImageView triangleView = findViewById(R.id.iv_stat_triangle);
        // Places the triangle's left edge 40 px before trianglePos in its parent's coordinates;
        // for example, 200 puts it at x = 160.
        triangleView.setX(trianglePos - 40);
        return this;
    }
}
