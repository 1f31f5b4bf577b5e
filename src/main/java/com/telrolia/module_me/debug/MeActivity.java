/*
 * Sets up the me module's entry screen: it applies a transparent status bar and the layout, then
 * asks DRouter to resolve "/me/entry" and shows the resulting fragment in the layout's container.
 */
package com.telrolia.module_me.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.module_me.R;

import util.ScreenUtil;

public class MeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setTransparentStatusBar(this);

        setContentView(R.layout.me_activity_me);

        DRouter.build("/me/entry").start(this, new RouterCallback() {
            @Override
            public void onResult(Result response) {
                Fragment fragment = response.getFragment();

                // If the route yields no fragment, nothing is added and the container stays empty.
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // replace removes any fragment already in flContainer, so a repeated result
                    // does not stack fragments.
                    fragmentTransaction.replace(R.id.flContainer, fragment);
                    fragmentTransaction.commit();
                }
            }
        });

    }
}
