/*
 * Stand-in for com.zhy:flowlayout-lib (not served by any registry here): a FlowLayout of tags
 * from a TagAdapter, selected and unselected by tapping.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selectedPositions = new HashSet<>();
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
            tagView.setClickable(false);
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

    /** Toggles the tag at position; any number of tags may be selected. */
    private void doSelect(TagView child, int position) {
        child.toggle();
        if (child.isChecked()) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }
}
