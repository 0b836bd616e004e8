/*
 * Row tap handler for SmallAccountAdapter. It takes the SmallViewHolder from the tapped view's tag
 * and logs into that holder's account, or registers a new small account when the row is the -1
 * placeholder.
 */
package com.games.adapter;

import android.view.View;

class SmallClickListener implements View.OnClickListener {
    final SmallAccountAdapter adapter;

    SmallClickListener(SmallAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        SmallViewHolder tag = (SmallViewHolder) view.getTag();
        if (tag.small.getUsid() != -1) {
            adapter.loginSmall(tag.small);
        } else {
            adapter.registerSmall();
        }
    }
}
