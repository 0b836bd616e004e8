/*
 * Handles the reply to BaseFragment.postLogin, parsed as a UserBean. Codes 1 and 2 both merge the
 * reply into the saved user, mark it logged in and save it. Code 1 then opens
 * UserInfoEditFragment, while code 2 continues with submitLogin. Any other code shows the server
 * message as a long toast.
 */
package com.games.fragment;

import android.widget.Toast;

import com.games.account.ui.UserInfoEditFragment;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class LoginCompleteListener implements CompleteLister  {

	final BaseFragment f  ;
	LoginCompleteListener(BaseFragment f ){
		this.f = f ;
		
	}
	
	@Override
	public void Complete(String result) {
		Gson g = new Gson();
		UserBean bean = g.fromJson(result, UserBean.class);
		if (bean.getCode() == 1) {
			UserBean user = (UserBean) ObjectCache
					.loadObject(
							f.getActivity(),
							UserBean.class);
			user.NotNullSet(bean);
			user.setLogin(true);
			ObjectCache.save(
					f.getActivity(), user);
			f.activity
					.addFragment(UserInfoEditFragment.class
							.getName());
		} else if (bean.getCode() == 2) {
			UserBean user = (UserBean) ObjectCache
					.loadObject(
							f.getActivity(),
							UserBean.class);
			user.NotNullSet(bean);
			user.setLogin(true);
			ObjectCache.save(
					f.getActivity(), user);
			f.submitLogin();
		} else {
			Toast.makeText(
					f.getActivity(),
					bean.getMsg(),
					Toast.LENGTH_LONG).show();
		}
	}

}
