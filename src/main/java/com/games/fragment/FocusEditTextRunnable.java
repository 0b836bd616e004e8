/*
 * Moves focus to one EditText. The fragment's previously focused field is made unfocusable and
 * cleared, and the new one is made focusable, focused and recorded. Passing the already recorded
 * field does nothing.
 */
package com.games.fragment;

import android.widget.EditText;

class FocusEditTextRunnable implements Runnable {
	final BaseFragment f ;
	final EditText editText;
	FocusEditTextRunnable(BaseFragment f , EditText editText){
		this.f = f; 
		this.editText =editText ;
	}
	@Override
	public void run() {
		if (f.focusedEditText != editText) {
			if (f.focusedEditText != null) {
				f.focusedEditText
						.setFocusable(false);
				f.focusedEditText
						.setFocusableInTouchMode(false);
				f.focusedEditText.clearFocus();
			}
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			f.focusedEditText = editText;
		}
	}

}
