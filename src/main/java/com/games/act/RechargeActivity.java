/*
 * Hosts the recharge fragment and routes back presses through BaseActivity's fragment stack.
 */
package com.games.act;

import android.os.Bundle;

import com.games.order.RechargeFragment;

public class RechargeActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // When isValid() is true the press is ignored. backFragment pops the top entry and also
        // updates fragmentList and the selected fragment; with nothing stacked, the default
        // handling runs.
        if (null != mSelectFragment) {
            if (mSelectFragment.isValid()) {
                
            } else if (getFragmentBackStack() > 0) {
                backFragment();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        // Only on a fresh start, since the fragment manager restores fragments after recreation.
        if (savedInstanceState == null) {
            putFragment(RechargeFragment.class.getName());
        }
    }
}
