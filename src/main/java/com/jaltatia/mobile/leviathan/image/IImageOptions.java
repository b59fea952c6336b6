/*
 * Mutable set of display options read by the image manager: placeholder and failure images as
 * resource ids or Drawables, a corner radius, a target size and a circle flag. Defaults are the
 * stub and error drawables, with no rounding, no resize and no circle. None of the setters
 * validate their values.
 */
package com.jaltatia.mobile.leviathan.image;

import android.graphics.drawable.Drawable;

import com.jaltatia.mobile.leviathan.R;

public class IImageOptions
{
	private int				defRes					= R.drawable.ic_stub;
	private int				failRes					= R.drawable.ic_error;

	private Drawable			drawable_defRes			= null;
	private Drawable			drawable_failRes		= null;

	/**
	 * Corner radius. Any value above 0 takes priority over isCircle when UILImageManagerImpl
	 * processes the bitmap.
	 */
	private int				round					= 0;

	/**
	 * Resizing happens only when both width and height are above 0; width 100 with height 0 leaves
	 * the size unchanged.
	 */
	private int				width					= 0;
	private int				height					= 0;

	private boolean			isCircle				= false;
	
	public int getDefRes()
	{
		return defRes;
	}

	public void setDefRes(int defRes)
	{
		this.defRes = defRes;
	}

	public int getFailRes()
	{
		return failRes;
	}

	public void setFailRes(int failRes)
	{
		this.failRes = failRes;
	}

	public Drawable getDrawable_defRes()
	{
		return drawable_defRes;
	}

	public void setDrawable_defRes(Drawable drawable_defRes)
	{
		this.drawable_defRes = drawable_defRes;
	}

	public Drawable getDrawable_failRes()
	{
		return drawable_failRes;
	}

	public void setDrawable_failRes(Drawable drawable_failRes)
	{
		this.drawable_failRes = drawable_failRes;
	}

	public int getRound()
	{
		return round;
	}

	public void setRound(int round)
	{
		this.round = round;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public boolean isCircle()
	{
		return isCircle;
	}

	public void setCircle(boolean isCircle)
	{
		this.isCircle = isCircle;
	}

	@Override
	public String toString()
	{
		return "IImageOptions [defRes=" + defRes + ", failRes=" + failRes + ", drawable_defRes="
				+ drawable_defRes + ", drawable_failRes=" + drawable_failRes + ", round=" + round
				+ ", width=" + width + ", height=" + height + ", isCircle=" + isCircle + "]";
	}
}
