/*
 * Declares a single method that supplies an item count to callers.
 */
package com.rd.motherbaby.customView;

public interface CountProvider {
	public int getCount();
}
