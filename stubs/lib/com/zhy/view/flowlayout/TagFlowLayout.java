/*
 * Stand-in for com.zhy:flowlayout-lib (not served by any registry here): a FlowLayout of tags
 * from a TagAdapter, selected and unselected by tapping.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();
    /** Most tags selected at once; -1 means no limit. Read from the max_select attribute. */
    private int maxSelect = -1;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    /** Told after a tap; view is the adapter's tag view, whose parent is its TagView. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** Told the selected positions after each change. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    maxSelect = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** Replaces the tags with one TagView per adapter item; nothing is selected. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selectedPositions.clear();
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            container.addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(container);
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(container, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(container.getTagView(), position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /** Positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (maxSelect == 1 && selectedPositions.size() == 1) {
                Integer previous = selectedPositions.iterator().next();
                ((TagView) getChildAt(previous)).setChecked(false);
                selectedPositions.clear();
            } else if (maxSelect > 0 && selectedPositions.size() >= maxSelect) {
                return;
            }
            child.setChecked(true);
            selectedPositions.add(position);
        } else {
            child.setChecked(false);
            selectedPositions.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }
}
