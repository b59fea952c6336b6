/*
 * Two callbacks that announce that music playback has paused or resumed.
 */
package com.rd.motherbaby.api;

public interface MusicPauseOrPlayObserver {
	void musicPause();
	void musicPlay();
}
