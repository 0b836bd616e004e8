/*
 * Handles the coupon list response. When the JSON object has a data field, that list replaces the
 * fragment's coupons and showCoupons rebuilds the coupon buttons.
 */
package com.games.order;

import com.games.bean.CouponsBean;
import com.games.core.LoginUtils;
import com.games.listener.CompleteLister;

import org.json.JSONException;
import org.json.JSONObject;

class CouponsCallback implements CompleteLister {
	final RechargeFragment fragment;
	
	CouponsCallback(RechargeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void Complete(String result) {
		try {
			JSONObject rtn = new JSONObject(result);

			if (rtn.has("data")) {
				fragment.coupons = LoginUtils.parseJsonList(rtn.get("data").toString(), CouponsBean.class);
				
				fragment.showCoupons();
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, so the coupon list and buttons stay as they were.
			e.printStackTrace();
		}
	}
}
