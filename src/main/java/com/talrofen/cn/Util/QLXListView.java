package com.talrofen.cn.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.cn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull to refresh (drag down at the top past a threshold and let go) and load
 * more (tap the footer, or scroll to the last row), both reported through IXListViewListener.
 * The caller ends them with stopRefresh and stopLoadMore once its data has arrived.
 */
public class QLXListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /** Receives the refresh and load-more requests of the list. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far (in dp) the header must be pulled open before letting go refreshes. */
    private static final int PULL_THRESHOLD_DP = 60;

    private IXListViewListener mListener;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private TextView mFooterView;
    private int mThreshold;
    private int mTouchSlop;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private float mDownY;
    private int mScrollState = SCROLL_STATE_IDLE;

    public QLXListView(Context context) {
        super(context);
        init(context);
    }

    public QLXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QLXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header row wraps an inner block whose height follows the pull; a list row given
        // height 0 would be measured to its content instead.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderHintView = newTextView(context);
        mHeaderHintView.setText(R.string.widgets_list_pull);
        mHeaderTimeView = newTextView(context);
        mHeaderContent.addView(mHeaderHintView);
        mHeaderContent.addView(mHeaderTimeView);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // The footer row wraps the footer text, so hiding the text leaves a row of no height.
        LinearLayout footer = new LinearLayout(context);
        mFooterView = newTextView(context);
        mFooterView.setText(R.string.widgets_list_more);
        mFooterView.setMinHeight(mThreshold * 2 / 3);
        mFooterView.setOnClickListener(this);
        mFooterView.setVisibility(GONE);
        footer.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    private TextView newTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(13);
        int padding = mThreshold / 10;
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Turns load more on or off (the footer shows only while it is on) and pull to refresh on or
     * off.
     */
    public void setPullLoadEnable(boolean enable, boolean pullRefreshEnable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mEnablePullRefresh = pullRefreshEnable;
    }

    /** The "last updated" line of the header. */
    public TextView getmHeaderTimeView() {
        return mHeaderTimeView;
    }

    /** Ends a refresh: closes the header and notes the time as the last update. */
    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            mHeaderTimeView.setText(getContext().getString(R.string.widgets_list_time, time));
        }
        mHeaderHintView.setText(R.string.widgets_list_pull);
        setHeaderHeight(0);
    }

    /** Ends a load more: the footer offers the next page again. */
    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setText(R.string.widgets_list_more);
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderHintView.setText(R.string.widgets_list_refreshing);
        setHeaderHeight(mThreshold);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterView.setText(R.string.widgets_list_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(params);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && mEnablePullRefresh && !mRefreshing && !mLoading
                        && ev.getRawY() - mDownY > mTouchSlop && isAtTop()) {
                    // From here the gesture opens the header; the list drops it, so no row is
                    // clicked or long pressed by it.
                    mPulling = true;
                    mDownY = ev.getRawY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    int height = (int) ((ev.getRawY() - mDownY) / 2);
                    setHeaderHeight(height);
                    mHeaderHintView.setText(height >= mThreshold ? R.string.widgets_list_release : R.string.widgets_list_pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeaderContent.getLayoutParams().height >= mThreshold) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaching the footer loads the next page, not a layout pass.
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
