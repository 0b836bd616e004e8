/*
 * Swaps the remember checkbox label between two texts as it is checked or unchecked; it changes
 * only the label, not any stored choice.
 */
package com.games.account.ui;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener{
	final SelectSmallFragment thiz;

	RememberCheckListener(SelectSmallFragment thiz) {
		this.thiz = thiz;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			thiz. rememberCheck.setText("悬浮球，点击头像可清除默认小号");
		} else {
			thiz. rememberCheck.setText("记住我的选择");
		}

	}
}
