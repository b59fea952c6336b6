/*
 * EditText that shows a clear icon at its right edge while focused and non-empty, and empties the
 * field when a tap ends on that icon. Optionally, a text watcher regroups the input into
 * space-separated blocks of four characters, optionally led by a block of three, and moves the
 * cursor to the end.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rd.motherbaby.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener
{
    private Drawable clearIcon;
    boolean hasFocus;
    public boolean formatEnabled;	//是否格式
	boolean isFormatting = false;
	String formattedText = "";
	public boolean firstGroupOfThree;

    public ClearEditText(Context context) 
    {
        this(context, null);
    }
    
    public ClearEditText(Context context, AttributeSet attrs) 
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Taken from the right compound drawable set in XML, or else the default delete resource.
        // Bounds are set explicitly because setCompoundDrawables draws it at those bounds.
        clearIcon = this.getCompoundDrawables()[2];
        if (clearIcon == null) 
        {
            clearIcon = getResources().getDrawable(R.drawable.edit_delete_selector);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        
        addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				if(hasFocus)
				{
					setClearIconVisible(s.length() > 0);
				}
				if(formatEnabled)
				{
					if(!isFormatting)
					{
						// Set before setText, whose nested onTextChanged call only clears the
						// flag, so each edit is formatted once and the rewrite does not recurse.
						isFormatting = true;
						formattedText = "";
						String text = s.toString();
						// Spaces are stripped first, so earlier grouping is redone from scratch.
						// With firstGroupOfThree, "13812345678" becomes "138 1234 5678"; without
						// it, "1234567890" becomes "1234 5678 90".
						text = text.replace(" ", "");
						int start2 = 0;
						if(firstGroupOfThree)
						{
							// More than three characters are needed, so "138" stays as it is
							// rather than gaining a trailing space.
							if(3 < text.length())
							{
								formattedText += text.substring(0, 3) + " ";
								start2 += 3;
							}
						}
						int i = start2;
						// The strict test keeps the last block free of a trailing space:
						// "12345678" gives "1234 5678".
						for(; i + 4 < text.length(); i += 4)
						{
							formattedText += text.substring(i, i + 4) + " ";
						}
						formattedText += text.substring(i, text.length());
						
						setText(formattedText);
						setSelection(formattedText.length());
					}
					else
					{
						isFormatting = false;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
        	
        });
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        final int DRAWABLE_RIGHT = 2;
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            Drawable drawableRight = this.getCompoundDrawables()[DRAWABLE_RIGHT];
            if (drawableRight != null) 
            {
                // True when x falls in the strip taken by the right drawable and its drawable
                // padding; the event still goes to super afterwards.
                boolean isInnerWidth = event.getX() > this.getWidth() - this.getTotalPaddingRight() && event.getX() < this.getWidth() - getPaddingRight();
                if (isInnerWidth) 
                {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void onFocusChange(View v, boolean f)
    {
        this.hasFocus = f;
        if (f) 
        {
            setClearIconVisible(getText().length() > 0);
        } 
        else 
        {
            setClearIconVisible(false);
        }
    }

    /**
     * Sets if the clear icon has to be shown 
     *
     * @param visible <ul> 
     *                  <li> true : The icon clear is shown </li>
     *                  <li> false : The icon clear does not show </li>
     *                </ul>
     */
    protected final void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? clearIcon : null;
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
