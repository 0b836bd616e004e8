/*
 * Keeps one row's small-account bean, its root view and four text views, together with the owning
 * ShowSmallAdapter.
 */
package com.games.adapter;

import android.view.View;
import android.widget.TextView;

import com.games.bean.SmallBean;

class ShowSmallViewHolder {
    final ShowSmallAdapter adapter;
    SmallBean small;
    View all;
    TextView title;
    TextView content;
    TextView day;
    TextView year;

    ShowSmallViewHolder(ShowSmallAdapter adapter) {
        this.adapter = adapter;
    }
}
