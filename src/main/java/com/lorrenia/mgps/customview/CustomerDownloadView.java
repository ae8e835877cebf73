/*
 * TextView used as the download badge: setDownloadGameNum shows the count, or blank text for zero
 * or less. startDownloadAnim and stopDownloadAnim run and cancel an endless bobbing and fading
 * animation, and the animating flag stops a second start from restarting it.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/** The title bar's download icon: shows the unfinished count and bobs while downloads run. */
public class CustomerDownloadView extends TextView {
    private boolean animating;

    public CustomerDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadGameNum(int num) {
        setText(num > 0 ? String.valueOf(num) : "");
    }

    public void startDownloadAnim() {
        if (animating) {
            return;
        }
        animating = true;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.15f, Animation.RELATIVE_TO_SELF, 0.15f));
        set.addAnimation(new AlphaAnimation(1f, 0.5f));
        for (Animation anim : set.getAnimations()) {
            // Repeat settings go on each child because an AnimationSet does not pass its own
            // repeat count down to its children.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
        }
        // The duration set on the set reaches both children, so each swing between -15% and +15%
        // of the view's height takes 600 ms.
        set.setDuration(600);
        startAnimation(set);
    }

    public void stopDownloadAnim() {
        animating = false;
        clearAnimation();
    }
}
