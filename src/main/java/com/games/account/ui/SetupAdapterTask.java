/*
 * Builds the adapter over the fragment's smallAccounts, attaches it to the list view, then tells
 * it to load the small-account list.
 */
package com.games.account.ui;

import com.games.adapter.SmallAccountAdapter;

class SetupAdapterTask implements Runnable {
	final SelectSmallFragment thiz;
	
	SetupAdapterTask(SelectSmallFragment thiz) {
		this.thiz=thiz;
	}
	@Override
	public void run() {
		thiz.adapter = new SmallAccountAdapter(thiz.activity,
                thiz.smallAccounts);
        thiz.listView.setAdapter(thiz.adapter);
        thiz. adapter.loadSmallList();
	}
}
