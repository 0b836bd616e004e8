/*
 * Click handler that turns any click into a back press on the owning fragment's host activity.
 */
package com.games.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseFragment f ;
	BackClickListener(BaseFragment f ){
		this.f = f ;
	}
	@Override
	public void onClick(View v) {
		f.getActivity().onBackPressed();
		
	}

}
