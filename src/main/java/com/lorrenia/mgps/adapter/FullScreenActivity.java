/*
 * Plays one video full-window: the VideoInfo passed in the intent gives the stream URL to a
 * StandardVideoView and the thumbnail URL for its thumbImage. All playback is released in onPause,
 * so leaving the screen stops the video. FullScreenActivity_ adds the builder that fills the
 * extra.
 */
package com.lorrenia.mgps.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.lorrenia.android.app.common.utils.ImageLoader;
import com.lorrenia.android.app.component.video.StandardVideoView;

import java.io.Serializable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** Plays the video of the "videoInfo" extra. */
public class FullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandardVideoView player = new StandardVideoView(this);
        setContentView(player);
        VideoInfo info = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        // Without the extra, the player is shown but never set up.
        if (info != null) {
            player.setUp(info.getVideoUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            ImageLoader.display(player.thumbImage, info.getThumbUrl());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * It is Serializable so it can travel as an intent extra.
     */
    public static class VideoInfo implements Serializable {
        private String videoUrl, thumbUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
