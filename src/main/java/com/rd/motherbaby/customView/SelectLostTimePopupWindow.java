/*
 * Bottom-sliding popup with a wheel for choosing a duration from 1 to 24 hours or from 2 to 7
 * days. The constructor takes the current value, maps it to a wheel position with initIndex,
 * inflates the layout and wires Cancel to dismiss and OK to the caller's listener. Turning the
 * wheel rewrites mLostTime from the shared timeStrings table, and the caller reads the choice
 * through getLostTime.
 */
package com.rd.motherbaby.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.jiyiji.ArrayWheelAdapter;
import com.rd.motherbaby.customView.jiyiji.OnWheelChangedListener;
import com.rd.motherbaby.customView.jiyiji.WheelView;

/**
 * 功能描述:时长选择Dialog
 */
public class SelectLostTimePopupWindow extends PopupWindow {
    /**
     * The table has 30 entries: indexes 0 to 23 are 1 to 24 hours and indexes 24 to 29 are 2 to 7
     * days. Its order must match the mapping in initIndex.
     */
    private static String[] timeStrings = {"1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时",
            "8小时", "9小时", "10小时", "11小时", "12小时", "13小时", "14小时", "15小时", "16小时",
            "17小时", "18小时", "19小时", "20小时", "21小时", "22小时", "23小时", "24小时", "2天",
            "3天", "4天","5天", "6天","7天"};

    private Activity mContext;
    private View mView;
    private TextView tv_cancel;
    private TextView tv_ok;
    private WheelView wv_lose_time;
    /**
     * Holds the text of the current choice. It starts as the value passed in and is replaced
     * whenever the wheel moves.
     */
    private String mLostTime;
    /**
     * The default of 29 is the last table entry, "7天".
     */
    private int indexLostTime = 29;
    private View.OnClickListener mItemsOnClick;

    public String getLostTime() {
        return mLostTime;
    }

    /**
     * Constructor
     * @param context
     */
    public SelectLostTimePopupWindow(Activity context,String lostTime , View.OnClickListener itemsOnClick) {
        // A null or empty lostTime falls back to "7天". initIndex must run after mLostTime is set
        // and before initView, which uses the resulting index to position the wheel.
        super(context);

        if (!TextUtils.isEmpty(lostTime))
            this.mLostTime = lostTime;
        else
            this.mLostTime = "7天";

        initIndex();

        mContext = context;
        mItemsOnClick = itemsOnClick;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.select_lost_time_popup_window, null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Alpha 0xb0 out of 0xff gives a semi-transparent black popup background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        wv_lose_time= (WheelView) mView.findViewById(R.id.wv_lose_time);
        tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup does not dismiss itself on OK. The caller's listener decides what happens and
        // reads getLostTime.
        tv_ok.setOnClickListener(mItemsOnClick);

        initView();
    }

    private void initView(){
        wv_lose_time.setVisibility(View.VISIBLE);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(timeStrings, 12);
        wv_lose_time.setAdapter(adapter);
        wv_lose_time.setBackgroundColor(mContext.getResources().getColor(R.color.popup_window_bg_color));
        wv_lose_time.setVisibleItems(5);
        // This opens the wheel on the position that initIndex derived from the value passed in.
        wv_lose_time.setCurrentItem(indexLostTime);

        wv_lose_time.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(int newValue) {
                // The wheel position indexes timeStrings directly. For example, position 24 sets
                // "2天". If the wheel is never moved, the initial value stays.
                mLostTime = timeStrings[newValue];
            }
        });
    }

    /**
     * 根据传过来的数据计算wheelView初始位置
     */
    private void initIndex() {
        // Maps the text to its table index. For example, "3天" gives 25. Any text that matches no
        // entry, including "7天", gives 29, and mLostTime itself is left as passed in.
        if ("1小时".equals(mLostTime)) {
            indexLostTime = 0;
        } else if ("2小时".equals(mLostTime)) {
            indexLostTime = 1;
        } else if ("3小时".equals(mLostTime)) {
            indexLostTime = 2;
        } else if ("4小时".equals(mLostTime)) {
            indexLostTime = 3;
        } else if ("5小时".equals(mLostTime)) {
            indexLostTime = 4;
        } else if ("6小时".equals(mLostTime)) {
            indexLostTime = 5;
        } else if ("7小时".equals(mLostTime)) {
            indexLostTime = 6;
        } else if ("8小时".equals(mLostTime)) {
            indexLostTime = 7;
        } else if ("9小时".equals(mLostTime)) {
            indexLostTime = 8;
        } else if ("10小时".equals(mLostTime)) {
            indexLostTime = 9;
        } else if ("11小时".equals(mLostTime)) {
            indexLostTime = 10;
        } else if ("12小时".equals(mLostTime)) {
            indexLostTime = 11;
        } else if ("13小时".equals(mLostTime)) {
            indexLostTime = 12;
        } else if ("14小时".equals(mLostTime)) {
            indexLostTime = 13;
        } else if ("15小时".equals(mLostTime)) {
            indexLostTime = 14;
        } else if ("16小时".equals(mLostTime)) {
            indexLostTime = 15;
        } else if ("17小时".equals(mLostTime)) {
            indexLostTime = 16;
        } else if ("18小时".equals(mLostTime)) {
            indexLostTime = 17;
        } else if ("19小时".equals(mLostTime)) {
            indexLostTime = 18;
        } else if ("20小时".equals(mLostTime)) {
            indexLostTime = 19;
        } else if ("21小时".equals(mLostTime)) {
            indexLostTime = 20;
        } else if ("22小时".equals(mLostTime)) {
            indexLostTime = 21;
        } else if ("23小时".equals(mLostTime)) {
            indexLostTime = 22;
        } else if ("24小时".equals(mLostTime)) {
            indexLostTime = 23;
        }else if ("2天".equals(mLostTime)) {
            indexLostTime = 24;
        }else if ("3天".equals(mLostTime)) {
            indexLostTime = 25;
        }else if ("4天".equals(mLostTime)) {
            indexLostTime = 26;
        }else if ("5天".equals(mLostTime)) {
            indexLostTime = 27;
        }else if ("6天".equals(mLostTime)) {
            indexLostTime = 28;
        }else{
            indexLostTime= 29;
        }
    }
}
