/*
 * Row of ● dots for a ViewPager. setViewPager subscribes this view to the pager's page changes,
 * and setData rebuilds one dot per adapter page and highlights the current one. Each page callback
 * is passed on to an optional outside listener, with onPageSelected moving the highlight first.
 * setViewPager must come before setData, which otherwise builds no dots, and setData must run
 * again whenever the adapter's page count changes.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.mgps.dto.GamedetialModleFourBean;

/** Dot indicator of the top media pager; forwards the pager's page callbacks. */
public class SlidingTabLayoutGameDetailImage extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public SlidingTabLayoutGameDetailImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing the old pager's subscription stops a replaced pager from sending callbacks
        // here.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setData(GamedetialModleFourBean detail) {
        removeAllViews();
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView dot = new TextView(getContext());
            dot.setText("●");
            dot.setPadding(6, 0, 6, 0);
            addView(dot);
        }
        // With no pager, index 0 is highlighted; with no dots, nothing changes.
        highlight(pager == null ? 0 : pager.getCurrentItem());
    }

    private void highlight(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? Color.WHITE : 0x80FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        highlight(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
