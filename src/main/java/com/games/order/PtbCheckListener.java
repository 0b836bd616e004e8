/*
 * Recomputes the fragment's price whenever the ptb checkbox is toggled, because refreshPrice reads
 * its checked state.
 */
package com.games.order;

import android.widget.CompoundButton;

class PtbCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RechargeFragment fragment;
	
	PtbCheckListener(RechargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.refreshPrice();
	}
	
}
