/*
 * WheelView.setCurrentItem calls it after refilling its item views, only for real changes.
 */
package com.rd.motherbaby.customView.wheelView;

/**
 * Told each change of a wheel's current item.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
