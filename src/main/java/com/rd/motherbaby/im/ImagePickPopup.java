/*
 * Builds a popup panel with take-photo, pick-photo and cancel buttons for choosing an image. The
 * caller's listener gets clicks from both photo buttons and has to tell them apart by view id.
 * Cancel, and a touch released above the pop_layout panel, just dismiss the popup. The window
 * fills the screen width, wraps its content height, takes focus and has a translucent dark
 * background.
 */
package com.rd.motherbaby.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rd.motherbaby.R;

public final class ImagePickPopup extends PopupWindow {

    private Button takePhotoButton;

    private Button pickPhotoButton;

    private Button cancelButton;

    View contentView;

    public ImagePickPopup(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's root parameters, so the window size is set
        // below with setWidth and setHeight.
        contentView = inflater.inflate(R.layout.im_pic_alert_dialog, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            private final ImagePickPopup popup = ImagePickPopup.this;

            @Override
            public final void onClick(View v) {
                popup.dismiss();
            }
        });

        //设置按钮监听
        pickPhotoButton.setOnClickListener(listener);
        // The caller's listener is not told when the popup is cancelled.
        takePhotoButton.setOnClickListener(listener);
        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果

        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {
            private final ImagePickPopup popup = ImagePickPopup.this;

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // pop_layout's top and event.getY() are both in contentView coordinates. With a
                // top of 900, a release at y 400 dismisses the popup and a release at y 1000 does
                // not.
                int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        popup.dismiss();
                    }
                }
                // Child buttons get their touches first; returning true claims the rest, so the
                // ACTION_UP reaches this check.
                return true;
            }
        });

    }
}
