/*
 * Base for the SDK's list adapters. It holds the item list, the owning BaseActivity and an
 * inflater built from it, and answers count, item and id, so subclasses supply only getView. A
 * null list counts as empty, getItem then returns null, and each item's id is its position.
 */
package com.games.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.games.act.BaseActivity;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * Subclass getView methods index this list directly, and SmallAccountAdapter.setItems can
     * replace it.
     */
    protected List<?> items;
    public BaseActivity activity;
    LayoutInflater inflater;


    public BaseListAdapter(BaseActivity context, List<?> list) {
        items = list;
        activity = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
