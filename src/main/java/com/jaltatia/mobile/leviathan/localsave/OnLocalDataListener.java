/*
 * Single-method callback for when loading saved data has finished.
 */
package com.jaltatia.mobile.leviathan.localsave;

/**
 * Told when saved state has been loaded back.
 */
public interface OnLocalDataListener {

	void onLocalDataLoaded();
}
