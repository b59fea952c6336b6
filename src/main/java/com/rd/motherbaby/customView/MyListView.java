/*
 * ListView that adds a pull-to-refresh header and a pull-to-load footer. onTouchEvent turns finger
 * movement into header height or footer bottom margin. On release it decides whether to start a
 * refresh through FlowStateListener.onFlowStart or a load through onFlowEnd, then a Scroller
 * animates the header or footer back frame by frame in computeScroll, with scrollTarget recording
 * which of the two it drives. The owner must call stopRefresh or stopLoadMore when its work is
 * done, or pulls will not trigger that action again.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rd.motherbaby.R;

/**
 * MyListView 可实现下拉刷新，上拉加载效果的列表控件,组织ListViewHeader和ListViewFooter
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener{

	/**
	 * -1 marks that no previous touch position is known yet.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private FlowStateListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	private boolean loadingMore;
	private boolean footerAdded = false;
	private int totalItemCount;
	/**
	 * 0 when the Scroller drives the header height, 1 when it drives the footer bottom margin.
	 */
	private int scrollTarget;
	private ListViewHeader headerView;
	protected ListViewFooter footerView;
	private TextView headerTime;
	RelativeLayout headerContent;
	/**
	 * Full height of the header's content block, read after the first layout; dragging the header
	 * past it makes release start a refresh. It is 0 until then.
	 */
	int headerContentHeight;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The super call is needed because setOnScrollListener is overridden to store the caller's
		// listener; the list itself must still receive scroll events to keep totalItemCount
		// current.
		super.setOnScrollListener(this);

		// init header view
		headerView = new ListViewHeader(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		// init footer view
		footerView = new ListViewFooter(context);
		// The header's content height is only known after layout, so it is read once in the first
		// global layout callback and the listener is then removed.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerContentHeight = headerContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure ListViewFooter is added only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public final void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public final void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress and shows the footer in its normal state; a tap
			// on the footer then starts loading just like a pull.
			loadingMore = false;
			footerView.showContent();
			footerView.setState(0); // normal
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public final void stopRefresh() {
		// Clearing refreshing before resetHeader lets the header animate all the way closed
		// instead of holding at content height.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public final void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0); // normal
		}
	}

	public final void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	// has no effect beyond the type check
	private void invokeOnScrolling() {
		if (scrollListener instanceof ListScrollListener) {
			OnScrollListener current = scrollListener;
		}
	}

	private void resetHeader() {
		// Worked cases with headerContentHeight 120: height 0 does nothing; refreshing at 100
		// stays put; refreshing at 300 scrolls by -180 to 120 over 400 ms; not refreshing at 300
		// scrolls to 0.
		int height = headerView.getVisibleHeight();
		if (height == 0)
			return;
		if (refreshing && height <= headerContentHeight)
			return;
		int finalHeight = 0;
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}
	public final void resetFooterHint()
	{
		footerView.resetHint();
	}
	
	public final void hideFooterHint()
	{
		footerView.hideHint();
	}

	final void startLoadMore() 
	{
		// Marks loading and shows the progress bar before notifying the listener, so a later pull
		// cannot start another load until stopLoadMore.
		loadingMore = true;
		footerView.setState(2); // loading
		if (listener != null) {
			listener.onFlowEnd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a first event that is not ACTION_DOWN, giving a zero delta instead of measuring
		// from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				float newHeight = deltaY / 1.8f;
				headerView.setVisibleHeight((int) newHeight + headerView.getVisibleHeight());
				if (pullRefreshEnabled && !refreshing) {
					if (headerView.getVisibleHeight() > headerContentHeight) {
						headerView.setState(1); // ready
					} else {
						headerView.setState(0); // normal
					}
				}
				// Keeps the list pinned to the top while the header is being stretched.
				setSelection(0); // scroll to top each time
				invokeOnScrolling();

			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				float newHeight = -deltaY / 1.8f;
				// An upward drag gives a negative delta, so it is negated; past 50 pixels of
				// margin the footer shows ready, and a release above 50 starts loading.
				int height=(int) newHeight + footerView.getBottomMargin();
				if(pullLoadEnabled && !loadingMore)
				{
					if (height > 50) 
					{
						footerView.setState(1); // ready
					}
					else
					{
						footerView.setState(0); // normal
					}
				}
				footerView.setBottomMargin(height);
			}
			break;
		// Every action other than down and move, such as up or cancel, ends the gesture here.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && headerView.getVisibleHeight() > headerContentHeight) {
					headerView.setState(2); // refreshing
					// refreshing is only set when a listener exists, so without one the header
					// shows refreshing and then animates closed.
					if (listener != null && !refreshing) {
						listener.onFlowStart();
						refreshing = true;
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				// Whether or not loading started, a stretched footer springs back to zero margin
				// over 400 ms.
				final int bottomMargin = footerView.getBottomMargin();
				if(bottomMargin>0)
				{
					scrollTarget = 1;
					scroller.startScroll(0, bottomMargin, 0,-bottomMargin, 400);
					invalidate();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame copies its current y into the header height or
		// footer margin and posts another redraw, which calls this again until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else
			{
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The caller's listener is kept and called from this class's own callbacks instead of
		// replacing them.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved for onTouchEvent, which treats a gesture as a footer pull only when the last
		// visible position equals totalItemCount - 1.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public final void setListener(FlowStateListener listener) {
		this.listener = listener;
	}

}
