// Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh.layout), which the Maven
// registry does not serve. Written from this app's calls: only the members it uses.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * A FrameLayout around scrolling content. Pulling the content down past the header height (or
 * autoRefresh) starts a refresh; pulling it up past the footer height starts a load-more. The
 * listener hears each step; finishRefresh / finishLoadMore end them after their delay.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * Header and footer are empty objects handed to the listener, unlike the library, whose header
     * and footer are views drawn above and below the content.
     */
    private final RefreshHeader mHeader = new RefreshHeader() {
    };
    private final RefreshFooter mFooter = new RefreshFooter() {
    };
    private final int mTouchSlop;
    /** Drag distance (px) that starts a refresh or a load-more. */
    private final int mHeaderHeight;
    private final int mMaxDragHeight;
    private OnMultiPurposeListener mListener;
    private RefreshState mState = RefreshState.None;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int mDragDirection;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                if (mListener != null) {
                    mListener.onHeaderFinish(mHeader, true);
                }
                // In this stub the state returns to None right after RefreshFinish, with no finish
                // animation between them as in the library.
                setState(RefreshState.None);
            }
        }
    };
    private final Runnable mFinishLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                if (mListener != null) {
                    mListener.onFooterFinish(mFooter, true);
                }
                setState(RefreshState.None);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One height of 60dp serves both pulls in this stub, and onFooterMoving reports it as the
        // footer height. The library keeps separate header and footer heights.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mMaxDragHeight = mHeaderHeight * 2;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts a refresh without a drag; false while a refresh or load-more is under way. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delay) {
        postDelayed(mFinishRefresh, delay);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delay) {
        postDelayed(mFinishLoadMore, delay);
        return this;
    }

    /** A layout taken off screen drops its pending finishes and rests. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFinishRefresh);
        removeCallbacks(mFinishLoadMore);
        mState = RefreshState.None;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    mDragDirection = dragDirection(ev.getY() - mDownY);
                }
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    mDragDirection = dragDirection(dy);
                }
                if (mDragDirection != 0) {
                    onDrag(dragOffset(dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragDirection != 0) {
                    onRelease(dragOffset(dy));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    onRelease(0);
                }
                break;
        }
        return true;
    }

    /** Which pull a move of dy starts: down only when the content is at its top, up at its bottom. */
    private int dragDirection(float dy) {
        if (mState != RefreshState.None) {
            return 0;
        }
        if (dy > mTouchSlop && !canScroll(this, -1)) {
            return 1;
        }
        if (dy < -mTouchSlop && !canScroll(this, 1)) {
            return -1;
        }
        return 0;
    }

    private int dragOffset(float dy) {
        return (int) Math.min(Math.max(0, dy * mDragDirection), mMaxDragHeight);
    }

    private void onDrag(int offset) {
        float percent = offset / (float) mHeaderHeight;
        if (mDragDirection > 0) {
            setState(RefreshState.PullDownToRefresh);
            if (mListener != null) {
                mListener.onHeaderMoving(mHeader, true, percent, offset, mHeaderHeight, mMaxDragHeight);
            }
        } else {
            setState(RefreshState.PullUpToLoad);
            if (mListener != null) {
                mListener.onFooterMoving(mFooter, true, percent, offset, mHeaderHeight, mMaxDragHeight);
            }
        }
        moveContent(offset * mDragDirection);
    }

    private void onRelease(int offset) {
        int direction = mDragDirection;
        mDragDirection = 0;
        // The content jumps back at once in this stub, while the library animates it back on
        // release.
        moveContent(0);
        if (offset >= mHeaderHeight) {
            if (direction > 0) {
                startRefresh();
            } else {
                startLoadMore();
            }
            return;
        }
        if (mListener != null) {
            if (direction > 0) {
                mListener.onHeaderMoving(mHeader, false, 0, 0, mHeaderHeight, mMaxDragHeight);
            } else {
                mListener.onFooterMoving(mFooter, false, 0, 0, mHeaderHeight, mMaxDragHeight);
            }
        }
        setState(RefreshState.None);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (mListener != null) {
            mListener.onHeaderStartAnimator(mHeader, mHeaderHeight, mMaxDragHeight);
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mListener != null) {
            mListener.onFooterStartAnimator(mFooter, mHeaderHeight, mMaxDragHeight);
            mListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(this, old, state);
        }
    }

    /** The content follows the finger while dragging. */
    private void moveContent(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /** True when the view or any visible view inside it can still scroll that way. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
