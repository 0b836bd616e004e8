/*
 * Handles the server reply to a password change. It parses the reply as a ResultBean; on code 1 it
 * stores the new password in the fragment's user, saves it, closes the dialog and hides the
 * keyboard, while any other code shows the server's msg in the fragment's message line.
 */
package com.games.fragment.dialog;

import android.view.View;

import com.games.bean.ResultBean;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class PasswordResultListener implements CompleteLister{
	
	final ChangePasswordFragment owner;
	final String newPassword;
	
	PasswordResultListener(ChangePasswordFragment owner, String newPassword){
		this.owner = owner;
		this.newPassword = newPassword;
	}

	@Override
	public void Complete(String result) {
		Logger.log(result);
		ResultBean bean = new Gson().fromJson(result, ResultBean.class);
		if(bean.getCode() == 1){
			owner.user.setPassword(newPassword);
			ObjectCache.save(owner.activity, owner.user);
			owner.backFragment();
			owner.hideKeyboard();
		}else{
			owner.message.setVisibility(View.VISIBLE);
			owner.message.setText(bean.getMsg());
		}
	}
}
