/*
 * Shows a fragment chosen by the starting intent, falling back to the welcome screen, and finishes
 * with a slide-out animation on back.
 */
package com.games.act;

import android.os.Bundle;

import com.games.account.ui.WelcomeFragment;
import com.games.fragment.menu.SlideMenuFragment;
import com.games.core.LoginUtils;
import com.games.core.ResourceUtils;

public class ToolsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Back never pops a stacked fragment here: unless isValid() is true, it finishes the
        // activity.
        if (null != mSelectFragment) {
            if (mSelectFragment.isValid()) {
                
            } else {
                finish();
                overridePendingTransition(ResourceUtils.getAnimId(this, "nothing_300"),
                        ResourceUtils.getAnimId(this, "left_to_center_out"));
            }
        } else {
            finish();
            overridePendingTransition(ResourceUtils.getAnimId(this, "nothing_300"),
                    ResourceUtils.getAnimId(this, "left_to_center_out"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {

                // The extra must hold a fully qualified BaseFragment class name, which putFragment
                // instantiates by reflection.
                String vTo = bundle.getString("fragment", null);

                if (vTo != null) {

                    // Only the slide menu gets the left-to-center animations; other names are put
                    // without animation.
                    if (vTo.equals(SlideMenuFragment.class.getName())) {
                        putFragment(vTo, LoginUtils.getLeftToCenterAnims(act));
                    } else
                        putFragment(vTo);

                } else {
                    // Extras without the fragment key fall back to the welcome screen, the same as
                    // having no extras at all.
                    putFragment(WelcomeFragment.class.getName());
                }
            } else {
                putFragment(WelcomeFragment.class.getName());
            }

        }
    }
}
