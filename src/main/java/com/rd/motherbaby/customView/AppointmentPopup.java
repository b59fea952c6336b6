/*
 * Shows a full-screen popup for booking a visit, with a price line, a day label with previous and
 * next buttons, and fifteen time slots that are switched on or off for each day. Call initView
 * first. It inflates the views that setDayIndex and setTimeClickListener use. dayIndex is the
 * shared cursor into dayList. The arrow buttons move it by one, and setDayIndex redraws the label,
 * the arrow states and the slots. A touch outside the bottom panel closes the popup, and so do the
 * collapse icon and starting a call from the phone label.
 */
package com.rd.motherbaby.customView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

public final class AppointmentPopup extends PopupWindow implements View.OnClickListener
{
    private Activity            activity;
    private LinearLayout        bottomLayout;
    private TextView            phoneView;
    private TextView            priceView;

    private TextView[]          timeViews;
    private List<DayInfo>       dayList;

    private DoctoryDetailInfo.VisitInfo visitInfo;
    private DoctorInfo          doctorInfo;

    private TextView            presentDayView;

    private Button              prevDayButton;
    private Button              nextDayButton;
    /**
     * Index into dayList of the day on screen. The arrow buttons keep it between 0 and
     * dayList.size() - 1.
     */
    private int                 dayIndex       = 0;
    private ImageView           collapseButton;

    private String              selectedDay;

    @SuppressLint({ "InflateParams", "NewApi" })
    public AppointmentPopup(Activity activity, DoctorInfo doctorInfo, DoctoryDetailInfo.VisitInfo visitInfo)
    {
        // No content view is given yet, because initView sets it. MATCH_PARENT both ways makes the
        // popup cover the screen, so the root view gets touches outside the panel.
        super(null,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.visitInfo = visitInfo;
        this.doctorInfo = doctorInfo;
        // visitInfo must be non-null. Its day list is read here and kept for the life of the
        // popup.
        this.dayList = visitInfo.getDayList();
    }

    public void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pop_yuyue_mode, null);
        setContentView(view);

        priceView = (TextView) view.findViewById(R.id.tv_price);
        collapseButton = (ImageView) view.findViewById(R.id.iv_shouqi);
        presentDayView = (TextView) view.findViewById(R.id.tv_presentDay);
        prevDayButton = (Button) view.findViewById(R.id.btn_preday);
        nextDayButton = (Button) view.findViewById(R.id.btn_nextday);

        phoneView = (TextView) view.findViewById(R.id.tv_telPhone);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // Consuming every touch on the panel keeps it from reaching the root listener below, so a
        // tap inside the panel does not close the popup.
        bottomLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        // Any touch that reaches the root, meaning one outside the bottom panel, dismisses the
        // popup. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                dismiss();
                return false;
            }
        });
        // Slot j pairs with character j of a day's time string in setDayIndex.
        timeViews = new TextView[15];
        timeViews[0] = (TextView) view.findViewById(R.id.tv_time0);
        timeViews[1] = (TextView) view.findViewById(R.id.tv_time1);
        timeViews[2] = (TextView) view.findViewById(R.id.tv_time2);
        timeViews[3] = (TextView) view.findViewById(R.id.tv_time3);
        timeViews[4] = (TextView) view.findViewById(R.id.tv_time4);
        timeViews[5] = (TextView) view.findViewById(R.id.tv_time5);
        timeViews[6] = (TextView) view.findViewById(R.id.tv_time6);
        timeViews[7] = (TextView) view.findViewById(R.id.tv_time7);
        timeViews[8] = (TextView) view.findViewById(R.id.tv_time8);
        timeViews[9] = (TextView) view.findViewById(R.id.tv_time9);
        timeViews[10] = (TextView) view.findViewById(R.id.tv_time10);
        timeViews[11] = (TextView) view.findViewById(R.id.tv_time11);
        timeViews[12] = (TextView) view.findViewById(R.id.tv_time12);
        timeViews[13] = (TextView) view.findViewById(R.id.tv_time13);
        timeViews[14] = (TextView) view.findViewById(R.id.tv_time14);

        nextDayButton.setOnClickListener(this);
        prevDayButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        collapseButton.setOnClickListener(this);

        // For example, a price of 50 with unit 次 shows as 价格：50元/次.
        priceView.setText("价格：" + visitInfo.getPrice() + "元/" + visitInfo.getUnit());
    }

    public void setSelectedDay(String day)
    {
        this.selectedDay = day;
    }

    /**
     * All fifteen slots share one listener, so the handler must tell them apart by the clicked
     * view. Call this only after initView.
     */
    public void setTimeClickListener(View.OnClickListener onClickListener)
    {
        timeViews[0].setOnClickListener(onClickListener);
        timeViews[1].setOnClickListener(onClickListener);
        timeViews[2].setOnClickListener(onClickListener);
        timeViews[3].setOnClickListener(onClickListener);
        timeViews[4].setOnClickListener(onClickListener);
        timeViews[5].setOnClickListener(onClickListener);
        timeViews[6].setOnClickListener(onClickListener);
        timeViews[7].setOnClickListener(onClickListener);
        timeViews[8].setOnClickListener(onClickListener);
        timeViews[9].setOnClickListener(onClickListener);
        timeViews[10].setOnClickListener(onClickListener);
        timeViews[11].setOnClickListener(onClickListener);
        timeViews[12].setOnClickListener(onClickListener);
        timeViews[14].setOnClickListener(onClickListener);
        timeViews[13].setOnClickListener(onClickListener);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // switch to previous date
            case R.id.btn_preday:
                // Moves back only while above 0, so the cursor never goes negative.
                if (dayIndex > 0)
                {
                    setDayIndex(--dayIndex);
                }
                break;
            case R.id.iv_shouqi:
                dismiss();
                break;
            // switch to next date
            case R.id.btn_nextday:
                // Moves forward only below the last index, so with a single day neither arrow
                // moves the cursor.
                if (dayIndex < dayList.size() - 1)
                {
                    setDayIndex(++dayIndex);
                }
                break;
            // dial the number shown, then close the popup
            case R.id.tv_telPhone:
                // ACTION_CALL places the call directly, which Android allows only with the
                // CALL_PHONE permission. The number is whatever text phoneView holds.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phoneView.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the day string at the current cursor. It throws if dayList is empty.
     */
    public String getDay2()
    {
        return dayList.get(dayIndex).getDay();
    }

    /**
     * index must be a valid position in dayList, or the get below throws.
     */
    public void setDayIndex(int index)
    {
        this.dayIndex = index;
        // With a single day, index 0 is also the last, so both arrows end up disabled.
        if (index == 0)
        {
            prevDayButton.setEnabled(false);
        } else
        {
            if (!prevDayButton.isEnabled())
                prevDayButton.setEnabled(true);
        }
        if (index == dayList.size() - 1)
        {
            nextDayButton.setEnabled(false);
        } else
        {
            if (!nextDayButton.isEnabled())
                nextDayButton.setEnabled(true);
        }
        DayInfo dayInfo = dayList.get(index);
        presentDayView.setText(dayInfo.getDay());

        // Each character is one slot: '0' disables it and any other character enables it. For
        // "101", slots 0 and 2 are enabled and slot 1 is disabled. Slots past the string's length
        // keep their previous state.
        for (int j = 0; j < dayInfo.getTimeStr().length(); j++)
        {

            if ('0' == dayInfo.getTimeStr().charAt(j))
            {

                if (timeViews[j].isEnabled())
                    timeViews[j].setEnabled(false);
            } else
            {
                if (!timeViews[j].isEnabled())
                    timeViews[j].setEnabled(true);

            }
        }
    }
}
