/*
 * Adapter for a fixed list of six language labels taken from string resources. It checks the row
 * whose position equals the selected index. setLanguageNum moves the check to another row and asks
 * the list to redraw.
 */
package com.talrofen.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talrofen.cn.R;

/**
 * The six languages in the order of LanguageUtils (0 system, 1 cn, 2 tw, 3 en, 4 vi, 5 ms); the
 * chosen row is checked.
 */
public class LanguageListAdpter extends BaseAdapter {
    private static final int[] LABELS = {
            R.string.widgets_language_system, R.string.widgets_language_zh_cn,
            R.string.widgets_language_zh_tw, R.string.widgets_language_en,
            R.string.widgets_language_vi, R.string.widgets_language_ms};
    private Context context;
    /**
     * Position of the checked row. A value outside 0–5, such as -1, leaves every row unchecked.
     */
    private int selected;

    public LanguageListAdpter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
    }

    /** Marks the row at position as chosen and redraws the list. */
    public void setLanguageNum(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label text resolved in the context's current locale, not the resource id.
        return context.getString(LABELS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(R.id.item_language_tv);
        textView.setText(LABELS[position]);
        // Set on every bind, because a recycled row keeps the checked state of the row it last
        // showed.
        textView.setChecked(position == selected);
        return convertView;
    }
}
