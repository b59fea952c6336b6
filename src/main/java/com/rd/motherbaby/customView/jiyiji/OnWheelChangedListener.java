/*
 * WheelView.setCurrentItem calls it only when the index really changes.
 */
package com.rd.motherbaby.customView.jiyiji;

/**
 * Told the wheel's new current item whenever the user or the code changes it.
 */
public interface OnWheelChangedListener {
	void onChanged(int index);
}
