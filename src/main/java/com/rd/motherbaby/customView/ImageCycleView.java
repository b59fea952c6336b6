/*
 * Holds a ViewPager and an array of image views for an automatic picture carousel, with a Handler
 * and a 10000 ms interval available for scheduling the ticker below.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

// 自动循环播放图片的控件
public class ImageCycleView extends LinearLayout {
	 ViewPager viewPager = null; 
	private ImageView imageView = null;       
	ImageView[] imageViews = null;       
	int currentIndex = 0;   
	 // 图片滚动任务  
   private Handler mHandler = new Handler();  
   // 轮播间隔
   private int cycleInterval = 10000;   
   
   // 图片自动轮播Runnable
   private Runnable mTicker = new Runnable() {  
       // Each run moves the pager one page forward and wraps to the first page after the last one,
       // so with three images index 2 becomes 0; nothing happens until imageViews is set.
       public void run() {  
           if (imageViews != null) {  
               // 控制滚动顺序,到最后一张后回到第一张
               currentIndex++;  
               if (currentIndex == imageViews.length) {  
                   currentIndex = 0;  
               }  
               viewPager.setCurrentItem(currentIndex);// 更新viewpager内容,完成一次循环滚动;  
           }  
       }  
   };   
	
	public ImageCycleView(Context context) {
		super(context);
		
	}
	    
}
