/*
 * Draws a column of text items from an ArrayWheelAdapter, with the current item centred between
 * two lines and a label to its right, and turns vertical drags into changes of the current item.
 * Each touch move updates dragOffset and may call setCurrentItem, which tells every listener and
 * redraws. onDraw then paints the items shifted by dragOffset, so the column follows the finger.
 * Call setBackground before applyStyle, since applyStyle reads the background once.
 */
package com.rd.motherbaby.customView.jiyiji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the user drags it up or down, the item that comes to the centre becomes
 * the current one and the listeners are told. The label is drawn right of the items.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	/**
	 * Index into adapter.items of the centred item; setCurrentItem keeps it in range.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private String label;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Null until applyStyle runs; onDraw skips both shadows while topShadow is null.
	 */
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	/** How far the items have been dragged from their place, less than half an item. */
	private int dragOffset;
	/**
	 * Y of the previous touch event, so each move adds only the new distance.
	 */
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses scaled pixels, so the text follows the user's font size; itemHeight and labelWidth
		// derive from this size.
		float textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// An index past the new end moves to the last item and tells the listeners; with an empty
		// array the -1 is out of range and ignored.
		if (adapter != null && currentItem >= adapter.items.length) {
			setCurrentItem(adapter.items.length - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Two labelled wheels share the dialog's width: items and labels are drawn smaller.
	 */
	public void prepareDualLabels() {
		// Scales the current sizes, so every call shrinks them by another fifth.
		itemPaint.setTextSize(itemPaint.getTextSize() * 0.8f);
		labelPaint.setTextSize(labelPaint.getTextSize() * 0.8f);
	}

	/**
	 * The label is a word rather than a unit: it is drawn smaller than the items.
	 */
	public void prepareTextLabel() {
		// Takes 70% of the item size as it is now, so the order relative to prepareDualLabels
		// matters.
		labelPaint.setTextSize(itemPaint.getTextSize() * 0.7f);
	}

	/**
	 * Fades the items out towards the top and bottom into the background colour set before.
	 */
	public void applyStyle() {
		// Any background other than a plain colour falls back to white.
		int color = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE;
		// The second colour has its alpha bits cleared, so each gradient runs from opaque at the
		// edge to see-through next to the centre band.
		int[] colors = { color, color & 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	}

	public void setCurrentItem(int index) {
		// Unchanged or out-of-range indices return early, so listeners hear only real changes.
		if (adapter == null || index < 0 || index >= adapter.items.length || index == currentItem) {
			return;
		}
		currentItem = index;
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Twice the text size: text of 40 px gives items 80 px tall.
	 */
	private int itemHeight() {
		return (int) (itemPaint.getTextSize() * 2);
	}

	private int labelWidth() {
		// Label width plus half a text size of gap; 0 without a label.
		return label == null ? 0 : (int) (labelPaint.measureText(label) + labelPaint.getTextSize() / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float itemsWidth = 0;
		// A positive maxLength sizes the column as that many widths of "0"; otherwise the widest
		// item text is measured.
		if (adapter != null && adapter.maxLength > 0) {
			itemsWidth = adapter.maxLength * itemPaint.measureText("0");
		} else if (adapter != null) {
			for (Object item : adapter.items) {
				itemsWidth = Math.max(itemsWidth, itemPaint.measureText(String.valueOf(item)));
			}
		}
		// An item height is added to the width as margin; 5 items of 80 px ask for 400 px, and
		// resolveSize lets the parent's spec override.
		setMeasuredDimension(resolveSize((int) itemsWidth + labelWidth() + itemHeight(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int height = itemHeight();
		float centerY = getHeight() / 2f;
		float itemsCenterX = (getWidth() - labelWidth()) / 2f;
		// Moves the text's middle, not its baseline, onto the slot's centre.
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		// For 5 visible items i runs from -3 to 3; the extra item at each end fills the gap a drag
		// opens.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.items.length) {
				itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(String.valueOf(adapter.items[index]), itemsCenterX,
						centerY + i * height + dragOffset + baseline, itemPaint);
			}
		}
		if (label != null) {
			// The label starts labelWidth from the right edge, leaving half a text size free on
			// the right.
			canvas.drawText(label, getWidth() - labelWidth(),
					centerY - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
		}
		canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
		canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
		// Drawn last so the shadows cover the text above and below the centre slot.
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), (int) (centerY - height / 2f));
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, (int) (centerY + height / 2f), getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from taking over the gesture during the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down by more than half an item brings the item before to the centre.
			int height = itemHeight();
			dragOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// With height 80 and currentItem 5, an offset of 50 rounds to 1, so target is 4 and
			// the offset becomes 50 - 80 = -30; item 4 is drawn where it already was, so nothing
			// jumps.
			int target = Math.max(0, Math.min(adapter.items.length - 1,
					currentItem - Math.round((float) dragOffset / height)));
			// At the first or last item the target cannot move, so the clamp stops the drag at
			// half an item: at item 0 an offset of 50 is held at 40.
			dragOffset = Math.max(-height / 2, Math.min(height / 2, dragOffset - (currentItem - target) * height));
			setCurrentItem(target);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the column snaps back so the current item sits exactly centred.
			dragOffset = 0;
			invalidate();
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming here.
		return true;
	}
}
