/*
 * Recomputes the fragment's price whenever the checked coupon button changes, by calling
 * RechargeFragment.refreshPrice.
 */
package com.games.order;

import android.widget.RadioGroup;

class CouponCheckListener implements RadioGroup.OnCheckedChangeListener {
	final RechargeFragment fragment;
	
	CouponCheckListener(RechargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.refreshPrice();
	}
	
}
