/*
 * Hosts the slide menu and closes with a slide-out animation once back is pressed with no stacked
 * fragment left.
 */
package com.games.act;

import android.os.Bundle;

import com.games.fragment.menu.SlideMenuFragment;
import com.games.core.Logger;
import com.games.core.ResourceUtils;

public class FloatActivity extends BaseActivity {

	
    @Override
    public void onBackPressed() {
        // When isValid() is true the press is ignored. Otherwise an empty back stack finishes the
        // activity, and a non-empty one lets the default handling pop the top entry.
        if (null != mSelectFragment) {
            if (mSelectFragment.isValid()) {
                
            } else {
                Logger.log(" getFragmentBackStack() ::  " + getFragmentBackStack());
                if (getFragmentBackStack() == 0) {
                    finish();
                    overridePendingTransition(ResourceUtils.getAnimId(this, "nothing_300"),
                            ResourceUtils.getAnimId(this, "left_to_center_out"));
                } else{
                    super.onBackPressed();
                }
            }
        }
        else {
            finish();
            overridePendingTransition(ResourceUtils.getAnimId(this, "nothing_300"),
                    ResourceUtils.getAnimId(this, "left_to_center_out"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContent();
        // After recreation the fragment manager restores the fragments, so the menu is only put on
        // a fresh start.
        if(savedInstanceState == null) {
            putFragment(SlideMenuFragment.class.getName());
        }
    }

    
}
