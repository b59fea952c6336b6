/*
 * Draws one of four chart kinds picked by chartType: a table (2), a line chart (3), a bar chart
 * (4), or bars with extra lines on a second Y axis (5). Call setChartType first, because
 * setChartData branches on it. setChartData then works out value ranges, margins, column width,
 * content width and where legend rows break, and stores them in fields shared with the other
 * methods. onMeasure sizes the view from those fields and sets the starting horizontal scroll
 * offsetX, which every draw helper adds to its X positions. onTouchEvent drags offsetX left and
 * right, and it matches taps against the dot positions that drawLines recorded, passing a hit to
 * ChartListener.
 */
package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.DotInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图表视图：表格、折线图、柱状图及柱线组合图
 */
public class ChartView extends View {

    /**
     * Shared drawing paint with small text (10 × scrollRatio + 0.5). Draw helpers change its
     * color, alignment and shader as they go, and several set alignment back to CENTER before they
     * return.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Larger text paint (15 × scrollRatio + 0.5), used for the footer, the legend names and the
     * no-data prompt.
     */
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //    图的基础高度
    private int chartBaseHeight = 250;
    //    图的实际高度
    private int chartHeight;
    //    图的实际宽度
    private int chartWidth;

    //    数据中 Y 轴所在的集合下标
    private ArrayList<Integer> YAxisIndex = new ArrayList<Integer>();
    //    数据中 第二 Y 轴所在的集合下标
    private ArrayList<Integer> YAxis2Index = new ArrayList<Integer>();
    //    数据中 X 轴所在的集合下标
    private int XAxisIndex;

    /**
     * Most recent data passed to setChartData. onDraw and the type 2 branch of onMeasure read its
     * grid and items, so data must be set before the view is measured or drawn.
     */
    private PickerData chartData;
    /**
     * Y-axis label strings. labelCount follows its size, and type 3 derives its value range from
     * these strings.
     */
    private List<String> labels;
    //    X 轴的偏移
    private float offsetX = 0;
    /**
     * Touch position saved at ACTION_DOWN. Drag deltas and the tap test both measure from it.
     */
    private float downX;
    private float downY;
    /**
     * Offset when the previous drag ended. ACTION_MOVE adds the total finger travel since the down
     * event to this value rather than to offsetX, so the delta is not counted twice across move
     * events.
     */
    private float lastOffsetX;
    private int moveX;

    /**
     * Two-decimal format for the axis values in drawAxes; for example 12.5 prints as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Widest label text measured. setChartData never resets it, so it keeps the largest width seen
     * across every data set.
     */
    private float maxLabelWidth;
    private int labelCount = 5;
    /**
     * Top of the secondary axis for type 5: the largest secondary value raised by a tenth.
     */
    private Float secondMax;


    /**
     * Series names from getTitles, drawn as the line chart legend.
     */
    private String[] namesList;
    /**
     * Header from the data. In type 3, a value of "08" switches the Y range to label positions
     * rather than parsed label values.
     */
    private String title;
    //图的类型
    private int chartType;


    /**
     * Width kept on the right for secondary axis values in type 5: the widest value plus 5. It is
     * reset to 0 on each setChartData.
     */
    private int rightMargin;

    //内容宽度
    private float contentWidth;

    /**
     * Width of the Y-label column to the left of the plot, set from the widest label or value plus
     * a gap, and at least the footer width.
     */
    private int leftMargin;
    //Y 轴每个刻度之间的高度
    private float rowHeight;
    /**
     * Width of the footer text in the small paint; leftMargin is never allowed to be narrower than
     * this.
     */
    private float titleWidth;
    /**
     * Horizontal distance between adjacent data columns or points.
     */
    private float columnWidth;

    //文本的 baseline
    private float textBaseline;
    //文本行高
    private float lineHeight;
    //label文本的行高
    private float labelLineHeight;
    private int deltaX;
    /**
     * Listener for taps on line chart dots. onTouchEvent calls it directly, so it must be set
     * before a tap lands on a dot.
     */
    private ChartListener dotClickListener;
    /**
     * Clamp ceiling for toLineY. The type 3 branch sets it equal to dataMax.
     */
    private Float maxValue;
    private Float minValue;
    /**
     * Top of the primary value range. Types 4 and 5 add 10% headroom to it.
     */
    private Float dataMax;
    private Float secondMin;
    private float padding = 10f;
    /**
     * Radius of line chart dots, scaled by scrollRatio and rounded up by 0.5.
     */
    private float dotRadius = 3f * FlowState.scrollRatio + 0.5f;
    /**
     * Smallest (highest on screen) dot Y drawn so far. The tap test uses it as the upper bound of
     * the touch area.
     */
    private float minDotY = Float.MAX_VALUE;
    /**
     * Dot positions and values from the last drawLines pass; onTouchEvent hit-tests taps against
     * this list.
     */
    private ArrayList<DotInfo> dots = new ArrayList<>();
    /**
     * Half the width of "00-00", scaled. It shifts line points right so that a centered date label
     * under the first point stays clear of the axis. Field initializers run before the constructor
     * sets the text size, so this is measured with the paint's default size.
     */
    private float dotOffset = paint.measureText("00-00") / 2f * FlowState.scrollRatio + 0.5f;

    /**
     * Color pairs per series. Only the second entry of each pair is drawn. Primary series use row
     * i, and secondary series continue after the last primary row.
     */
    private int[][] colors = {
            {-26076, -1350299},
            {-11474932, -16610542},
            {-836805, -5692893},
            {-14505224, -14583091},
            {-1344513, -5549871},
            {-19456, -30208},
            {-302458, -3719589},
            {-1376512, -3758080},
            {-5836241, -9728245},
            {-15283214, -15688531}};

    /**
     * Number of legend rows. It starts at 1, and each wrap adds one; chart heights reserve one
     * lineHeight per row.
     */
    private int legendRows = 1;

    /**
     * Width of each legend row, used to center that row. The last entry is the width of the final
     * row.
     */
    private ArrayList<Float> segmentWidths = new ArrayList<>();
    /**
     * Break positions for legend rows, compared as position − 1 against the entry index while
     * drawing. It always ends with 1000, so the comparison no longer matches after the last real
     * break.
     */
    private ArrayList<Integer> segments = new ArrayList<>();
    /**
     * Content width of the line chart when it scrolls. Only the type 3 branch of setChartData
     * assigns it.
     */
    private float scrollLimit;
    long downTime = 0L;


    /**
     * Sets up both paints and then takes the text metrics from the small one. lineHeight is bottom
     * − ascent; ascent is negative, so this is the full line height (for example, ascent −9 and
     * bottom 3 give 12).
     */
    public ChartView(Context context) {
        super(context);
        paint.setTextSize(10 * FlowState.scrollRatio + 0.5f);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        labelPaint.setTextSize(15 * FlowState.scrollRatio + 0.5f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        textBaseline = paint.getFontMetrics().bottom;
        lineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().ascent;
        labelLineHeight = labelPaint.getFontMetrics().bottom - labelPaint.getFontMetrics().ascent;
    }

    /**
     * Type 2 scales lineHeight by 1.5 to make taller table rows. The scale applies to the current
     * value, so each further call with 2 compounds it (12 → 18 → 27).
     */
    public final void setChartType(int chartType) {
        this.chartType = chartType;
        switch (chartType) {
            case 2:
                lineHeight = (float) (1.5 * lineHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the legend and axis bookkeeping, then fills it in for the current chartType. It ends
     * with invalidate so the chart redraws with the new values.
     */
    public final void setChartData(PickerData data) {
        segmentWidths.clear();
        segments.clear();
        YAxisIndex.clear();
        YAxis2Index.clear();
        legendRows = 1;
        leftMargin = 0;
        rightMargin = 0;
        titleWidth = paint.measureText(data.getFooter());
        // The value from getSelectedIndex becomes the base plot height, which onMeasure and the
        // Y-mapping methods use.
        chartBaseHeight = data.getSelectedIndex();
        labels = data.getLabelList();
        labelCount = labels.size();
        // Counts legend entries across the wrap loops. A wrap's i-- visits an entry again and
        // counts it again. For example, if entry 1 overflows, segments gets 1 and drawing wraps
        // right after entry 0.
        int indexes = -1;
        this.chartData = data;
        namesList = data.getTitles();
        title = data.getHeader();
        String[][] realData = data.getGrid();

        // Sorts item columns by name: "x" sets XAxisIndex (a later "x" wins), "y" goes to the
        // primary series, and any other name goes to the secondary series. Item order is kept.
        for (int i = 0; i < data.getItems().length; i++) {
            if (data.getItems()[i].name.equals("x")) {
                XAxisIndex = i;
            } else if (data.getItems()[i].name.equals("y")) {
                YAxisIndex.add(i);
            } else {
                YAxis2Index.add(i);
            }
        }
        switch (chartType) {
            case 2: {
                // Table layout: a quarter of (lastIndex − padding) per column, widened to the
                // widest subtitle. For example, lastIndex 410 gives 100 per column, so 6 items
                // give contentWidth 600.
                PickerItem[] items = data.getItems();
                for (PickerItem item : items) {
                    if (maxLabelWidth < paint.measureText(item.subtitle)) {
                        maxLabelWidth = paint.measureText(item.subtitle);
                    }
                }
                columnWidth = (int) ((FlowState.lastIndex - padding) / 4f);
                if (maxLabelWidth > columnWidth) {
                    columnWidth = (int) maxLabelWidth;
                }
                contentWidth = (int) (columnWidth * data.getItems().length);
                break;
            }
            case 3: {
                // Finds the range from the Y labels. A trailing "+" or "-" is removed before
                // parsing, so "120+" counts as 120.
                dataMax = Float.MIN_VALUE;
                minValue = Float.MAX_VALUE;
                for (int i = 0; i < labels.size(); i++) {
                    String string = this.labels.get(i);
                    // For the "08" header, the range becomes 1 to the number of labels and the
                    // margin becomes twice the first label width plus padding. The loop stops at
                    // the first label.
                    if ("08".equals(this.title)) {
                        dataMax = (float) labels.size();
                        minValue = 1f;
                        leftMargin = (int) (2 * paint.measureText(labels.get(0)) + padding);
                        break;
                    }
                    if (leftMargin < paint.measureText(string)) {
                        leftMargin = (int) (paint.measureText(string) + padding);
                    }
                    if (string.endsWith("+") || string.endsWith("-")) {
                        string = string.substring(0, string.length() - 1);
                    }
                    float current = Float.parseFloat(string);
                    if (current > dataMax) {
                        dataMax = current;
                    }
                    if (current < minValue) {
                        minValue = current;
                    }
                }
                // maxValue matches dataMax so that toLineY clamps higher values to the top label.
                maxValue = dataMax;
                if (leftMargin < titleWidth) {
                    leftMargin = (int) (titleWidth + padding);
                } else {
                    leftMargin = (int) (leftMargin + padding);
                }
                // With no grid rows, this skips the width and legend work; drawLines and
                // drawLineAxes handle the empty case themselves.
                if (realData == null || realData.length == 0) {
                    break;
                }

                // Uses chartWidth and contentWidth from the previous measure. When the content
                // does not fit, it makes room for six gaps. For example, 8 rows with columnWidth
                // 50 and dotOffset 15 give 7 × 50 + 30 = 380.
                if (!(chartWidth - leftMargin - dotOffset > contentWidth)) {
                    for (String label : data.getGrid()[0]) {
                        if (maxLabelWidth < paint.measureText(label)) {
                            maxLabelWidth = paint.measureText(label);
                        }
                    }
                    columnWidth = (FlowState.lastIndex - padding - leftMargin - dotOffset * 2) / 6f;
                    if (maxLabelWidth > columnWidth) {
                        columnWidth = maxLabelWidth;
                    }
                    scrollLimit = contentWidth = (data.getGrid().length - 1) * columnWidth + dotOffset * 2;
                } else {
                    contentWidth = chartWidth;
                }
                float sum = 0;
                // Wraps legend entries into rows. Each entry takes text width + 10 + a swatch of
                // lineHeight + 5. When the running sum reaches the room right of leftMargin with an
                // earlier entry on the row, the
                // row width without the current entry goes into segmentWidths, a break index into
                // segments, and i-- places that same entry again at the start of the next row.
                for (int i = 0; i < YAxisIndex.size(); i++) {
                    sum += paint.measureText(data.getItems()[YAxisIndex.get(i)].subtitle) + 10 + lineHeight + 5;
                    indexes += 1;
                    // The second check stops an entry that is wider than the whole room by itself
                    // from causing a wrap on an empty row. Without it, i-- would place that entry
                    // again forever.
                    if (sum >= FlowState.lastIndex - padding - leftMargin
                            && sum > paint.measureText(data.getItems()[YAxisIndex.get(i)].subtitle) + 10 + lineHeight + 5) {
                        legendRows += 1;
                        segmentWidths.add(sum - (paint.measureText(data.getItems()[YAxisIndex.get(i)].subtitle) + 10 + lineHeight + 5));
                        segments.add(indexes);
                        sum = 0;
                        i--;
                    }
                }
                // Adds the sentinel break and the width of the last, unfinished row.
                segments.add(1000);
                segmentWidths.add(sum);
                break;
            }
            // Bar chart: the primary range and the margin come from every primary value in every
            // grid row, each measured width plus 5.
            case 4: {
                String[][] realData2 = data.getGrid();
                dataMax = Float.MIN_VALUE;
                minValue = Float.MAX_VALUE;
                for (int i = 0; i < realData2.length; i++) {
                    for (int j = 0; j < YAxisIndex.size(); j++) {
                        if (leftMargin < paint.measureText(realData2[i][YAxisIndex.get(j)]) + 5) {
                            leftMargin = (int) (paint.measureText(realData2[i][YAxisIndex.get(j)]) + 5);
                        }
                        if (Float.parseFloat(realData2[i][YAxisIndex.get(j)]) >= dataMax) {
                            dataMax = Float.parseFloat(realData2[i][YAxisIndex.get(j)]);
                        }
                        if (Float.parseFloat(realData2[i][YAxisIndex.get(j)]) <= minValue) {
                            minValue = Float.parseFloat(realData2[i][YAxisIndex.get(j)]);
                        }
                    }
                }
                if (leftMargin < titleWidth) {
                    leftMargin = (int) titleWidth + 5;
                }

                for (String label : data.getGrid()[0]) {
                    if (maxLabelWidth < paint.measureText(label)) {
                        maxLabelWidth = paint.measureText(label);
                    }
                }
                // Makes room for seven columns right of the margin, widened to the widest
                // first-row cell. contentWidth then covers every grid row.
                columnWidth = (FlowState.lastIndex - leftMargin) / 7;
                if (maxLabelWidth > columnWidth) {
                    columnWidth = (int) maxLabelWidth;
                }
                contentWidth = (int) (data.getGrid().length * columnWidth);
                // Adds 10% headroom above the highest bar; for example, 50 becomes 55.
                dataMax = dataMax + dataMax / 10;
                float sum = 0;

                // Wraps legend rows the same way as the line chart, comparing only the running sum
                // with the room right of leftMargin.
                for (int i = 0; i < YAxisIndex.size(); i++) {
                    sum += paint.measureText(data.getItems()[YAxisIndex.get(i)].subtitle) + 10 + lineHeight + 5;
                    indexes += 1;
                    if (sum >= FlowState.lastIndex - padding - leftMargin) {
                        legendRows += 1;
                        segmentWidths.add(sum - (paint.measureText(data.getItems()[YAxisIndex.get(i)].subtitle) + 10 + lineHeight + 5));
                        segments.add(indexes);
                        sum = 0;
                        i--;
                    }
                }
                segments.add(1000);
                segmentWidths.add(sum);
                break;
            }
            // Column width grows with the number of bars per column: (n + 2) × 20 × scrollRatio /
            // 1.5. For example, 2 series with ratio 1.5 give 80.
            case 5: {
                for (String label : data.getGrid()[0]) {
                    if (maxLabelWidth < paint.measureText(label)) {
                        maxLabelWidth = paint.measureText(label);
                    }
                }
                columnWidth = (int) ((YAxisIndex.size() + 2) * 20 * FlowState.scrollRatio / 1.5);
                if (maxLabelWidth > columnWidth) {
                    columnWidth = (int) maxLabelWidth;
                }
                contentWidth = (int) (data.getGrid().length * columnWidth);


                // Picks the last item named "x" again, matching the classification loop above.
                PickerItem[] items1 = data.getItems();
                for (int i = 0; i < items1.length; i++) {
                    if (items1[i].name.equals("x")) {
                        XAxisIndex = i;
                    }
                }
                String[][] realData1 = data.getGrid();
                dataMax = Float.MIN_VALUE;
                minValue = Float.MAX_VALUE;

                for (int i = 0; i < realData1.length; i++) {
                    for (int j = 0; j < YAxisIndex.size(); j++) {
                        if (leftMargin < paint.measureText(realData1[i][YAxisIndex.get(j)]) + 5) {
                            leftMargin = (int) (paint.measureText(realData1[i][YAxisIndex.get(j)]) + 5);
                        }
                        if (Float.parseFloat(realData1[i][YAxisIndex.get(j)]) >= dataMax) {
                            dataMax = Float.parseFloat(realData1[i][YAxisIndex.get(j)]);
                        }
                        if (Float.parseFloat(realData1[i][YAxisIndex.get(j)]) <= minValue) {
                            minValue = Float.parseFloat(realData1[i][YAxisIndex.get(j)]);
                        }
                    }
                }
                dataMax = dataMax + dataMax / 10;

                // Secondary range and right margin, scanned the same way as the primary series but
                // over the other item columns.
                secondMax = Float.MIN_VALUE;
                secondMin = Float.MAX_VALUE;
                for (int i = 0; i < realData1.length; i++) {
                    for (int j = 0; j < YAxis2Index.size(); j++) {
                        if (rightMargin < paint.measureText(realData1[i][YAxis2Index.get(j)]) + 5) {
                            rightMargin = (int) (paint.measureText(realData1[i][YAxis2Index.get(j)]) + 5);
                        }
                        if (Float.parseFloat(realData1[i][YAxis2Index.get(j)]) >= secondMax) {
                            secondMax = Float.parseFloat(realData1[i][YAxis2Index.get(j)]);
                        }
                        if (Float.parseFloat(realData1[i][YAxis2Index.get(j)]) <= secondMin) {
                            secondMin = Float.parseFloat(realData1[i][YAxis2Index.get(j)]);
                        }
                    }
                }
                secondMax = secondMax + secondMax / 10;
                float sum = 0;

                // Primary and then secondary legend entries go through one running sum and index,
                // so rows continue across the two groups. The room leaves out both margins.
                for (int i = 0; i < YAxisIndex.size(); i++) {
                    sum += paint.measureText(items1[YAxisIndex.get(i)].subtitle) + (lineHeight + 5) + 10;
                    indexes += 1;
                    if (sum >= FlowState.lastIndex - padding - leftMargin - rightMargin) {
                        legendRows += 1;
                        segmentWidths.add(sum - (paint.measureText(items1[YAxisIndex.get(i)].subtitle) + (lineHeight + 5) + 10));
                        segments.add(indexes);
                        sum = 0;
                        i--;
                    }
                }
                for (int i = 0; i < YAxis2Index.size(); i++) {
                    sum += paint.measureText(items1[YAxis2Index.get(i)].subtitle) + (lineHeight + 5) + 10;
                    indexes += 1;
                    if (sum >= FlowState.lastIndex - padding - leftMargin - rightMargin) {
                        legendRows += 1;
                        segmentWidths.add(sum - (paint.measureText(items1[YAxis2Index.get(i)].subtitle) + (lineHeight + 5) + 10));
                        segments.add(indexes);
                        sum = 0;
                        i--;
                    }
                }
                segments.add(1000);
                segmentWidths.add(sum);
                break;
            }
            default:
                break;
        }
        // Only requests a redraw; sizes and offsets change when the view is next measured.
        invalidate();
    }

    /**
     * Dispatches on chartType. The table case paints its header band and grid lines here before
     * drawTable writes the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (chartType) {
            case 2:
                paint.setColor(getResources().getColor(R.color.record_text_bg_color));
                canvas.drawRect(new Rect(0, 0, chartWidth, (int) lineHeight), paint);
                // 画竖线
                for (int i = 0; i < chartData.getItems().length + 1; i++) {
                    // Draws one line per column border (items + 1 lines), moved by the scroll
                    // offset.
                    canvas.drawLine(i * columnWidth + offsetX, 0, i * columnWidth + offsetX, chartHeight, paint);
                }
                // 画横线
                float offsetY = lineHeight * 2 - 1;
                // Draws grid.length + 1 horizontal lines, lineHeight apart, starting at the bottom
                // of the second text row.
                for (int i = 0; i < chartData.getGrid().length + 1; i++) {
                    canvas.drawLine(0, offsetY, chartWidth, offsetY, paint);
                    offsetY += lineHeight;
                }
                drawTable(canvas);
                break;
            case 3:
                drawLineAxes(canvas);
                drawLines(canvas);
                break;
            case 4:
                drawColumns(canvas);
                drawBars(canvas);
                break;
            case 5:
                drawAxes(canvas);
                drawSecondaryLines(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the bars first and then the secondary series on top, clipped between the margins. Each
     * point sits at its column center (leftMargin + columnWidth × j + offsetX + columnWidth / 2)
     * and uses colors after the primary ones.
     */
    private void drawSecondaryLines(Canvas canvas) {
        drawBars(canvas);
        canvas.save();
        canvas.clipRect(leftMargin, 0, chartWidth - rightMargin, chartHeight - lineHeight);
        paint.setShader(null);
        // 画曲线和点
        for (int i = 0; i < YAxis2Index.size(); i++) {
            paint.setColor(colors[YAxisIndex.size() + i][1]);
            for (int j = 0; j < chartData.getGrid().length - 1; j++) {
                canvas.drawLine(leftMargin + columnWidth * j + offsetX + columnWidth / 2, toSecondaryY(Float.parseFloat(chartData.getGrid()[j][YAxis2Index.get(i)])), leftMargin + columnWidth * (j + 1) + offsetX + columnWidth / 2, toSecondaryY(Float.parseFloat(chartData.getGrid()[j + 1][YAxis2Index.get(i)])), paint);
                canvas.drawCircle(leftMargin + columnWidth * j + offsetX + columnWidth / 2, toSecondaryY(Float.parseFloat(chartData.getGrid()[j][YAxis2Index.get(i)])), 5.0f, paint);
            }
            // The loop draws a dot only at each segment start, so the last point gets its own dot
            // here.
            canvas.drawCircle(leftMargin + columnWidth * (chartData.getGrid().length - 1) + offsetX + columnWidth / 2, toSecondaryY(Float.parseFloat(chartData.getGrid()[chartData.getGrid().length - 1][YAxis2Index.get(i)])), 5.0f, paint);
        }
        canvas.restore();
    }

    /**
     * Axes for the combined chart: a white plot background, Y values on the left (and on the right
     * if there are secondary series), clipped X labels, the legend and the grid.
     */
    private void drawAxes(Canvas canvas) {
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawRect(new Rect(leftMargin, 0, chartWidth - rightMargin, (int) (chartHeight - lineHeight * (legendRows + 1))), paint);
        paint.setColor(Color.BLUE);
        // 画 y 轴 label
        int height = (int) ((chartHeight - lineHeight * (legendRows + 1)) / 5.0f);
        float offset = (dataMax - minValue) / 5;
        // Writes six evenly spaced values from dataMax down to minValue. For example, 55 and 5
        // give a step of 10: 55, 45, 35, 25, 15, 5.
        for (int i = 0; i < 5; i++) {
            canvas.drawText(decimalFormat.format(dataMax - (i + 1) * offset), leftMargin / 2, (i + 1) * height + lineHeight / 2 - textBaseline, paint);
        }
        canvas.drawText(decimalFormat.format(dataMax), leftMargin / 2, lineHeight - textBaseline, paint);
        if (YAxis2Index.size() != 0) {
            float offset2 = (secondMax - secondMin) / 5;
            for (int i = 0; i < 5; i++) {
                canvas.drawText(decimalFormat.format(secondMax - (i + 1) * offset2), chartWidth - rightMargin / 2, (i + 1) * height + lineHeight / 2 - textBaseline, paint);
            }
            canvas.drawText(decimalFormat.format(secondMax), chartWidth - rightMargin / 2, lineHeight - textBaseline, paint);
        }

        canvas.save();
        // Clips to the X-label row, so scrolled labels cannot draw over the plot or the legend.
        canvas.clipRect(leftMargin - columnWidth / 2, chartHeight - lineHeight * (legendRows + 1), chartWidth + columnWidth / 2, chartHeight - lineHeight * legendRows);
        for (int i = 0; i < chartData.getGrid().length; i++) {
            canvas.drawText(chartData.getGrid()[i][XAxisIndex], leftMargin + columnWidth / 2 + columnWidth * i + offsetX, chartHeight - legendRows * lineHeight - textBaseline, paint);
        }
        canvas.restore();

        //画图例
        paint.setTextAlign(Paint.Align.LEFT);
        // Draws legend rows from top to bottom: offsetY starts at (legendRows − 1) lines above the
        // bottom and shrinks by one line per wrap. Each row is centered using its segmentWidths
        // entry.
        float offsetY = (legendRows - 1) * lineHeight;
        float startx = leftMargin + (chartWidth - leftMargin - rightMargin - segmentWidths.get(0)) / 2;
        int index0 = 0;
        int index1 = 0;
        for (int i = 0; i < YAxisIndex.size(); i++) {
            paint.setColor(colors[i][1]);
            canvas.drawRect(startx, chartHeight - offsetY - lineHeight + lineHeight / 6, startx + lineHeight, chartHeight - offsetY - lineHeight / 6, paint);

            startx += lineHeight + 5;
            canvas.drawText(chartData.getItems()[YAxisIndex.get(i)].subtitle, startx, chartHeight - offsetY - textBaseline, paint);
            startx += paint.measureText(chartData.getItems()[YAxisIndex.get(i)].subtitle) + 10;
            // At a stored break, moves to the next row and re-centers startx using that row's
            // width.
            if (i == segments.get(index0) - 1) {
                index0 += 1;
                index1 += 1;
                startx = leftMargin + (chartWidth - leftMargin - rightMargin - segmentWidths.get(index1)) / 2;
                offsetY -= lineHeight;
            }
        }
        for (int i = 0; i < YAxis2Index.size(); i++) {
            paint.setColor(colors[YAxisIndex.size() + i][1]);
            // Secondary entries use a 4 px strip as their marker, and their re-centering leaves
            // out rightMargin.
            canvas.drawRect(startx, chartHeight - offsetY - lineHeight / 2 - 2, startx + lineHeight, chartHeight - offsetY - lineHeight / 2 + 2, paint);
            startx += lineHeight + 5;
            canvas.drawText(chartData.getItems()[YAxis2Index.get(i)].subtitle, startx, chartHeight - offsetY - textBaseline, paint);
            startx += paint.measureText(chartData.getItems()[YAxis2Index.get(i)].subtitle) + 5;
            if (i + YAxisIndex.size() == segments.get(index0) - 1) {
                index0 += 1;
                index1 += 1;
                startx = leftMargin + (chartWidth - leftMargin - segmentWidths.get(index1)) / 2;
                offsetY -= lineHeight;
            }

        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.record_bg_color));
        // Four horizontal grid lines divide chartHeight − 2 × lineHeight into fifths.
        for (int i = 1; i < 5; i++) {
            canvas.drawLine(leftMargin, i * (chartHeight - lineHeight * 2) / 5.0f, chartWidth - rightMargin, i * (chartHeight - lineHeight * 2) / 5.0f, paint);
        }
        for (int i = 0; i < chartData.getGrid().length; i++) {
            // 网格
            canvas.drawLine(leftMargin + columnWidth * i + offsetX, 0, leftMargin + columnWidth * i + offsetX, chartHeight - lineHeight * 2, paint);
        }
        // 有负值时画零刻度线
        paint.setColor(Color.BLACK);
        // With negative values, the zero line sits at dataMax / (dataMax − minValue) of the scaled
        // base height; for example, 10 and −10 put it halfway down.
        if (minValue < 0) {
            // 计算坐标原点的位置（距离轴顶部的高度）
            canvas.drawLine(leftMargin - 5, (float) (dataMax / (dataMax - minValue) * chartBaseHeight * FlowState.scrollRatio / 1.5), chartWidth, (float) (dataMax / (dataMax - minValue) * chartBaseHeight * FlowState.scrollRatio / 1.5), paint);
        }

    }

    /**
     * Draws every bar, clipped short of the right margin and the bottom line. The step is
     * columnWidth / (n + 0.8), and bar j starts (j + 1) steps into its column. For example, 80 and
     * 2 series give bars at 28.6 and 57.1, each 20 × scrollRatio / 1.5 wide.
     */
    private void drawBars(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, chartWidth - rightMargin, chartHeight - lineHeight);
        float markWidth = columnWidth / (YAxisIndex.size() + 0.8f);

        for (int i = 0; i < chartData.getGrid().length; i++) {
            // Bar color alternates by column (even or odd row), not by series.
            if (i % 2 == 0) {
                paint.setColor(getResources().getColor(R.color.record_column_fill_color));
            } else {
                paint.setColor(getResources().getColor(R.color.record_column_stroke_color));
            }
            for (int j = 0; j < YAxisIndex.size(); j++) {
                float barBottom = chartHeight - lineHeight * 2 - lineHeight / 2 - 0.8f;
                float barValue = Float.parseFloat(chartData.getGrid()[i][YAxisIndex.get(j)]);
                // Scales linearly from barBottom, so a value equal to dataMax reaches chartHeight
                // − chartBaseHeight and 0 stays on barBottom.
                float barTop = barBottom - barValue / dataMax * (barBottom - (chartHeight - chartBaseHeight));
                canvas.drawRect(columnWidth * i + offsetX + markWidth, barTop, (float) (20 * FlowState.scrollRatio / 1.5) + (columnWidth * i + offsetX + markWidth), barBottom, paint);
                markWidth += columnWidth / (YAxisIndex.size() + 0.8f);
            }
            // Resets the step for the next column.
            markWidth = columnWidth / (YAxisIndex.size() + 0.8f);
        }
        canvas.restore();
    }

    /**
     * Axes, labels, legend and grid for the bar chart. Each label row is the height left after the
     * legend and the X-label rows, divided by labelCount.
     */
    private void drawColumns(Canvas canvas) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        //减去图例
        float chartRowHeight = (chartHeight - (lineHeight * (legendRows + 1) + lineHeight - textBaseline)) / labelCount;

        // 画 y 轴 label
        paint.setColor(getResources().getColor(R.color.record_scale_color));
        labelPaint.setColor(getResources().getColor(R.color.record_scale_color));
        canvas.drawText(chartData.getFooter(), leftMargin / 2, lineHeight / 2 + textBaseline, labelPaint);
        for (int i = 0; i < labelCount; i++) {
            // Label i is drawn at row (labelCount − i), so the first label sits at the bottom.
            canvas.drawText(labels.get(i), leftMargin / 2, (labelCount - i) * chartRowHeight - textBaseline + lineHeight / 2, paint);
        }

        // 画 x 轴标记
        canvas.save();
        canvas.clipRect(leftMargin - columnWidth / 2, chartHeight - lineHeight * (legendRows + 1) - lineHeight / 2, contentWidth + columnWidth / 2, chartHeight - lineHeight * legendRows);
        for (int i = 0; i < chartData.getGrid().length; i++) {
            canvas.drawText(chartData.getGrid()[i][XAxisIndex], columnWidth / 2 + columnWidth * i + offsetX, chartHeight - lineHeight * legendRows - textBaseline - lineHeight / 2 + 2, paint);
        }
        canvas.restore();
        //画图例

        paint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float startx;
        float offsetY;
        offsetY = (legendRows - 1) * lineHeight;
        // Centers the first legend row. The first entry uses the fill color and later ones use the
        // stroke color, while all text uses the fill color.
        startx = leftMargin + (chartWidth - leftMargin - segmentWidths.get(0)) / 2;
        int index0 = 0;
        int index1 = 0;
        for (int i = 0; i < YAxisIndex.size(); i++) {
            if (i == 0) {
                paint.setColor(getResources().getColor(R.color.record_column_fill_color));
            } else {
                paint.setColor(getResources().getColor(R.color.record_column_stroke_color));
            }
            canvas.drawRect(startx, chartHeight - offsetY - lineHeight + lineHeight / 6, startx + lineHeight, chartHeight - offsetY - lineHeight / 6, paint);

            startx += lineHeight + 5;
            labelPaint.setColor(getResources().getColor(R.color.record_column_fill_color));
            canvas.drawText(chartData.getItems()[YAxisIndex.get(i)].subtitle, startx, chartHeight - offsetY - textBaseline, labelPaint);
            startx += labelPaint.measureText(chartData.getItems()[YAxisIndex.get(i)].subtitle) + 10;
            if (i == segments.get(index0) - 1) {
                index0 += 1;
                index1 += 1;
                startx = leftMargin + (chartWidth - leftMargin - segmentWidths.get(index1)) / 2;
                offsetY -= lineHeight;
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.record_bg_color));
        for (int i = 0; i < labelCount; i++) {
            canvas.drawLine(leftMargin, (labelCount - i) * chartRowHeight + lineHeight / 2 - textBaseline, contentWidth, (labelCount - i) * chartRowHeight + lineHeight / 2 - textBaseline, paint);
        }
        // Draws one more vertical line than there are columns, so the last column is closed.
        for (int i = 0; i <= chartData.getGrid().length; i++) {
            // 网格
            canvas.drawLine(columnWidth * i + offsetX, 0, columnWidth * i + offsetX, chartHeight - lineHeight * 2 - lineHeight / 2, paint);
        }
        // 轴
        paint.setColor(getResources().getColor(R.color.record_axes_color));
        // Baseline the bars stand on, at the same Y as barBottom's line minus the small 0.8 px
        // gap.
        canvas.drawLine(0, chartHeight - lineHeight * 2 - lineHeight / 2, contentWidth + columnWidth / 2, chartHeight - lineHeight * 2 - lineHeight / 2, paint);
    }

    /**
     * Draws each primary series as segments with a dot at every point. dots is rebuilt with every
     * point in series order, so taps match only what the last draw placed. This relies on
     * rowHeight, which drawLineAxes sets.
     */
    private void drawLines(Canvas canvas) {
        if (chartData.getGrid() == null || chartData.getGrid().length == 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(leftMargin, 0, chartWidth - rightMargin, chartHeight - lineHeight - lineHeight / 2);
        dots.clear();
        for (int i = 0; i < YAxisIndex.size(); i++) {
            paint.setColor(colors[i][1]);
            for (int j = 0; j < chartData.getGrid().length - 1; j++) {
                // Segment from point j to point j + 1. Both ends go through toLineY, and the dot
                // is drawn at the start point.
                canvas.drawLine(leftMargin + columnWidth * j + offsetX + dotOffset, toLineY(Float.parseFloat(chartData.getGrid()[j][YAxisIndex.get(i)])), leftMargin + columnWidth * (j + 1) + offsetX + dotOffset, toLineY(Float.parseFloat(chartData.getGrid()[j + 1][YAxisIndex.get(i)])), paint);
                float data = Float.parseFloat(chartData.getGrid()[j][YAxisIndex.get(i)]);
                float dotX = leftMargin + columnWidth * j + offsetX + dotOffset;
                float dotY = toLineY(data);
                if (dotY < minDotY) {
                    minDotY = dotY;
                }
                canvas.drawCircle(dotX, dotY, dotRadius, paint);
                dots.add(new DotInfo(dotX, dotY, data));
                Log.e("ChartView", "dotX: " + dotX + "dotY: " + dotY + "data: " + data);
            }
            // The final point has no following segment, so its dot and DotInfo are added after the
            // loop.
            float data = Float.parseFloat(chartData.getGrid()[chartData.getGrid().length - 1][YAxisIndex.get(i)]);
            float dotX = leftMargin + columnWidth * (chartData.getGrid().length - 1) + offsetX + dotOffset;
            float dotY = toLineY(data);
            if (dotY < minDotY) {
                minDotY = dotY;
            }
            canvas.drawCircle(dotX, dotY, dotRadius, paint);
            dots.add(new DotInfo(dotX, dotY, data));
            Log.e("ChartView", "dotX: " + dotX + "dotY: " + dotY + "data: " + data);
        }
        canvas.restore();
    }

    /**
     * Axes, labels, legend and grid for the line chart. It computes rowHeight, which toLineY and
     * the tap test read, so onDraw runs this before drawLines. lineWidth is the larger of the
     * content and view widths, so lines reach the end of scrolled content.
     */
    private void drawLineAxes(Canvas canvas) {
        float lineWidth;
        if (contentWidth > chartWidth) {
            lineWidth = contentWidth;
        } else {
            lineWidth = chartWidth;
        }
        // 画轴
        paint.setColor(getResources().getColor(R.color.record_axes_color));
        canvas.drawLine(leftMargin, 0, leftMargin, chartHeight - lineHeight * 2 - labelLineHeight - lineHeight / 2, paint);
        canvas.drawLine(leftMargin, chartHeight - lineHeight * 2 - labelLineHeight - lineHeight / 2, lineWidth, chartHeight - lineHeight * 2 - labelLineHeight - lineHeight / 2, paint);

        //减去 X 轴的一行高度
        rowHeight = (chartHeight - (lineHeight * (legendRows + 2) + labelLineHeight - textBaseline)) / labelCount;
        // 画 y 轴 label
        paint.setColor(getResources().getColor(R.color.record_scale_color));
        canvas.drawText(chartData.getFooter(), (leftMargin - dotRadius) / 2, lineHeight / 2 + textBaseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligns each label padding to the left of the axis, with the first label at the
        // bottom row.
        for (int i = 0; i < labelCount; i++) {
            canvas.drawText(labels.get(i), leftMargin - padding, rowHeight * (labelCount - i) - textBaseline + lineHeight / 2, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // With no data, writes a prompt to add records near the bottom and skips the X labels,
        // legend and grid.
        if (chartData.getGrid() == null || chartData.getGrid().length == 0) {
            labelPaint.setTextAlign(Paint.Align.LEFT);

            float length = labelPaint.measureText("您没有记录数据，请添加健康记录！");
            canvas.drawText("您没有记录数据，请添加健康记录！", (FlowState.lastIndex - leftMargin / 2 - length) / 2, chartHeight - lineHeight * 1.5f, labelPaint);
            return;
        }
        // 画 x 轴标记
        canvas.save();
        canvas.clipRect(leftMargin, chartHeight - lineHeight * 2 - labelLineHeight - lineHeight / 2, lineWidth, chartHeight - lineHeight + 2);
        for (int i = 0; i < chartData.getGrid().length; i++) {
            canvas.drawText(chartData.getGrid()[i][XAxisIndex], leftMargin + columnWidth * i + offsetX + dotOffset, chartHeight - lineHeight - labelLineHeight - lineHeight / 2 + 2 - textBaseline, paint);
        }
        canvas.restore();
        //画图例
        int text_width = 0;
        // Total legend width: each name plus a lineHeight swatch plus a 10 px gap. The legend is
        // right-aligned half a column from the right edge and then moved right by half the width
        // of "00-00".
        for (int i = 0; i < namesList.length; i++) {
            text_width = (int) (text_width + labelPaint.measureText(namesList[i]) + lineHeight + 10); //10为两个图例之间的间隔
        }
        paint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float legendX = chartWidth - text_width - columnWidth / 2;

        legendX = paint.measureText("00-00") / 2 + legendX;
        for (int i = 0; i < namesList.length; i++) {
            paint.setColor(colors[i][1]);
            labelPaint.setColor(colors[i][1]);
            // The swatch is a 5 px strip in the series color; the next entry starts 10 px after
            // the name.
            canvas.drawRect(legendX, chartHeight - lineHeight - 10, legendX + lineHeight, chartHeight - lineHeight - 10 + 5, paint);
            float textX = lineHeight + legendX;
            canvas.drawText(namesList[i], textX, chartHeight - lineHeight / 2 - 10, labelPaint);
            legendX = labelPaint.measureText(namesList[i]) + 10 + textX;


        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.record_bg_color));
        for (int i = 0; i < labelCount; i++) {
            canvas.drawLine(leftMargin, rowHeight * (labelCount - i) + lineHeight / 2 - textBaseline, lineWidth, rowHeight * (labelCount - i) + lineHeight / 2 - textBaseline, paint);
        }

        canvas.save();
        canvas.clipRect(leftMargin, 0, chartWidth, chartHeight - lineHeight - lineHeight / 2);
        // One vertical grid line per point, at the same X as its dot, clipped to the plot.
        for (int i = 0; i < chartData.getGrid().length; i++) {
            // 网格
            canvas.drawLine(dotOffset + (leftMargin + columnWidth * i + offsetX), 0, dotOffset + (leftMargin + columnWidth * i + offsetX), chartHeight - lineHeight * 2 - labelLineHeight - lineHeight / 2, paint);
        }
        canvas.restore();

    }

    /**
     * Writes item subtitles as the header row and grid rows below it, one lineHeight per row,
     * centered in each column. grid[j][i] is read for every item i, so each row needs at least
     * items.length cells.
     */
    private void drawTable(Canvas canvas) {
        paint.setColor(Color.BLACK);
        float x = 0;
        float y = lineHeight;
        for (int i = 0; i < chartData.getItems().length; i++) {
            canvas.drawText(chartData.getItems()[i].subtitle, x + columnWidth / 2 + offsetX, y - lineHeight / 4 - textBaseline, paint);
            x += columnWidth;
        }
        //下面开始画数据
        y += lineHeight;
        for (int j = 0; j < chartData.getGrid().length; j++) {
            x = 0;
            for (int i = 0; i < chartData.getItems().length; i++) {
                String string = chartData.getGrid()[j][i];
                canvas.drawText(string, x + columnWidth / 2 + offsetX, y - lineHeight / 4 - textBaseline, paint);
                x += columnWidth;
            }
            y += lineHeight;
        }
    }

    /**
     * Ignores the measure specs and sizes the view from the fields that setChartData set. The type
     * 2 width is capped at the content width, and its height is one line per grid row plus one for
     * the header.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算图表大小
        switch (chartType) {
            case 2:
                chartWidth = (int) (FlowState.lastIndex - padding);
                if (chartWidth > contentWidth) {
                    chartWidth = (int) contentWidth;
                }
                chartHeight = (int) (lineHeight * (chartData.getGrid().length + 1));
                break;
            case 3:
                //加上X 轴一行的高度
                chartHeight = (int) (lineHeight * (legendRows + 2) + labelLineHeight + chartBaseHeight);
                // If the content fits, it is widened to the full width. Otherwise it starts
                // scrolled to its right end; for example, width 400, margin 40 and content 600
                // give offsetX −240.
                chartWidth = (int) (FlowState.lastIndex - padding);
                if (chartWidth - leftMargin - dotOffset > contentWidth) {
                    contentWidth = chartWidth;
                } else {
                    lastOffsetX = offsetX = (int) (chartWidth - leftMargin - contentWidth);
                }
                break;
            case 4:
                chartHeight = (int) (lineHeight * (legendRows + 1) + chartBaseHeight * FlowState.scrollRatio / 1.5);
                chartWidth = (int) (FlowState.lastIndex - padding);
                // Bars start right-aligned in the space after the left margin.
                lastOffsetX = offsetX = chartWidth - leftMargin - contentWidth;
                break;
            case 5:
                chartWidth = (int) (FlowState.lastIndex - padding);
                chartHeight = (int) (lineHeight * (legendRows + 1) + chartBaseHeight * FlowState.scrollRatio / 1.5);
                // Same as the bar chart, but the right margin is also left out.
                lastOffsetX = offsetX = chartWidth - leftMargin - rightMargin - contentWidth;
                break;
            default:
                // Other chart types take no space.
                chartHeight = 0;
                chartWidth = 0;
                break;
        }
        setMeasuredDimension(chartWidth, chartHeight);

    }

    /**
     * Clamps the value to [minValue, maxValue], turns it into a fraction from the top (0 at
     * dataMax), and maps it into the band starting at rowHeight + textBaseline. For example, max
     * 100, min 0 and a value of 25 give 0.75.
     */
    private float toLineY(float y) {
        if (y > maxValue) {
            y = maxValue;
        }
        if (y < minValue) {
            y = minValue;
        }
        float v = (dataMax - y) / (dataMax - minValue);
        return v * (chartBaseHeight - rowHeight - textBaseline + lineHeight / 2) + rowHeight + textBaseline;
    }

    /**
     * Unclamped: secondMax maps to 0, and secondMin maps to the full scaled base height.
     */
    private float toSecondaryY(float y) {
        float v = (secondMax - y) / (secondMax - secondMin);
        return (float) (v * chartBaseHeight * FlowState.scrollRatio / 1.5);
    }

    /**
     * Handles dragging and taps. Drags move offsetX from the offset where the last drag ended;
     * taps are matched against dots.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                deltaX = (int) (moveX - downX);
                // Clamped to [chartWidth − leftMargin − contentWidth, 0]. For example, last −100
                // and a drag of +150 give 50, which is clamped to 0.
                offsetX = lastOffsetX + deltaX;
                if (offsetX > 0) {
                    offsetX = 0;
                } else if (offsetX < chartWidth - leftMargin - contentWidth) {
                    offsetX = (int) (chartWidth - leftMargin - contentWidth);
                }
                // scrollLimit is only assigned in the type 3 branch of setChartData, so other
                // chart types compare contentWidth instead and redraw when it overflows.
                if (chartType == 3 ? chartWidth - leftMargin - dotOffset < scrollLimit
                        : chartWidth - leftMargin - rightMargin < contentWidth) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long timeInterval = System.currentTimeMillis() - downTime;//计算时间差值
                float pupX = event.getX();
                float pupY = event.getY();
                float upDeltaX = pupX - downX;
                float upDeltaY = pupY - downY;

                // 移动距离很小且按下位置落在数据点所在区域内时视为点击
                boolean isTrue = Math.abs(upDeltaX) < 5f && Math.abs(upDeltaY) < 5f && downX > leftMargin - rowHeight / 2 && downY > minDotY - rowHeight / 2 && downY < chartHeight - lineHeight * 3 + rowHeight / 2 ? true : false;
                // Counts as a tap only if the finger moved under 5 px on both axes and went down
                // inside the dot area, bounded by leftMargin, minDotY and a band above the bottom
                // rows, each widened by half a row.
                if (isTrue) {
                    float x = downX;
                    float y = downY;
                    DotInfo info = null;
                    // The first dot in list order whose squared distance is under 1000 (about 31.6
                    // px) wins, even if a later dot is closer.
                    Iterator<DotInfo> iterator = dots.iterator();
                    while (iterator.hasNext()) {
                        DotInfo next = iterator.next();
                        float dotX = next.getX();
                        float dotY = next.getY();
                        float distance = (x - dotX) * (x - dotX) + (y - dotY) * (y - dotY);
                        //判断数据点是否在一定的touch 误差的范围内
                        if (distance < 1000f) {
                            Log.i("ChartView", "left:　" + distance + "  right 1000.0     downX: " + x + "  downY:" + y);
                            info = next;
                            break;
                        }
                    }
                    if (info != null) {
                        float X = info.getX();
                        float Y = info.getY();
                        float data = info.getData();
                        Log.i("ChartView", "timeInterval: " + timeInterval + "  X:  " + X + "  Y:  " + Y + "   isTrue：" + isTrue);
                        // Reports the dot and returns early, which skips both the offset update
                        // and super.onTouchEvent.
                        this.dotClickListener.onDotClick(X, Y, data);
                        return true;
                    }
                }
                // Stores the drag result so the next drag continues from it.
                lastOffsetX = offsetX;
                break;
            default:
                break;
        }
        // Always returns true, so the view keeps receiving the rest of the gesture.
        super.onTouchEvent(event);
        return true;
    }

    public final void setOnDotClickListener(ChartListener listener) {
        this.dotClickListener = listener;
    }

}
