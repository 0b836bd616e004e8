/*
 * Settings page. It loads the cached SettingBean and binds a floating-view switch and a speed seek
 * bar to listeners that save or apply each change. A clean button resets usid to 0 and saves. The
 * speed row is shown only when the app config enables game speed.
 */
package com.games.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;

import com.games.GameSDKManager;
import com.games.bean.SettingBean;
import com.games.core.ApiUrls;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment {

	Button cleanButton;
	Switch floatSwitch;
	SeekBar speedBar;
	SettingBean setting;

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v == cleanButton){
			// Setting usid to 0 matches the check in onCreateView, so the button stays hidden on
			// later views as well.
			setting.setUsid(0);
			ObjectCache.save(activity, setting);
			cleanButton.setVisibility(View.GONE);
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_setting"), container, false);
		// setting must be loaded before the listeners are created, since both read and write
		// owner.setting.
		setting = (SettingBean)ObjectCache.loadObject(activity, SettingBean.class);
		cleanButton = (Button)v.findViewById(ResourceUtils.getViewId(activity, "clean_small"));
		floatSwitch = (Switch)v.findViewById(ResourceUtils.getViewId(activity, "switch_float"));

		View speedLayout = v.findViewById(ResourceUtils.getViewId(activity, "speed_layout"));
		if(GameSDKManager.appBean.isGameSpeed()){
			speedLayout.setVisibility(View.VISIBLE);
		}else{
			speedLayout.setVisibility(View.GONE);
		}
		speedBar = (SeekBar)v.findViewById(ResourceUtils.getViewId(activity, "seekbar"));
		// Progress is restored before the listener is attached, so restoring it does not call
		// setVelocity.
		speedBar.setProgress(ApiUrls.gameSpeed);
		speedBar.setOnSeekBarChangeListener(new SpeedBarListener(this));
		// The switch listener is attached before setChecked, so restoring the saved value also
		// fires FloatSwitchListener and saves the same state again.
		floatSwitch.setOnCheckedChangeListener(new FloatSwitchListener(this));
		floatSwitch.setChecked(setting.isFloatView());

		if(setting.getUsid() == 0){
			cleanButton.setVisibility(View.GONE);
		}else{
			setClickListeners(new View[]{cleanButton});
		}

		v.setOnTouchListener(this);
		return v;
	}
}
