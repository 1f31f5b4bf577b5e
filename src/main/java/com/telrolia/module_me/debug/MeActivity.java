package com.telrolia.module_me.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.f0_2;

import com.didi.drouter.router.k_2;
import com.telrolia.module_me.R$id;
import com.telrolia.module_me.R$layout;

import mf.n_2;

public class MeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n_2.n(this);

        setContentView(R$layout.me_activity_me);

        // The layout is set first so that flContainer exists when the fragment from the
        // "/me/entry" route is placed into it.
        t5.a_2.a("/me/entry").r(this, new com.didi.drouter.router.n_2() {
            @Override
            public void a(k_2 response) {
                Fragment fragment = response.j();

                // If the route yields no fragment, nothing is committed and the container stays
                // empty.
                if (fragment != null) {
                    f0_2 fragmentTransaction = getSupportFragmentManager().p();
                    fragmentTransaction.r(R$id.flContainer, fragment);
                    fragmentTransaction.h();
                }
            }
        });

    }
}
