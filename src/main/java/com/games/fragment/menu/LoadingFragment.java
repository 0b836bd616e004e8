/*
 * A loading screen whose text can be replaced through showMessage, which also reveals a close
 * button. Tapping that button finishes the whole host activity, not just this fragment.
 */
package com.games.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

public class LoadingFragment extends BaseFragment {

	TextView messageView;
	Button closeButton;

	/**
	 * Call only after onCreateView, since messageView and closeButton are bound there. Any message
	 * makes the close button visible, so the user can leave from that point on.
	 */
	public void showMessage(String msg){
		messageView.setText(msg);
		showCloseButton();
	}

	public void showCloseButton(){
		closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			activity.finish();
		}
		super.onClick(v);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_loading"), container, false);
		messageView = (TextView)v.findViewById(ResourceUtils.getViewId(activity, "text"));
		closeButton = (Button)v.findViewById(ResourceUtils.getViewId(activity, "btn"));

		// The close button is matched in onClick by reference rather than by id.
		setClickListeners(new View[]{closeButton});
		v.setOnTouchListener(this);
		return v;
	}
}
