/*
 * Adds two gestures to a ListView. A downward drag of more than 120 pixels that starts while the
 * first row is showing, and ends when the finger lifts, calls the refresh listener. Stopping a
 * scroll with the footer in view, or tapping the footer, calls the load-more listener. The
 * refreshing and loading flags block a second call until stopRefresh or stopLoadMore clears them;
 * noMore blocks loading until resetFooterState or stopLoadMore clears it.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** ListView with pull-down refresh and a "load more" footer. */
public class XListView2 extends ListView implements AbsListView.OnScrollListener {
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * pulled belongs to the current touch gesture only and is cleared on each down and up event.
     */
    private boolean refreshing, loading, noMore, pulled;
    /**
     * Y of the down event when the list was at its top, or -1 when the gesture cannot trigger a
     * refresh.
     */
    private float downY = -1;

    public XListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载更多");
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // false makes the footer non-selectable; the footer still counts as one item in getCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnable(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        // This also clears noMore through resetFooterState, so calling it after showNoMoreData
        // undoes the no-more state.
        loading = false;
        resetFooterState();
    }

    public void showNoMoreData() {
        noMore = true;
        loading = false;
        footer.setText("没有更多了");
    }

    public void resetFooterState() {
        noMore = false;
        footer.setText("加载更多");
    }

    private void loadMore() {
        if (loadMoreListener != null && !loading && !noMore) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, pulled stays true for the rest of the gesture even if the finger moves
                // back up; 120 is in raw pixels, not scaled by density.
                pulled |= downY >= 0 && ev.getY() - downY > 120;
                break;
            case MotionEvent.ACTION_UP:
                if (pulled && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                pulled = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // getCount includes the footer, so more than 1 means at least one data row. The last
        // visible position reaching getCount - 1 means the footer is on screen: with 10 rows
        // getCount is 11 and the footer is position 10.
        if (state == SCROLL_STATE_IDLE && getCount() > 1 && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
