/*
 * Header for the pull-to-refresh list, whose content starts at zero height and grows from the
 * bottom as the list sets a larger visible height. setState switches between normal,
 * ready-to-release and refreshing, swapping the arrow for a progress bar while refreshing. It
 * flips the arrow with a half-turn animation only when moving into or out of ready, so the list
 * can call it on every move event without restarting animations.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;

/**
 * ListViewHeader 平拉开的界面头控制类
 */
public class ListViewHeader extends LinearLayout{

    private LinearLayout contentView; 
    private ImageView arrowView; 
    private ProgressBar progressBar; 
    private TextView hintView; 
    // 0 正常, 1 松开即刷新, 2 刷新中
    private int state = 0; 
     
    private Animation rotateUpAnimation; 
    private Animation rotateDownAnimation; 
     
    private final int refreshThreshold = 180; 
     
    public ListViewHeader(Context context) 
    { 
        super(context); 
        // 顶部刷新显示区域
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0); 
        contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listview_header, null); 
        addView(contentView, lp); 
       
       //设置head的整体显示方向 这里设置的是头部显示在最下边,也就是显示头部时由下边往上push出来
        setGravity(Gravity.BOTTOM); 
         
        arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow); 
        hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview); 
        progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar); 
         
        // Both animations turn the arrow half a turn around its center in 180 ms, and fill-after
        // keeps the arrow at its end angle once the animation finishes.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
        rotateUpAnimation.setDuration(180); 
        rotateUpAnimation.setFillAfter(true); 
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
        rotateDownAnimation.setDuration(180); 
        rotateDownAnimation.setFillAfter(true); 
    } 
     
    public final void setState(int status) 
    { 
        // Repeated calls with the same state return here, so animations restart only on a real
        // change.
        if (status == state) return ; 
          
        if (status == 2) 
        {
            //开始刷新了
        	arrowView.clearAnimation(); 
            arrowView.setVisibility(View.INVISIBLE); 
            progressBar.setVisibility(View.VISIBLE); 
        } 
        else 
        { 
            arrowView.setVisibility(View.VISIBLE); 
            progressBar.setVisibility(View.INVISIBLE); 
        } 
        // The cases below compare against the old state, which is why state is only updated at the
        // end.
        switch(status) 
        { 
            case 1: 
            	//到了要刷新的高度
                if (state != 1) { 
                    arrowView.clearAnimation(); 
                    arrowView.startAnimation(rotateUpAnimation); 
                    hintView.setText(R.string.pull_to_refresh_release_label); 
                } 
                break;
                
            case 2: 
                hintView.setText(R.string.listview_header_hint_loading); 
                break;
                
            case 0: 
            	//是正常状态的话
                // 表现为往上push的 根据不同状态
                if (state == 1) { arrowView.startAnimation(rotateDownAnimation);} 
                if (state == 2) { arrowView.clearAnimation(); } 
                hintView.setText(R.string.pull_to_refresh_pull_label); 
                break;
                
            default:
                break;
        } 
        state = status; 
    } 
     
    public final void setVisibleHeight(int height)
    { 
        // Negative heights are clamped to 0, so a fast upward drag fully closes the header.
        if (height < 0) height = 0; 
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams(); 
        lp.height = height; 
        contentView.setLayoutParams(lp); 
    } 
     
    public final int getVisibleHeight() 
    { 
        // This is the height from the last layout pass, so right after setVisibleHeight it can
        // still return the older value.
        return contentView.getHeight(); 
    } 
	
}
