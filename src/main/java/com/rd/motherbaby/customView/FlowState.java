/*
 * Keeps scroll ratio, last index and page count as static state shared program-wide.
 */
package com.rd.motherbaby.customView;

public final class FlowState {
	public static float scrollRatio = 0.00F;
	public static int lastIndex = 0;
	public static int pageCount = 0;
}
