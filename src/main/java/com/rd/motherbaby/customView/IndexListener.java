package com.rd.motherbaby.customView;

/**
 * Declares a callback that receives the new index when it changes.
 */
public interface IndexListener {
	public void onIndexChanged(int index);
}
