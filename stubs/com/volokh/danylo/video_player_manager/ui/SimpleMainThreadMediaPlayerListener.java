/*
 * Stand-in for the video player manager library: the player's events, reported on the main
 * thread.
 */
package com.volokh.danylo.video_player_manager.ui;

public interface SimpleMainThreadMediaPlayerListener {

    void onVideoPreparedMainThread();

    void onVideoCompletionMainThread();

    void onErrorMainThread(int what, int extra);

    void onVideoStoppedMainThread();
}
