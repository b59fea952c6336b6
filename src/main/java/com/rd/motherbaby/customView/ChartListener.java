package com.rd.motherbaby.customView;

/**
 * Told which dot of a ChartView was tapped: where it lies in the chart and the value it stands for.
 */
public interface ChartListener {
	public void onDotClick(float screenX, float screenY, float data);
}
