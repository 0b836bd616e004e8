/*
 * Applies each seek bar change at once: the progress goes to SoUtils.setVelocity and is kept in
 * ApiUrls.gameSpeed, which SettingFragment reads to restore the bar.
 */
package com.games.fragment.menu;

import android.widget.SeekBar;

import com.elritix.assist.SoUtils;
import com.games.core.ApiUrls;

class SpeedBarListener implements SeekBar.OnSeekBarChangeListener{

	final SettingFragment owner;

	SpeedBarListener(SettingFragment owner){
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so changes made in code apply the same way as drags.
		SoUtils.setVelocity(progress);
		ApiUrls.gameSpeed = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
