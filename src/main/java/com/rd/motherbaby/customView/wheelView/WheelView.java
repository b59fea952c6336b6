/*
 * Lays out the adapter's item views in a vertical LinearLayout, one child per visible slot, and
 * changes the current item as the user drags. Each change rebuilds the children through fillItems,
 * which reuses the old views, and then tells the listeners. While dragging, scrollTo shifts the
 * children by dragOffset, and dispatchDraw keeps the two frame lines fixed around the middle
 * child.
 */
package com.rd.motherbaby.customView.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.rd.motherbaby.customView.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the adapter's item views with the current item in the middle, framed by two lines:
 * the user drags it up or down, the item that comes to the middle becomes the current one and the
 * listeners are told.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter adapter;
	/**
	 * Index of the item in the middle child.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	/** How far the items have been dragged from their place, less than half an item. */
	private int dragOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		linePaint.setColor(Color.LTGRAY);
	}

	/**
	 * A current item past the new adapter's end moves to its last item.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// An empty adapter leaves it at 0: min gives -1 and max lifts it back to 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		fillItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		fillItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int oldItem = currentItem;
		currentItem = index;
		// The views are refilled before the listeners run, so a listener that reads the wheel sees
		// the new item.
		fillItems();
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, oldItem, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Shows visibleItems items around the current one; places before the first item and after
	 * the last stay empty.
	 */
	private void fillItems() {
		if (adapter == null) {
			return;
		}
		// Old children go back to the adapter in order as convertView, so slot n reuses the view
		// that slot n had.
		List<View> oldViews = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldViews.add(getChildAt(i));
		}
		removeAllViews();
		// With 5 items and currentItem 0, indices -2 to 2 are filled; the first two slots get
		// empty items, so item 0 stays in the middle child.
		for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
			View convertView = oldViews.isEmpty() ? null : oldViews.remove(0);
			View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, convertView, this)
					: adapter.getEmptyItem(convertView, this);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View middle = getChildAt(visibleItems / 2);
		if (middle != null) {
			// The canvas is shifted by the scroll, so adding getScrollY holds the lines at the
			// middle slot while the items move under them.
			canvas.drawLine(0, middle.getTop() + getScrollY(), getWidth(), middle.getTop() + getScrollY(), linePaint);
			canvas.drawLine(0, middle.getBottom() + getScrollY(), getWidth(), middle.getBottom() + getScrollY(), linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down by more than half an item brings the item before to the middle.
			int height = Math.max(1, getChildAt(0).getHeight());
			dragOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			int target = Math.max(0, Math.min(adapter.getItemsCount() - 1,
					currentItem - Math.round((float) dragOffset / height)));
			// After a change of item the offset loses one item height per step, so the rebuilt
			// children land where the old ones were; at the ends the clamp stops the drag at half
			// an item.
			dragOffset = Math.max(-height / 2, Math.min(height / 2, dragOffset - (currentItem - target) * height));
			setCurrentItem(target);
			// Scrolling by minus the offset moves the children down as the finger moves down.
			scrollTo(0, -dragOffset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			scrollTo(0, 0);
			break;
		}
		return true;
	}
}
