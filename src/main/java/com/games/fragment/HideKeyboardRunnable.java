/*
 * Runnable that calls hideKeyboard on the fragment it was built with.
 */
package com.games.fragment;

class HideKeyboardRunnable implements Runnable {
	final BaseFragment f ;
	HideKeyboardRunnable(BaseFragment f ){
		this.f = f ;
	}
	@Override
	public void run() {
		f.hideKeyboard();
	}

}
