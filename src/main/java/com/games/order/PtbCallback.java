/*
 * Stores the parsed balance response on the fragment even when it reports failure. Code 1 updates
 * the balance label and price; any other code toasts the server message.
 */
package com.games.order;

import android.widget.Toast;

import com.games.bean.PtbBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class PtbCallback implements CompleteLister {
	final RechargeFragment fragment;
	
	PtbCallback(RechargeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void Complete(String result) {
		Gson gson = new Gson();

		fragment.ptbBean = gson.fromJson(result, PtbBean.class);

		if (fragment.ptbBean.getCode() == 1) {
			fragment.updatePtbBalance();
		} else {
			Toast.makeText(fragment.activity,fragment.ptbBean.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
}
