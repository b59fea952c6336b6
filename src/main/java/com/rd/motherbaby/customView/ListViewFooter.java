/*
 * Footer for the pull-to-load list, holding a content area, a progress bar and a hint text. It
 * lets the list switch between normal, ready and loading looks, and stretch the content by its
 * bottom margin while the user drags upward. It can also collapse the content or restore it when
 * loading is disabled or enabled.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;

public class ListViewFooter  extends LinearLayout{

    private Context context; 
    private View contentView; 
    private TextView hintTextView; 
    private View progressBar; 
	
    public ListViewFooter(Context context) 
    { 
        super(context); 
        this.context = context; 
        // The layout is inflated without a parent, so its layout params are set here after adding
        // it, making the footer as wide as the list.
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null); 
        addView(moreView); 
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
         
        contentView = moreView.findViewById(R.id.xlistview_footer_content); 
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar); 
        hintTextView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview); 
    }
    
    /**
     * resetHint and hideHint do the same thing: they blank the hint text and remove it from layout
     * with GONE, so it takes no space.
     */
    public final void resetHint()
    {
    	hintTextView.setText(" ");
    	hintTextView.setVisibility(View.GONE);
    	
    }
    
    
    
    public final void hideHint()
    {
    	hintTextView.setText(" ");
    	hintTextView.setVisibility(View.GONE);
    	
    }
    
    
    // state: 0 正常, 1 松开即加载, 2 加载中
    public final void setState(int state) 
    { 
        // The hint and progress bar start hidden, then only the one that fits the state is shown;
        // any value other than 1 or 2 is treated as normal.
        hintTextView.setVisibility(View.INVISIBLE); 
        progressBar.setVisibility(View.INVISIBLE); 
        hintTextView.setVisibility(View.INVISIBLE); 
        
        if (state == 1) 
        { 
            // Ready keeps whatever text the hint already has and only makes it visible.
            hintTextView.setVisibility(View.VISIBLE); 
        } 
        else if (state == 2) 
        { 
            progressBar.setVisibility(View.VISIBLE); 
        } 
        else{ 
            hintTextView.setVisibility(View.VISIBLE); 
            hintTextView.setText(R.string.listview_footer_hint_normal); 
        } 
    } 
     
    public final void setBottomMargin(int height) 
    { 
        // Negative heights are ignored rather than clamped, so the margin keeps its last value.
        if (height < 0)return ; 
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams(); 
        lp.bottomMargin = height; 
        contentView.setLayoutParams(lp); 
    } 
     
    public final int getBottomMargin() 
    { 
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams(); 
        return lp.bottomMargin; 
    } 
     
    public final void hideContent() 
    { 
        // A height of 0 collapses the content while the footer view itself stays in the list;
        // showContent gives the content back its natural height.
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams(); 
        lp.height = 0; 
        contentView.setLayoutParams(lp); 
    } 
     
    public final void showContent()
    { 
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams(); 
        lp.height = LayoutParams.WRAP_CONTENT; 
        contentView.setLayoutParams(lp); 
    } 
	
}
