/*
 * Handles the reply to submitUserId, parsed as a ResultBean. Code 1 stores the chosen usid on the
 * user captured when the request was made, saves that user and enters the game. Any other code
 * shows the server message as a long toast.
 */
package com.games.fragment;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class UserIdCallback implements CompleteLister {
	final BaseFragment f  ;
	final UserBean user ;
	final int usid ;
	UserIdCallback(BaseFragment f , UserBean user , int usid ){
		this.f = f ;
		this.user = user ; 
		this.usid = usid ;
	}
	@Override
	public void Complete(String result) {
		Gson g = new Gson();
		ResultBean r = g.fromJson(result, ResultBean.class);
		if (r.getCode() == 1) {
			user.setUsid(usid);
			ObjectCache.save(f.activity, user);
			f.enterGame();
		} else {
			Toast.makeText(f.activity, r.getMsg(), Toast.LENGTH_LONG).show();
		}
		
	}

}
