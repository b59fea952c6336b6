/*
 * Draws a 35 px tall weekday header cell with a white background and the weekday's Chinese name,
 * centred. Sunday and Saturday are drawn in red and other days in the activity's weekday colour.
 * setWeekday must be given a value from 1 to 7 before the first draw, as other values give no name
 * to draw.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.rd.motherbaby.activity.JiyijiActivity;

public final class WeekdayView extends View
{

    private Paint paint   = new Paint();
    private RectF bounds  = new RectF();
    private int   weekday = -1;

    public WeekdayView(Context context, int width)
    {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, 35);
        setLayoutParams(params);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);

        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(bounds, paint);

        paint.setTypeface(null);
        paint.setTextSize(22);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        String weekname = WeekUtil.getWeekName(weekday);
        if ("日".equals(weekname) || "六".equals(weekname))
        {
            paint.setColor(Color.RED);
        } else
        {
            paint.setColor(JiyijiActivity.colorWeekFont);
        }
        // 计算文字位置，使文字居中绘制
        int weekwidth = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(weekname) >> 1);
        int weekheight = (int) (getHeight() - ((getHeight() - (int) (-paint.ascent() + paint.descent())) / 2) - paint.getFontMetrics().bottom);

        canvas.drawText(weekname, weekwidth, weekheight, paint);

    }

    /**
     * Only stores the value and does not call invalidate, so the new name appears at the next
     * redraw.
     */
    public void setWeekday(int i)
    {
        weekday = i;

    }
}
