/*
 * Handles the order response. Code 1 hides loading and queues the result page; any other code
 * allows resubmitting and shows the server message.
 */
package com.games.order;

import android.widget.Toast;

import com.games.bean.OrderBean;
import com.games.core.Logger;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class OrderCallback implements CompleteLister {
	final RechargeFragment fragment;
	
	OrderCallback(RechargeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void Complete(String result) {
		Gson gson = new Gson();

		OrderBean order = gson.fromJson(result, OrderBean.class);
		
		Logger.log("  Complete  ");

		if (order.getCode() == 1) {
			fragment.hideLoading();
			
			// A zero delay still queues the task on the view's message queue, so it runs after
			// this callback returns.
			fragment.summaryView.postDelayed(new PayStartTask(this, order),0);
			
		} else {
			fragment.submitting = false;
			
			fragment.setLoadingText(order.getMsg());
			
			Toast.makeText(fragment.getActivity(), order.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
}
