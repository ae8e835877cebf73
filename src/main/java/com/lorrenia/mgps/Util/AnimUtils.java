/*
 * Makes a view wiggle briefly.
 */
package com.lorrenia.mgps.Util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/** Small view animations. */
public final class AnimUtils {

    public static void startShake(View view) {
        RotateAnimation shake = new RotateAnimation(-10f, 10f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(100);
        // Five repeats in reverse mode give six swings of 100 ms, about 600 ms in all, rocking
        // between -10 and 10 degrees about the centre.
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shake);
    }
}
