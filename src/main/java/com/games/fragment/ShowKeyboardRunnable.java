/*
 * Forces the soft keyboard open for one EditText by setting the host window's soft input mode to
 * always visible and then asking InputMethodManager to show input for that field. Any failure,
 * such as a detached fragment leaving getActivity() null, is printed and ignored.
 */
package com.games.fragment;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
	final BaseFragment f ;
	final EditText editText ;
	ShowKeyboardRunnable(BaseFragment f , EditText editText ){
		this.f = f ;
		this.editText = editText ;
	}
	@Override
	public void run() {
		try {
			f.getActivity().getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			InputMethodManager imm = (InputMethodManager) f.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
