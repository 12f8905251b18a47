/*
 * Stand-in for the video player manager library, which no reachable registry serves: what a list
 * item tells the manager about the video it plays.
 */
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
