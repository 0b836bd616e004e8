/*
 * Refreshes the six badge views of a SlideMenuFragment whenever its notice broadcast arrives. It
 * reloads the cached NoticeBean and shows each badge whose flag equals 1, hiding it otherwise.
 */
package com.games.fragment.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.games.bean.NoticeBean;
import com.games.core.Logger;
import com.games.core.ObjectCache;

class NoticeReceiver extends BroadcastReceiver{

	final SlideMenuFragment owner;

	NoticeReceiver(SlideMenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("OnReceive :: SlideMenu :: " + intent.getAction());
		// onCreateView binds all six badges together, so checking badges[0] alone tells whether
		// the menu view exists; before that the broadcast is ignored.
		if(owner.badges[0] != null){
			NoticeBean notice = (NoticeBean)ObjectCache.loadObject(owner.getActivity(), NoticeBean.class);
			// Flags map to badges in menu order: user 0, active 1, open 2, gift 3, money 4,
			// setting 5. Any value other than 1, such as 0 or 2, hides the badge.
			if(notice.getUser() == 1){
				owner.badges[0].setVisibility(View.VISIBLE);
			}else{
				owner.badges[0].setVisibility(View.GONE);
			}
			if(notice.getActive() == 1){
				owner.badges[1].setVisibility(View.VISIBLE);
			}else{
				owner.badges[1].setVisibility(View.GONE);
			}
			if(notice.getOpen() == 1){
				owner.badges[2].setVisibility(View.VISIBLE);
			}else{
				owner.badges[2].setVisibility(View.GONE);
			}
			if(notice.getGift() == 1){
				owner.badges[3].setVisibility(View.VISIBLE);
			}else{
				owner.badges[3].setVisibility(View.GONE);
			}
			if(notice.getMoney() == 1){
				owner.badges[4].setVisibility(View.VISIBLE);
			}else{
				owner.badges[4].setVisibility(View.GONE);
			}
			if(notice.getSetting() == 1){
				owner.badges[5].setVisibility(View.VISIBLE);
			}else{
				owner.badges[5].setVisibility(View.GONE);
			}
		}
	}

}
