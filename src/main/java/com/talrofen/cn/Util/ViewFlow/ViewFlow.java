/*
 * Lays the adapter's views side by side, each a full width wide, and shows one at a time by
 * scrolling this view horizontally. Each setAdapter call builds every child view once. Touches
 * pass through onInterceptTouchEvent to onTouchEvent: a sideways move becomes a drag that follows
 * the finger. On release, snapTo picks the next item by fling speed or by the nearest half. It
 * animates there through the Scroller and computeScroll, and updates the indicator. mCurrent is
 * the shared index, and every path clamps it into range.
 */
package com.talrofen.cn.Util.ViewFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * An image carousel: the adapter's items side by side, one shown at a time, changed by a
 * horizontal swipe. A CircleFlowIndicator, when set, shows which item is current.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Length in milliseconds of the snap animation.
     */
    private static final int SNAP_DURATION = 300;

    private Adapter mAdapter;
    private CircleFlowIndicator mIndicator;
    private int mCurrent;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * True while a sideways swipe owns the gesture; onLayout leaves the scroll alone meanwhile.
     */
    private boolean mDragging;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // A release must be four times the platform's minimum fling speed to turn the page; slower
        // ones snap to the nearest item.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /** Shows the adapter's items, starting at initialPosition. */
    public void setAdapter(Adapter adapter, int initialPosition) {
        mAdapter = adapter;
        // Old children go without a layout pass; requestLayout below places the new ones.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A view returned without params fills the width and wraps its height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        // Clamps the start; initialPosition 5 with 3 items gives 2, and with no items count-1 is
        // -1, so mCurrent becomes 0.
        mCurrent = Math.max(0, Math.min(initialPosition, count - 1));
        // Stops a running snap so it cannot carry the old scroll onto the new items.
        mScroller.forceFinished(true);
        updateIndicator();
        requestLayout();
        invalidate();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        updateIndicator();
    }

    @Override
    public View getSelectedView() {
        // With no children, index 0 is not below the count, so null is returned.
        return mCurrent < getChildCount() ? getChildAt(mCurrent) : null;
    }

    @Override
    public void setSelection(int position) {
        mCurrent = Math.max(0, Math.min(position, getChildCount() - 1));
        mScroller.forceFinished(true);
        // Jumps without animation; item 2 at width 480 means scrollX 960.
        scrollTo(mCurrent * getWidth(), 0);
        updateIndicator();
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            mIndicator.setPosition(mCurrent, getChildCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Every child gets the full width; heights follow an exact parent height, or are measured
        // freely so the tallest child sets the height.
        int childHeightSpec = exactHeight ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width always takes the spec's size, whatever its mode.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Item i spans i*width to (i+1)*width, so scrollX divided by width is the item shown.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Only when no snap or drag is running does layout re-align to the current item, so
        // neither is cut short.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurrent * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // True only once a drag has begun, which takes the rest of the gesture from the children;
        // taps still reach them.
        return mDragging;
    }

    /** A move mostly sideways past the touch slop becomes a swipe, which the parents leave alone. */
    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // dx must beat both the slop and the vertical travel: 20 px sideways with 30 px down stays
        // with the parent.
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Restarts the drag origin so the first step does not jump by the slop.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no items the touch is not consumed and goes to the parent.
        if (getChildCount() == 0) {
            return false;
        }
        // One tracker per gesture, released on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    // Content moves opposite to the finger, clamped between the first and last
                    // item so nothing shows past the ends.
                    int max = (getChildCount() - 1) * getWidth();
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag snaps back to the current item.
                int target = mCurrent;
                if (mDragging && getWidth() > 0) {
                    // Pixels per second; positive means the finger moved right, which goes back
                    // one item.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    if (velocity > mMinFlingVelocity) {
                        target = mCurrent - 1;
                    } else if (velocity < -mMinFlingVelocity) {
                        target = mCurrent + 1;
                    } else {
                        // A slow release picks the item covering the centre; width 480 and scrollX
                        // 700 give (700+240)/480 = 1.
                        target = (getScrollX() + getWidth() / 2) / getWidth();
                    }
                }
                mDragging = false;
                // The next DOWN obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                snapTo(target);
                break;
        }
        return true;
    }

    /** Scrolls smoothly to the item at position and makes it the current one. */
    private void snapTo(int position) {
        // The clamp keeps a fling past the first or last item on that item.
        mCurrent = Math.max(0, Math.min(position, getChildCount() - 1));
        // Animates the remaining distance; scrollX 700 to item 1 at width 480 moves -220 px over
        // 300 ms.
        mScroller.startScroll(getScrollX(), 0, mCurrent * getWidth() - getScrollX(), 0, SNAP_DURATION);
        updateIndicator();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and asks for another frame; it
        // stops once computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
