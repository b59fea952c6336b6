/*
 * Immutable: all three values are final floats set once by the constructor, so moving a point
 * means creating a new DotInfo.
 */
package com.rd.motherbaby.vo;

/**
 * A point drawn on the health chart: its place on the screen and the value it shows.
 */
public class DotInfo {

	private final float x;
	private final float y;
	private final float data;

	public DotInfo(float x, float y, float data) {
		this.x = x;
		this.y = y;
		this.data = data;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getData() {
		return data;
	}
}
