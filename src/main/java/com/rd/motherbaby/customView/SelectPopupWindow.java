/*
 * Bottom-sliding popup with a numeric wheel for picking an age. The wheel position is always the
 * age minus one: the constructor's default age sets the starting position, and each wheel change
 * stores the position plus one. Cancel dismisses the popup, while OK runs the caller's listener,
 * which reads getAge.
 */
package com.rd.motherbaby.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.wheelView.OnWheelChangedListener;
import com.rd.motherbaby.customView.wheelView.WheelView;
import com.rd.motherbaby.customView.wheelView.adapters.NumericWheelAdapter;

/**
 * 功能描述:年龄选择Dialog
 */
public class SelectPopupWindow extends PopupWindow  {

    private Context mContext ;
    private View mView;
    private TextView tv_cancel;
    private TextView tv_ok;
    private WheelView wv_age;
    /**
     * Holds a 1-based age; the matching wheel position is age - 1.
     */
    private int age;
    private int mDefault;
    private View.OnClickListener mItemsOnClick;

    public int getAge() {
        return age;
    }

    /**
     * Constructor
     * @param context
     */
    public SelectPopupWindow(int defaultAge , Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // The default is stored before initView runs, because initView uses it to position the
        // wheel.
        this.age = defaultAge;
        mContext = context;
        mItemsOnClick = itemsOnClick;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.select_popup_window, null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        wv_age = (WheelView) mView.findViewById(R.id.wv_age);
        tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK does not dismiss here; the caller's listener reads getAge and handles the rest.
        tv_ok.setOnClickListener(mItemsOnClick);

        initView();
    }

    private void initView(){
        wv_age.setViewAdapter(new NumericWheelAdapter(mContext,1,100,"%d"));
        wv_age.setVisibleItems(7);
        // Position 0 is age 1. For example, a default of 30 opens the wheel at position 29.
        wv_age.setCurrentItem(age - 1);
        wv_age.setFadingEdgeLength(3);

        wv_age.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the position back to an age. For example, position 44 stores 45.
                age = newValue+1;
            }
        });
    }

}
