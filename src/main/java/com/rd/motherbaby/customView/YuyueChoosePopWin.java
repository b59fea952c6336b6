/*
 * Shows a full-screen popup for booking a doctor's visit one day at a time, with a price line, the
 * current day, previous and next buttons, and 15 time-slot views. The constructor only stores the
 * activity, doctor, visit info and its day list. initView must run before any other method,
 * because it inflates the layout and creates the slot array and the buttons. showYuyueInfo moves
 * to a day by index and updates the buttons and which slots are enabled. Slot taps go to the
 * listener passed to setOnClickListener, which can read the chosen day through getCurrentDay.
 */
package com.rd.motherbaby.customView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.DoctoryDetailInfo;
import com.rd.motherbaby.vo.DayInfo;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.List;

public class YuyueChoosePopWin extends PopupWindow implements View.OnClickListener
{
	/**
	 * Slot views tv_time0 to tv_time14, each matching one character of a day's timeStr by
	 * position.
	 */
	private TextView[] textViews;

	private List<DayInfo> list;

	private TextView tv_price, tv_presentDay, tv_telPhone;

	private Button btn_nextday, btn_preday;

	private ImageView iv_shouqi;
	/**
	 * Position in list of the day on screen; the previous and next buttons, showYuyueInfo and
	 * getCurrentDay all use it.
	 */
	private int index = 0;

	private Activity activity;
	private DoctorInfo doctor;
	private DoctoryDetailInfo.VisitInfo visitInfo;

	private String amount;
	private LinearLayout ll_bottom;

	public YuyueChoosePopWin(Activity activity, DoctorInfo doctor, DoctoryDetailInfo.VisitInfo visitInfo)
	{
		// Null content at full width and height; initView supplies the view later.
		super(null, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.activity = activity;
		this.visitInfo = visitInfo;
		this.doctor = doctor;
		this.list = visitInfo.getDayList();
	}

	@SuppressLint("ClickableViewAccessibility")
	public void initView()
	{
		View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_yuyue_mode, null);
		setContentView(contentView);

		tv_price = (TextView) contentView.findViewById(R.id.tv_price);
		iv_shouqi = (ImageView) contentView.findViewById(R.id.iv_shouqi);
		tv_presentDay = (TextView) contentView.findViewById(R.id.tv_presentDay);
		btn_preday = (Button) contentView.findViewById(R.id.btn_preday);
		btn_nextday = (Button) contentView.findViewById(R.id.btn_nextday);
		tv_telPhone = (TextView) contentView.findViewById(R.id.tv_telPhone);

		ll_bottom = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
		// 拦截底部区域的触摸，避免点击时关闭弹窗
		ll_bottom.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				return true;
			}
		});
		// Touches that reach the root without being handled close the popup; returning false lets
		// the event carry on.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				dismiss();
				return false;
			}
		});
		textViews = new TextView[15];
		textViews[0] = (TextView) contentView.findViewById(R.id.tv_time0);
		textViews[1] = (TextView) contentView.findViewById(R.id.tv_time1);
		textViews[2] = (TextView) contentView.findViewById(R.id.tv_time2);
		textViews[3] = (TextView) contentView.findViewById(R.id.tv_time3);
		textViews[4] = (TextView) contentView.findViewById(R.id.tv_time4);
		textViews[5] = (TextView) contentView.findViewById(R.id.tv_time5);
		textViews[6] = (TextView) contentView.findViewById(R.id.tv_time6);
		textViews[7] = (TextView) contentView.findViewById(R.id.tv_time7);
		textViews[8] = (TextView) contentView.findViewById(R.id.tv_time8);
		textViews[9] = (TextView) contentView.findViewById(R.id.tv_time9);
		textViews[10] = (TextView) contentView.findViewById(R.id.tv_time10);
		textViews[11] = (TextView) contentView.findViewById(R.id.tv_time11);
		textViews[12] = (TextView) contentView.findViewById(R.id.tv_time12);

		textViews[13] = (TextView) contentView.findViewById(R.id.tv_time13);
		textViews[14] = (TextView) contentView.findViewById(R.id.tv_time14);

		registerListener();
		tv_price.setText("价格：" + visitInfo.getPrice() + "元/" + visitInfo.getUnit());
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	/**
	 * Gives every slot the same listener, so the caller tells slots apart by the view it receives;
	 * slots disabled in showYuyueInfo get no clicks.
	 */
	public void setOnClickListener(View.OnClickListener listener)
	{
		textViews[0].setOnClickListener(listener);
		textViews[1].setOnClickListener(listener);
		textViews[2].setOnClickListener(listener);
		textViews[3].setOnClickListener(listener);
		textViews[4].setOnClickListener(listener);
		textViews[5].setOnClickListener(listener);
		textViews[6].setOnClickListener(listener);
		textViews[7].setOnClickListener(listener);
		textViews[8].setOnClickListener(listener);
		textViews[9].setOnClickListener(listener);
		textViews[10].setOnClickListener(listener);
		textViews[11].setOnClickListener(listener);
		textViews[12].setOnClickListener(listener);
		textViews[14].setOnClickListener(listener);
		textViews[13].setOnClickListener(listener);
	}

	public void registerListener()
	{
		btn_nextday.setOnClickListener(this);
		btn_preday.setOnClickListener(this);
		tv_telPhone.setOnClickListener(this);
		iv_shouqi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_preday:
				// These bounds checks match the disabled buttons: with 3 days, previous does
				// nothing at index 0 and next does nothing at index 2.
				if (index > 0)
				{
					index--;
					showYuyueInfo(index);
				}
				break;
			case R.id.btn_nextday:
				if (index < list.size() - 1)
				{
					index++;
					showYuyueInfo(index);
				}

				break;
			case R.id.tv_telPhone:
				// ACTION_CALL places the call directly rather than opening the dialer, so the app
				// needs the CALL_PHONE permission; the number is whatever the phone view currently
				// shows.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
						+ tv_telPhone.getText().toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				// 拨号后继续执行下面的关闭弹窗
			case R.id.iv_shouqi:
				dismiss();
				break;

		}
	}

	/**
	 * Throws IndexOutOfBoundsException if the day list is empty.
	 */
	public String getCurrentDay()
	{
		return list.get(index).getDay();
	}

	public void showYuyueInfo(int index)
	{

		this.index = index;
		// At either end of the list the matching button is disabled; with a single day, both are.
		if (index == 0)
		{
			btn_preday.setEnabled(false);
		} else
		{
			if (!btn_preday.isEnabled())
			{
				btn_preday.setEnabled(true);
			}
		}
		if (index == list.size() - 1)
		{
			btn_nextday.setEnabled(false);
		} else
		{
			if (!btn_nextday.isEnabled())
			{
				btn_nextday.setEnabled(true);
			}
		}
		DayInfo dayinfo = list.get(index);
		tv_presentDay.setText(dayinfo.getDay());

		// timeStr 中每一位对应一个时段，'0' 表示不可预约
		for (int i = 0; i < dayinfo.getTimeStr().length(); i++)
		{
			if ('0' == dayinfo.getTimeStr().charAt(i))
			{
				if (textViews[i].isEnabled())
				{
					textViews[i].setEnabled(false);
				}
			} else
			{
				if (!textViews[i].isEnabled())
				{
					textViews[i].setEnabled(true);
				}

			}
		}
	}

}
