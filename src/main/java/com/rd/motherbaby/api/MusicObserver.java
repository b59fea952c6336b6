/*
 * Callbacks through which a music playback source reports buffering, track details, state,
 * messages and a request to close the screen.
 */
package com.rd.motherbaby.api;

public interface MusicObserver {
	void bufferChange(int bufferPercent);
	void nameChange(String name);
	void idChange(String id);
	void stateChange(int state);
	void messageChange(String message);
	void descChange(String desc);
	void closeActivity();
}
