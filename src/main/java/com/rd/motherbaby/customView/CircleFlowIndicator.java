/*
 * Custom view that draws one small circle per page of an attached ViewFlow, plus a slightly larger
 * circle at the current position. setViewFlow attaches the flow, and onPageSelected stores each
 * new position and redraws; with no flow attached, drawing and measuring assume four circles. When
 * hideMode is above zero, each attach or page change starts or resets a FadeTimerTask.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.rd.motherbaby.Styleable;

public class CircleFlowIndicator extends View implements Animation.AnimationListener, ViewFlowCallback{

	private ViewFlow viewFlow;

	private float circleRadius = 6.5f;		//半径
	/**
	 * Computed once from the initial radius: 6.5 + 13 = 19.5 pixels between centres, leaving a
	 * 6.5-pixel gap between circles. It does not follow later changes to circleRadius.
	 */
	private float circleSpacing = circleRadius + 2 * circleRadius;	//  圆心间距

	private float activeRingWidth = 0.5f;	//默认0.5f

	private FadeTimerTask hideTask;
	int hideMode = 0;
	Animation fadeAnimation;

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int currentIndex = 0;   //当前滚动位置
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context) {
		super(context);

		initPaints(Color.WHITE, Color.WHITE, 1, 0);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indices passed to the TypedArray are positions in Styleable.circleAttrIds; the defaults
		// give a filled active circle and outlined inactive ones.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.circleAttrIds);

		final int activeStyle = typedArray.getInt(6, 1);
		final int activeColor = typedArray.getColor(0, Color.WHITE);

		final int inactiveStyle = typedArray.getInt(5, 0);
		final int inactiveColor = typedArray.getColor(1, 0x44ffffff);
		activeRingWidth = typedArray.getDimension(8, 0.5f);

		//大于0时，指示器在一段时间无变化后隐藏
		this.hideMode = typedArray.getInt(4, 0);

		initPaints(activeColor, inactiveColor, activeStyle, inactiveStyle);
	}

	/**
	 * Inactive style 1 fills and anything else strokes; active style 0 strokes and anything else
	 * fills. Both paints use a 2-pixel stroke.
	 */
	private void initPaints(int activeColor, int inactiveColor, int activeStyle, int inactiveStyle) {

		switch (inactiveStyle) {
		case 1:
			inactivePaint.setStyle(Paint.Style.FILL);
			break;
		default:
			inactivePaint.setStyle(Paint.Style.STROKE);
			break;
		}
		inactivePaint.setColor(inactiveColor);

		switch (activeStyle) {
		case 0:
			activePaint.setStyle(Paint.Style.STROKE);
			break;
		default:
			activePaint.setStyle(Paint.Style.FILL);
			break;
		}
		activePaint.setColor(activeColor);

		inactivePaint.setStrokeWidth(2);
		activePaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = 4;
		if (viewFlow != null) {
			count = viewFlow.getViewCount();
		}

		final int paddingLeft = getPaddingLeft();
		final float topOffset = paddingLeft + circleRadius;
		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(topOffset + iLoop * circleSpacing, getPaddingTop() + circleRadius,
					circleRadius, inactivePaint);
		}

		float cx = 0;
		if(flowWidth != 0){
			// Maps currentIndex to an x offset: with flowWidth 480 and currentIndex 960, cx = 960
			// × 19.5 / 480 = 39, two spacings to the right, over the third circle.
			cx = (currentIndex * circleSpacing) / flowWidth;
		}

		canvas.drawCircle(topOffset + cx, getPaddingTop() + circleRadius,
				circleRadius + activeRingWidth, activePaint);
	}

	@Override
	public final void setViewFlow(ViewFlow view) {
		startHideTask();
		this.viewFlow = view;
		// If the ViewFlow has not been laid out yet this reads 0, and onDraw keeps the marker on
		// the first circle until onPageSelected reads the width again.
		this.flowWidth = viewFlow.getWidth();		//获取viewflow控件的宽度
		invalidate();
	}

	@Override
	public final void onPageSelected(int position) {
		setVisibility(VISIBLE);
		startHideTask();
		// Requires setViewFlow first, since viewFlow is dereferenced. When the width or view count
		// is 0 the position is stored unchanged; otherwise it is reduced modulo count × width,
		// e.g. 3 pages of 480 wrap position 1500 to 60.
		flowWidth = viewFlow.getWidth();
		int total_width = flowWidth * viewFlow.getViewCount();
		if(total_width != 0){
			currentIndex = position % (viewFlow.getViewCount() * flowWidth );
		}else{
			currentIndex = position;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth;
		int measuredHeight;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else {
			int count = 4;
			if (viewFlow != null) {
				count = viewFlow.getViewCount();
			}
			// With no padding and the default four circles: 4 × 13 + 3 × 6.5 + 1 = 72.5, truncated
			// to 72; AT_MOST caps it at the offered size.
			measuredWidth = (int) (getPaddingLeft()
					+ getPaddingRight()
					+ (count * (2 * circleRadius))
					+ (count - 1)
					* (circleSpacing - 2 * circleRadius)
					+ 1.0f);
			if (widthMode == MeasureSpec.AT_MOST) {
				measuredWidth = Math.min(measuredWidth, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		} else {
			measuredHeight = (int) (2 * circleRadius + getPaddingTop()
					+ getPaddingBottom() + 1.0f);
			if (heightMode == MeasureSpec.AT_MOST) {
				measuredHeight = Math.min(measuredHeight, heightSize);
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private void startHideTask() {

		if (hideMode > 0) {

			if (hideTask != null && hideTask.running) {
				// 任务重置
				hideTask.reset();
			} else {
				// 任务执行
				hideTask = new FadeTimerTask(this);
				hideTask.execute();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the view until the next onPageSelected makes it visible again.
		setVisibility(GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public Animation.AnimationListener animationListener = this;

}
