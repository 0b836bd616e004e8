/*
 * Keeps one small-account row's bean, its root view, its add and normal variants and four text
 * views, together with the owning adapter.
 */
package com.games.adapter;

import android.view.View;
import android.widget.TextView;

import com.games.bean.SmallBean;

class SmallViewHolder {
    final SmallAccountAdapter adapter;
    SmallBean small;
    View all;
    View add;
    View normal;
    TextView title;
    TextView content;
    TextView day;
    TextView year;

    SmallViewHolder(SmallAccountAdapter adapter) {
        this.adapter = adapter;
    }
}
