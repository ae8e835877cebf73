package com.lorrenia.mgps.customview;

/** Called when the user pulls an XListView2 down from its top. */
public interface OnRefreshListener {
    void onRefresh();
}
