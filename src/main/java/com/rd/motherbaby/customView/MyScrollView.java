/*
 * ScrollView that reports each change of its vertical scroll position to an IndexListener as
 * onIndexChanged(y), before the normal scroll handling runs; with no listener set, it behaves as a
 * plain ScrollView.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private IndexListener scrollListener = null;
    
	private Context context;
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.context = context;
    }

    public MyScrollView(Context context) 
    {
        super(context);
        this.context = context;

    }

   @Override
    protected void onScrollChanged( int x, int y, int oldx, int oldy) 
   {
           // The listener receives only the new y offset; x and the previous offsets are not
           // passed on.
           if(scrollListener != null)
           {
        	   scrollListener.onIndexChanged(y);
           }
           super.onScrollChanged(x, y, oldx, oldy);
    }

    public final void setScrollChangeListener(IndexListener scrollListener) 
    {
    	this.scrollListener = scrollListener;
    }
}
