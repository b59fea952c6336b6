/*
 * Text view that sweeps a light band across its text. On the first nonzero size it installs a
 * horizontal gradient on the text paint. Each draw then shifts that gradient and schedules another
 * draw 50 ms later, so the effect keeps running while the view is drawn.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字上循环移动的渐变光效
 */
public class MyTextView extends TextView
{
	private Paint paint;
	private LinearGradient gradient;
	private Matrix gradientMatrix;
	private int viewWidth = 0;
	private int translateX = 0;
	private boolean animating = true;


	public MyTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The gradient is built only once, so later size changes keep the first width.
		if (viewWidth == 0)
		{
			viewWidth = getMeasuredWidth();
			
			if (viewWidth > 0)
			{
				paint = getPaint();
				// The gradient spans one view width to the left of the text, and CLAMP paints
				// everything beyond it with the edge colour white, so only the translucent middle
				// stop shows as a band.
				gradient = new LinearGradient(-viewWidth, 0, 0, 0,
				new int[] { 0xffffffff, 0x33ffffff, 0xffffffff }, new float[] { 0.0F,0.5F,1.0F}, Shader.TileMode.CLAMP);
				
				paint.setShader(gradient);
				gradientMatrix = new Matrix();
			}
		}
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if ((animating) && (gradientMatrix != null))
		{
			// With width 200 the offset grows by 20 per frame and, once past 400, jumps back to
			// -200, so the band passes over the text and starts again.
			translateX += viewWidth / 10;

			if (translateX > 2 * viewWidth)
				translateX = -viewWidth;

			gradientMatrix.setTranslate(translateX, 0.0F);

			gradient.setLocalMatrix(gradientMatrix);

			postInvalidateDelayed(50L);
		}
	}

}
