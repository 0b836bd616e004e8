/*
 * Keeps references to one order row's pay-type icon and three text views, together with the
 * adapter that owns the row.
 */
package com.games.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
    final OrderListAdapter adapter;
    ImageView payTypeIcon;
    TextView title;
    TextView content;
    TextView pay;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
