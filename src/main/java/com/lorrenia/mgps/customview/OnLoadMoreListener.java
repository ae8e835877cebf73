package com.lorrenia.mgps.customview;

/** Called when an XListView2 asks for its next page. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
