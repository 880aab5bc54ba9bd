/*
 * Stand-in for com.zhy:flowlayout-lib (not served by any registry here): supplies the items of a
 * TagFlowLayout and makes a view for each.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Makes the view that shows item t at position. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
