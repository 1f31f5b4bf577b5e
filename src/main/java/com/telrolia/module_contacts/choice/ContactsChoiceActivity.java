/*
 * Reuses the group-capable choice screen with a single page. initTabs puts one UserChoiceFragment
 * in the pager and hides the tab strip. A non-empty "title" extra replaces the heading; otherwise
 * the layout's own title stays.
 */
package com.telrolia.module_contacts.choice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import adapter.ChoicePagerAdapter;

import com.didi.drouter.annotation.Router;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.choice.group.ChoiceWithGroupActivity;

import fragment.UserChoiceFragment;

/**
 * 人员选择（不含群组）：通讯录未开启群组时的选择页（notice.ContactsPathProvider、QvideoGroupActivity），
 * 只有选择人员和部门一页；参数 selected 还原已选，title 为标题，结果同 ChoiceWithGroupActivity。
 */
@Router(path = "/contacts/choice")
public class ContactsChoiceActivity extends ChoiceWithGroupActivity {

    @Override
    public void initTabs() {
        fragments.add(new UserChoiceFragment());
        mViewPager.setAdapter(new ChoicePagerAdapter(this, fragments));
        // With only one page there is nothing to switch between, so the tab strip is hidden.
        mTabLayout.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tvChoiceTitle)).setText(title);
        }
    }
}
