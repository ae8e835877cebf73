package com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.download.control.DownloadController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorrenia.android.app.component.video.StandardVideoView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Base of the app's screens: starts the shared parts (Fresco, the download database and
 * controller) once, and plays or stops the header video.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        DownloadController.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    protected void autoPlayVideo(StandardVideoView videoView) {
        if (videoView != null && videoView.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL) {
            videoView.prepareMediaPlayer();
        }
    }

    protected void stopPlayVideo() {
        JCVideoPlayer.releaseAllVideos();
    }
}
