/*
 * With intercept false, the pager never takes touches from its children. Otherwise ViewPager's own
 * interception runs, and an IllegalArgumentException thrown inside it is treated as no
 * interception.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager whose touch interception can be switched off. */
public class MViewpagerV4 extends ViewPager {
    private boolean intercept = true;

    public MViewpagerV4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!intercept) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
