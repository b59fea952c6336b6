/*
 * Draws one day cell of a month calendar grid and reports taps on it. setData fills in the date,
 * whether it is today, whether it falls in the month being shown and whether a record exists;
 * setData does not redraw by itself. onDraw then paints a grey backdrop, a rounded white or pink
 * tile, a red frame when selected or focused, a record marker and, only for days of the shown
 * month, the centred day number. setItemClick installs a click listener that passes taps on
 * active-month days to the OnItemClick callback. Text and background colours come from static
 * fields of JiyijiActivity.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.JiyijiActivity;

import java.util.Calendar;

public class DateWidgetDayCell extends View {

    /**
     * Stays null until setItemClick is called; doItemClick checks for null, so clicks before that
     * do nothing.
     */
    private OnItemClick itemClick = null;

    private Paint pt = new Paint();
    private RectF rect = new RectF();

    /**
     * Passed straight to Paint.setTextSize, so it is in raw pixels and does not scale with screen
     * density.
     */
    private static final int fTextSize = 28;
    /**
     * Holds the text that drawDayNumber draws. It is empty until setData turns the day number into
     * a string.
     */
    private String sDate = "";
    private int iDateYear = 0;
    private int iDateMonth = 0;
    private int iDateDay = 0;
    private boolean bSelected = false;
    private boolean bIsActiveMonth = false;
    private boolean bToday = false;
    /**
     * IsViewFocused treats this as focus. The click handler clears it before redrawing.
     */
    private boolean bTouchedDown = false;
    private boolean bHoliday = false;//是否节假日
    private boolean hasRecord = false;// 是否有记录

    /**
     * The cell takes a fixed pixel size through LinearLayout params. It is made focusable so that
     * isFocused can become true and the red frame can be drawn.
     */
    public DateWidgetDayCell(Context context, int iWidth, int iHeight) {
        super(context);
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
    }

    public boolean isbIsActiveMonth() {
        return bIsActiveMonth;
    }

    public void setbIsActiveMonth(boolean bIsActiveMonth) {
        this.bIsActiveMonth = bIsActiveMonth;
    }

    // 获取日期时间
    public Calendar getDate() {
        // clear() resets every field first, so the result is midnight on the stored day. The month
        // is Calendar's zero-based month, so 0 means January.
        Calendar calDate = Calendar.getInstance();
        calDate.clear();
        calDate.set(Calendar.YEAR, iDateYear);
        calDate.set(Calendar.MONTH, iDateMonth);
        calDate.set(Calendar.DATE, iDateDay);
        return calDate;
    }

    // 设置日期时间
    public void setData(int iYear, int iMonth, int iDay, Boolean bToday, Boolean bHoliday, int iActiveMonth, boolean hasRecord) {
        // The active-month check compares only the month number, not the year. For example, iMonth
        // 3 with iActiveMonth 3 gives true. No invalidate happens here, so the caller must trigger
        // the redraw.
        iDateYear = iYear;
        iDateMonth = iMonth;
        iDateDay = iDay;
        sDate = Integer.toString(iDateDay);
        bIsActiveMonth = (iDateMonth == iActiveMonth);
        this.bToday = bToday;
        this.bHoliday = bHoliday;
        this.hasRecord = hasRecord;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Setting 2 and then insetting by 1 leaves a 3-pixel margin. For a 100x80 cell the tile
        // rect becomes (3,3,97,77).
        rect.set(2, 2, getWidth() - 2, getHeight() - 2);
        rect.inset(1, 1);
        boolean bFocused = IsViewFocused();
        drawDayView(canvas, bFocused);
        // Days outside the shown month keep their tile but get no number.
        if (bIsActiveMonth) {
            drawDayNumber(canvas);
        }
    }

    public boolean IsViewFocused() {
        return (isFocused() || bTouchedDown);
    }

    private void drawDayView(Canvas canvas, boolean bFocused) {
        // The whole view is filled grey first, so the margin around the rounded tile shows grey.
        canvas.drawColor(Color.parseColor("#eeeeee"));

        Paint paint = new Paint();
        // bg color
        if (bIsActiveMonth) {
            // Only today within the shown month gets the pink tile; every other cell is white.
            if (bToday) {
                paint.setColor(Color.parseColor("#fe98ab"));
            } else {
                paint.setColor(Color.WHITE);
            }

        } else {
            paint.setColor(Color.WHITE);
        }

        canvas.drawRoundRect(rect, 5, 5, paint);
        // 边框
        Paint paint_bianjie = new Paint();
        paint_bianjie.setStyle(Paint.Style.STROKE);// 只是描边
        RectF rect_biankuang = new RectF();
        // The frame rect sits one pixel inside the tile. For 100x80 it is (4,4,96,76).
        rect_biankuang.set(3, 3, getWidth() - 3, getHeight() - 3);
        rect_biankuang.inset(1, 1);

        // A frame is drawn when setSelected(true) was called, or when the view has focus, or when
        // it is touched down.
        if (this.bSelected || bFocused) {
            Paint paint_select = new Paint();
            paint_select.setStyle(Paint.Style.STROKE);
            paint_select.setStrokeWidth(2);
            paint_select.setColor(Color.RED);
            canvas.drawRoundRect(rect_biankuang, 5, 5, paint_select);
        }

        // The marker bitmap is decoded from resources on each draw and placed near the top-left,
        // at x = rect.left + 4 (7 for the usual rect) and y = 7.
        if (hasRecord) {
            int x = (int) rect.left + 4;
            int y = 7;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.act_jiyiji_youshu);
            canvas.drawBitmap(bmp, x, y, null);
        }
    }

    // end drawDayView()

    public void drawDayNumber(Canvas canvas) {
        // drawDayNumber is called by onDraw only for active-month days. It relies on rect having
        // been set by onDraw first.
        int iPosX = (int) rect.left + 2;
        int iPosY = 0;
        pt.setTypeface(null);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setFakeBoldText(true);

        pt.setTextSize(fTextSize);
        pt.setColor(JiyijiActivity.colorPresentMonthFont);

        pt.setUnderlineText(false);

        // 文字水平居中、垂直居中
        iPosX = (int) rect.left + ((int) rect.width() >> 1) - ((int) pt.measureText(sDate) >> 1);
        // iPosX, computed just before, centres the text horizontally. With left 3, width 94 and
        // text width 30 it is 3 + 47 - 15 = 35. The baseline here centres the text vertically:
        // with height 80, text height 33 and a font bottom of 7 it is 80 - 23 - 7 = 50.
        iPosY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt.getFontMetrics().bottom);

        if (bToday) {
            pt.setColor(Color.WHITE);
        } else {
            pt.setColor(Color.BLACK);
        }

        canvas.drawText(sDate, iPosX, iPosY, pt);

    }

    /**
     * ascent() is negative, so negating it and adding descent gives the full text height in
     * pixels.
     */
    private int getTextHeight() {
        return (int) (-pt.ascent() + pt.descent());
    }

    /**
     * Only bToday decides the result: today's colour when true, otherwise the normal day
     * background.
     */
    public static int getColorBkg(boolean bHoliday, boolean bToday) {
        if (bToday) {
            return JiyijiActivity.colorToday;
        }
        return JiyijiActivity.colorDayBg;
    }

    
    /**
     * 设置是否选中
     */
    @Override
    public void setSelected(boolean b) {
        // The cell redraws only when the value actually changes. super.setSelected is not called,
        // so View's own selected state is left untouched.
        if (this.bSelected != b) {
            this.bSelected = b;
            invalidate();
        }
    }

    public interface OnItemClick {
        public void OnClick(DateWidgetDayCell item);
    }

    /**
     * Besides storing the callback, this installs the click listener. Clicks on days outside the
     * shown month are ignored, and for the others the touch flag is cleared and a redraw is
     * requested before the callback runs.
     */
    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bIsActiveMonth) {
                    bTouchedDown = false;
                    invalidate();
                    doItemClick();
                }
            }
        });
    }

    /**
     * 执行item_click
     */
    public void doItemClick() {
        if (itemClick != null) {
            itemClick.OnClick(this);
        }
    }

    /**
     * Fades the view from half to full opacity over ANIM_ALPHA_DURATION milliseconds.
     */
    public static void startAlphaAnimIn(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    /**
     * This is a mutable static field, so changing it alters the duration of every later
     * startAlphaAnimIn call.
     */
    public static int ANIM_ALPHA_DURATION = 100;

    /* 创建三角形 */
    public void CreateReminder(Canvas canvas, int Color) {
        // Draws a filled triangle in the tile's top-right corner whose two legs are a quarter of
        // the rect width. For a rect (3,3,97,77) the points are (73.5,3), (97,3) and (97,26.5).
        // The parameter named Color hides the Color class inside this method. The shared pt keeps
        // this style and colour afterwards.
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        pt.setColor(Color);
        Path path = new Path();

        path.moveTo(rect.right - rect.width() / 4, rect.top);// 此点为多边形的起点
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.right, rect.top + rect.width() / 4);
        path.lineTo(rect.right - rect.width() / 4, rect.top);
        path.close(); // 封闭

        canvas.drawPath(path, pt);
    }
    // end CreateReminder()
}
