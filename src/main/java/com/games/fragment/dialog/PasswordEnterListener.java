/*
 * Turns the Enter key on the second password field into a submit, firing once per press on key
 * release.
 */
package com.games.fragment.dialog;

import android.view.KeyEvent;
import android.view.View;

class PasswordEnterListener implements View.OnKeyListener{
	
	final ChangePasswordFragment owner;
	
	PasswordEnterListener(ChangePasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is consumed on both down and up so the field does not handle it; other keys pass
		// through.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			if(event.getAction() == KeyEvent.ACTION_UP) owner.submitPasswordChange();
			return true;
		}
		return false;
	}

	
}
