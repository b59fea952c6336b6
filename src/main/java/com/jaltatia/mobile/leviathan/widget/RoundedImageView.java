/*
 * Adds nothing to ImageView: the three constructors pass straight through, so the view can be made
 * in code or inflated with attributes and a default style.
 */
package com.jaltatia.mobile.leviathan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for avatars and thumbnails. No layout sets a corner radius, border or oval, so it
 * draws as a plain ImageView.
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
