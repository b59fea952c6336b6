/*
 * Lets the user pick a stage (preparing, pregnant or postpartum) on one wheel. Only while pregnant
 * can they also pick a week (0–39) and a day (1–7) on two more wheels. The constructor takes the
 * starting stage code, week and day and builds the popup, then initView fills the wheels from
 * them. The wheel listeners keep mStatus, mWeek and mDay in step with what is selected. Cancel
 * only dismisses, while OK runs the caller's listener, which reads the result through the three
 * getters.
 */
package com.rd.motherbaby.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.wheelView.OnWheelChangedListener;
import com.rd.motherbaby.customView.wheelView.WheelView;
import com.rd.motherbaby.customView.wheelView.adapters.ArrayWheelAdapter;

/**
 * 备孕、孕期、产后时间选择窗口类
 *
 */
public class SelectWeekPopupWindow extends PopupWindow
{

	private Context mContext;
	// 回调接口
	private View.OnClickListener mItemsOnClick;

	private View mView;
	private TextView tv_cancel, tv_ok;

	/**
	 * Wheel order fixes the stage codes: position 0 is "P", 1 is "B" and 2 is "A", matching the
	 * mapping in initView and in the status listener.
	 */
	private String[] statusArray = { "备孕", "怀孕", "产后" };
	/**
	 * A position equals its week number, so mWeek is also the wheel position; the 40 entries cover
	 * weeks 0 to 39.
	 */
	private String[] weeksArray = { "0周", "1周", "2周", "3周", "4周", "5周", "6周", "7周", "8周",
	        "9周", "10周", "11周", "12周", "13周", "14周", "15周", "16周", "17周", "18周", "19周",
	        "20周", "21周", "22周", "23周", "24周", "25周", "26周", "27周", "28周", "29周", "30周",
	        "31周", "32周", "33周", "34周", "35周", "36周", "37周", "38周", "39周" };
	/**
	 * A position is the day minus one: day 1 sits at position 0 and day 7 at position 6.
	 */
	private String[] daysArray = { "1天", "2天", "3天", "4天", "5天", "6天", "7天" };

	private WheelView wv_status, wv_weeks, wv_days;

	/**
	 * Kept as fields so the status listener can put the real lists back after swapping in adapters
	 * with one blank item.
	 */
	ArrayWheelAdapter<String> weeksAdapter;
	ArrayWheelAdapter<String> daysAdapter;

	/**
	 * Stage code "P", "B" or "A"; only "B" lets the week and day change.
	 */
	private String mStatus;
	private int mWeek;
	private int mDay;

	public String getmStatus() {
		return mStatus;
	}

	public int getmWeek() {
		return mWeek;
	}

	public int getmDay() {
		return mDay;
	}

	/**
	 * Stores the initial selection before initView reads it, and looks up every wheel and button
	 * first because initView uses the wheels.
	 */
	@SuppressWarnings("deprecation")
	public SelectWeekPopupWindow(String status, int week, int day, Activity context,
	        View.OnClickListener itemsOnClick)
	{
		super(context);
		this.mStatus = status;
		this.mWeek = week;
		this.mDay = day;
		this.mContext = context;
		this.mItemsOnClick = itemsOnClick;
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.select_week_popup_window, null);

		// 设置SelectWeekPopupWindow的View
		this.setContentView(mView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Black at alpha 0xb0, about 69% opaque, drawn behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		wv_status = (WheelView) mView.findViewById(R.id.wv_status);
		wv_weeks = (WheelView) mView.findViewById(R.id.wv_weeks);
		wv_days = (WheelView) mView.findViewById(R.id.wv_days);
		tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);

		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectWeekPopupWindow.this.dismiss();
			}
		});
		tv_ok.setOnClickListener(mItemsOnClick);

		initView();
	}

	private void initView()
	{
		ArrayWheelAdapter<String> statusAdapter = new ArrayWheelAdapter<String>(mContext,
		        statusArray);
		wv_status.setViewAdapter(statusAdapter);

		weeksAdapter = new ArrayWheelAdapter<String>(mContext, weeksArray);
		wv_weeks.setViewAdapter(weeksAdapter);
		daysAdapter = new ArrayWheelAdapter<String>(mContext, daysArray);
		wv_days.setViewAdapter(daysAdapter);

		wv_status.setVisibleItems(5);
		wv_weeks.setVisibleItems(5);
		wv_days.setVisibleItems(5);

		// A code other than P, A or B leaves the status wheel's position unset here.
		if ("P".equals(mStatus))
		{
			wv_status.setCurrentItem(0);
		} else if ("A".equals(mStatus))
		{
			wv_status.setCurrentItem(2);
		} else if ("B".equals(mStatus))
		{
			wv_status.setCurrentItem(1);
		}
		wv_weeks.setCurrentItem(mWeek);
		// Converts the 1-based day to a wheel position, e.g. day 3 goes to position 2.
		wv_days.setCurrentItem(mDay - 1);

		wv_status.addChangingListener(new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// 备孕:0，怀孕:1，产后:2；只有怀孕时可选周和天
				if (newValue == 0)
				{
					mStatus = "P";
					// Before pregnancy and after birth, weeks and days don't apply, so each wheel
					// shows one blank entry while mWeek and mDay keep their last pregnant values.
					wv_weeks.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[] { "" }));
					wv_days.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[] { "" }));
				} else if (newValue == 1)
				{
					mStatus = "B";
					wv_weeks.setViewAdapter(weeksAdapter);
					wv_days.setViewAdapter(daysAdapter);
					// Restores the saved positions, because the blank adapters only had position
					// 0; e.g. week 12, day 4 puts the wheels at 12 and 3.
					wv_weeks.setCurrentItem(mWeek);
					wv_days.setCurrentItem(mDay - 1);
				} else if (newValue == 2)
				{
					mStatus = "A";
					wv_weeks.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[] { "" }));
					wv_days.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[] { "" }));
				}
			}
		});
		wv_weeks.addChangingListener(new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// This check stops movement on the blank wheel from overwriting the saved week
				// while the stage is not pregnant.
				if ("B".equals(mStatus))
				{
					mWeek = newValue;
				}
			}
		});
		wv_days.addChangingListener(new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if ("B".equals(mStatus))
				{
					// Converts back to a 1-based day: position 6 stores day 7.
					mDay = newValue + 1;
				}
			}
		});

	}

}
