/*
 * Stand-in for the video player manager library's player view: a VideoView that plays the URL
 * through the framework's media player and reports to its listeners on the main thread.
 */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends VideoView {

    private final List<SimpleMainThreadMediaPlayerListener> mListeners = new ArrayList<>();

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
                for (SimpleMainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                    listener.onVideoPreparedMainThread();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (SimpleMainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                    listener.onVideoCompletionMainThread();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (SimpleMainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                    listener.onErrorMainThread(what, extra);
                }
                return true;
            }
        });
    }

    public void addMediaPlayerListener(SimpleMainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void play(String url) {
        setVideoURI(Uri.parse(url));
    }

    public void stop() {
        stopPlayback();
        for (SimpleMainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoStoppedMainThread();
        }
    }
}
