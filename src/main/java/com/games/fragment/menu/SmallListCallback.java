/*
 * Fills a SmallListFragment's list from the server reply. The data field is parsed into SmallBean
 * objects, stored on the fragment and shown through a new ShowSmallAdapter.
 */
package com.games.fragment.menu;

import com.games.adapter.ShowSmallAdapter;
import com.games.bean.SmallBean;
import com.games.core.LoginUtils;
import com.games.listener.CompleteLister;

import org.json.JSONException;
import org.json.JSONObject;

class SmallListCallback implements CompleteLister{

	final SmallListFragment owner;

	SmallListCallback(SmallListFragment owner){
		this.owner = owner;
	}

	@Override
	public void Complete(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A reply without data leaves the current list and adapter unchanged; unparsable JSON
			// is only printed.
			if(obj.has("data")){
				owner.smallBeans = LoginUtils.parseJsonList(obj.get("data").toString(), SmallBean.class);
				owner.listView.setAdapter(new ShowSmallAdapter(owner.activity, owner.smallBeans));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
