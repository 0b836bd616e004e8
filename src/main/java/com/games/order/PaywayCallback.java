/*
 * Handles the payway list response. A data field replaces the fragment's paywayList, and
 * showPaywayButtons then updates which pay buttons are visible.
 */
package com.games.order;

import com.games.bean.PaywayBean;
import com.games.core.LoginUtils;
import com.games.listener.CompleteLister;

import org.json.JSONException;
import org.json.JSONObject;

// payway
class PaywayCallback implements CompleteLister {
	final RechargeFragment fragment;
	
	PaywayCallback(RechargeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void Complete(String result) {
		try {
			JSONObject rtn = new JSONObject(result);

			if (rtn.has("data")) {
				fragment.paywayList = LoginUtils.parseJsonList(rtn.get("data")
						.toString(), PaywayBean.class);

				fragment.showPaywayButtons();
			}
		} catch (JSONException e) {
			// On malformed JSON the list and the buttons are left unchanged.
			e.printStackTrace();
		}
	}
}
