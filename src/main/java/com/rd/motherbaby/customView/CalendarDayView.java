/*
 * Draws one cell of a month grid and reports taps on it. setData stores the date and flags, while
 * setSelected and the package-visible pressed field control the border. onDraw paints in layers: a
 * grey canvas, a white or pink rounded cell, a red border when the cell is selected, focused or
 * pressed, an optional icon, and the centred day number. Days outside the shown month draw no
 * number and ignore clicks. toCalendar rebuilds the stored date.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.JiyijiActivity;

import java.util.Calendar;

public final class CalendarDayView extends View
{
    public static int   defaultWidth        = 100;
    private RectF       bounds              = new RectF();
    private Paint       paint               = new Paint();
    private String      text                = "";
    private int         year                = 0;
    private int         month               = 0;
    private int         dayOfMonth          = 0;
    private boolean     selected            = false;
    boolean             pressed             = false;
    private boolean     hasMark             = false;
    boolean             inMonth             = false;
    private boolean     marked              = false;
    private boolean     highlighted         = false;
    private OnDayClickListener    listener            = null;

    public CalendarDayView(Context context, int width, int height)
    {
        super(context);
        setFocusable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    /**
     * clear() zeroes every field first, so the result is midnight of the stored date with no time
     * carried over from getInstance. month follows Calendar's zero-based numbering.
     */
    public Calendar toCalendar()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
        return calendar;
    }

    /**
     * month and presentMonth are compared directly, so both must use the same numbering. The
     * Boolean arguments are unboxed, so a null throws.
     */
    public void setData(int year, int month, int day, Boolean pmarked, Boolean highlighted,
            int presentMonth)
    {
        this.year = year;
        this.month = month;
        this.dayOfMonth = day;
        this.text = Integer.toString(dayOfMonth);
        // 判断是否属于当前月
        this.inMonth = month == presentMonth;
        this.marked = pmarked;
        this.highlighted = highlighted;
    }

    public void setHasMark(boolean hasMark)
    {
        this.hasMark = hasMark;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // After the inset, the cell runs from 3 to width - 3 px, which leaves a strip of grey
        // around each cell.
        bounds.set(2, 2, getWidth() - 2, getHeight() - 2);
        bounds.inset(1, 1);
        final boolean focus = isFocused() || pressed;
       
        // --First:绘制背景--
        // 首先绘制整个面板的总背景色
        canvas.drawColor(Color.parseColor("#eeeeee"));
        // 绘制日期格子背景
        Paint bgpaint = new Paint();
        // Pink is used only for a marked day inside the month. Marked days outside it stay white.
        if (inMonth)
        {
            if (marked)
            {
                bgpaint.setColor(Color.parseColor("#fe98ab"));
            } else
            {
                bgpaint.setColor(Color.WHITE);
            }
        } else
        {
            bgpaint.setColor(Color.WHITE);
        }
        canvas.drawRoundRect(bounds, 5, 5, bgpaint);

        // --Second:绘制边框--
        // 绘制格子边框（如果是选中状态或按住状态，则边框置红）
        Paint borderpaint = new Paint();
        borderpaint.setStyle(Paint.Style.STROKE);
        RectF rectf = new RectF();
        rectf.set(3, 3, getWidth() - 3, getHeight() - 3);
        rectf.inset(1, 1);
        
        // The border rect sits 4 px in from each edge, just inside the filled cell.
        if (selected || focus)
        {
            Paint borderpaintselect = new Paint();
            borderpaintselect.setStyle(Paint.Style.STROKE);
            borderpaintselect.setStrokeWidth(2f);
            borderpaintselect.setColor(Color.RED);
            canvas.drawRoundRect(rectf, 5, 5, borderpaintselect);
        }

        // The icon is decoded from resources on every draw and placed 4 px right of the cell's
        // left edge, 7 px from the top.
        if (hasMark)
        {
            int left = (int) bounds.left + 4;
            Bitmap yuanbitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.act_jiyiji_youshu);
            canvas.drawBitmap(yuanbitmap, left, 7, null);
        }
        // Finally:绘制文字(Day of Month)
        if (inMonth)
        {
            float textsize = bounds.left;
            paint.setTypeface(null);
            paint.setAntiAlias(true);
            paint.setShader(null);
            paint.setFakeBoldText(true);
            paint.setTextSize(28);
            paint.setColor(JiyijiActivity.colorPresentMonthFont);
            paint.setUnderlineText(false);

            /**计算文字宽度，让文字居中*/
            int numberWidth = (int) paint.measureText(text);
            // Centres the number. In a 100 px view the cell starts at 3 with width 94, so a 30 px
            // wide number starts at 3 + 47 - 15 = 35.
            int left = (int) bounds.left + ((int) bounds.width() >> 1) - (numberWidth >> 1);

            int textTop = (int) (-paint.ascent() + paint.descent());
            // Puts the baseline so the text height is centred vertically, then raises it by the
            // font's bottom metric.
            int top = (int) (getHeight() - ((getHeight() - textTop) / 2) - paint.getFontMetrics().bottom);
            if (marked)
                paint.setColor(Color.WHITE);
            else
                paint.setColor(Color.BLACK);
            canvas.drawText(text, left, top, paint);

        }
    }

    @Override
    public void setSelected(boolean value)
    {
        // Redraws only when the state actually changes.
        if (selected != value)
        {
            this.selected = value;
            invalidate();
        }
    }

    /**
     * The click handler is installed here, so taps do nothing until a listener is set. Only
     * in-month days clear pressed, redraw and notify.
     */
    public void setOnDayClickListener(OnDayClickListener listener)
    {
        this.listener = listener;
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (inMonth)
                {
                    pressed = false;
                    invalidate();
                    notifyClick();
                }
            }
        });
    }

    /**
     * Passes this view to the listener, and does nothing when none is set.
     */
    public void notifyClick()
    {
        if (listener != null)
        {
            listener.onDayClick(this);
        }
    }

}
