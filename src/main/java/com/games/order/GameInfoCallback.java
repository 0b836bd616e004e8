/*
 * Parses the game info response and caches the game and the app bean nested in its ext string. It
 * then reloads both from the cache into the fragment and rebinds the views.
 */
package com.games.order;

import com.games.bean.AppBean;
import com.games.bean.GameBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class GameInfoCallback implements CompleteLister {
	final RechargeFragment fragment;
	
	GameInfoCallback(RechargeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void Complete(String result) {

		Gson gson = new Gson();

		GameBean game = gson.fromJson(result, GameBean.class);

		ObjectCache.save(fragment.activity,game);
		
		AppBean app = gson.fromJson(game.getExt(), AppBean.class);

		// An ext that parses to null saves nothing, so an AppBean cached earlier is the one loaded
		// back below.
		if (app != null) {
			ObjectCache.save(fragment.activity,app);
		}

		fragment.gameBean = (GameBean) ObjectCache.loadObject(fragment.activity,GameBean.class);
		fragment.appBean = (AppBean) ObjectCache.loadObject(fragment.activity,AppBean.class);
				
		fragment.bindViews(fragment.rootView);
	}
	
	
}
