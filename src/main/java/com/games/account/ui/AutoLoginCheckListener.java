/*
 * When the auto-login box is toggled, stores the flag in the fragment's setting, saves it to
 * ObjectCache, then starts or cancels the countdown through updateLoginState.
 */
package com.games.account.ui;

import android.widget.CompoundButton;

import com.games.core.ObjectCache;

/**
 * 自动登录check box 的监听器
 *
 */
class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AutoLoginFragment thiz;
	AutoLoginCheckListener(AutoLoginFragment thiz) {
		this.thiz = thiz;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
				thiz.setting.setAutoLogin(isChecked);
				ObjectCache.save(thiz.getActivity(), thiz.setting);
				thiz.updateLoginState(isChecked);
				
		
	}
}
