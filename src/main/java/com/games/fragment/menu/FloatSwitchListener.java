/*
 * Writes the floating-view switch state into the SettingFragment's setting and saves it at once,
 * so each toggle is persisted.
 */
package com.games.fragment.menu;

import android.widget.CompoundButton;

import com.games.core.ObjectCache;

class FloatSwitchListener implements CompoundButton.OnCheckedChangeListener{

	final SettingFragment owner;

	FloatSwitchListener(SettingFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.setting.setFloatView(isChecked);
		ObjectCache.save(owner.activity, owner.setting);
	}
}
