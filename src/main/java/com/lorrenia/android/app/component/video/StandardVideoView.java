/*
 * Extends the library's standard player: a Fresco view stands in for its thumbnail, and sound can
 * be muted once playback is prepared.
 */
package com.lorrenia.android.app.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** JCVideoPlayerStandard with a Fresco thumbnail and optional mute on play. */
public class StandardVideoView extends JCVideoPlayerStandard {
    public SimpleDraweeView thumbImage;
    private boolean muteWhenPlay;

    public StandardVideoView(Context context) {
        super(context);
    }

    public StandardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = new SimpleDraweeView(context);
        ViewGroup parent = (ViewGroup) thumbImageView.getParent();
        // The Fresco view takes the original thumbnail's position and layout parameters in the
        // same parent, so it covers the same area.
        parent.addView(thumbImage, parent.indexOfChild(thumbImageView), thumbImageView.getLayoutParams());
        thumbImageView.setVisibility(GONE);
        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are passed on to the hidden original, so the library's start-on-thumbnail
                // handling still runs.
                thumbImageView.performClick();
            }
        });
    }

    public void setMuteWhenPlay(boolean mute) {
        muteWhenPlay = mute;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        MediaPlayer player = JCMediaManager.instance().mediaPlayer;
        // The player belongs to the library's shared manager and may be null; muting after
        // super.onPrepared applies it once the player is ready.
        if (muteWhenPlay && player != null) {
            player.setVolume(0f, 0f);
        }
    }

    @Override
    public void setAllControlsVisible(int top, int bottom, int start, int loading, int thumb, int cover, int progress) {
        super.setAllControlsVisible(top, bottom, start, loading, thumb, cover, progress);
        // The library switches its own thumbnail on here; it is hidden again and the requested
        // thumbnail visibility goes to the Fresco view.
        thumbImageView.setVisibility(GONE);
        thumbImage.setVisibility(thumb);
    }
}
