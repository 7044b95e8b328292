/*
 * Shows the current month's blood-pressure readings in two charts: an MPAndroidChart LineChart
 * filled by InitMonthGraph and setData, and a GraphView whose x axis is the day of the month.
 * onCreate calls InitMonthGraph first, which finds mChart before setData stores data in it. It
 * then styles the GraphView, loads all records, and for each record whose date parses and lies in
 * the current month appends pulse, systolic and diastolic points built from db.GetAverageDay. The
 * nested Gesture class receives LineChart events and toasts the value of a selected entry.
 * isDateInCurrentDay and getRecordsofToday filter dates in the same date-time format.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Month extends AppCompatActivity {
    /**
     * Assigned in InitMonthGraph before setData writes chart data into it, so setData must not run
     * before that assignment.
     */
    private LineChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);
        // The LineChart is found, filled, styled and animated here, before any GraphView setup
        // runs.
        InitMonthGraph();
        GraphView graph = (GraphView) findViewById(R.id.graph);
        graph.getViewport().setScrollable(true);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // Bounds 0..31 cover every x value a point can get from Date.getDate(), which runs from 1
        // to 31.
        graph.getViewport().setMaxX(31);


        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Ten labels spread evenly over 0..31 sit about 3.44 apart (0, 3.44, 6.89, 10.33, ...),
        // and each text is that position rounded up to a whole day: 1, 4, 7, 11 and so on up to
        // 31.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"1", "4", "7", "11", "14", "18", "21", "25", "28", "31"});
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        GridLabelRenderer gridLabel = graph.getGridLabelRenderer();
        gridLabel.setHorizontalAxisTitle("Days");
        graph.getGridLabelRenderer().setHumanRounding(false);
        graph.getGridLabelRenderer().setNumHorizontalLabels(11);
        // The x = 0 line, which no day of the month uses, is drawn like any other grid line rather
        // than highlighted.
        graph.getGridLabelRenderer().setHighlightZeroLines(false);

        DatabaseHandler db = new DatabaseHandler(Month.this);


        Log.d("Reading: ", "Reading all contacts..");
        List<BloodPressure> Records = db.GetAllBpLogs();
        // appendData needs ascending x values, so the records are used in the reverse of the order
        // GetAllBpLogs returns them.
        Collections.reverse(Records);
        LineGraphSeries<DataPoint> Systolicseries = new LineGraphSeries<DataPoint>(new DataPoint[0]);
        Systolicseries.setTitle("Systolic");
        Systolicseries.setColor(Color.argb(255, 255, 0, 0));
        Systolicseries.setDrawDataPoints(true);
        Systolicseries.setThickness(4);


        LineGraphSeries<DataPoint> Diastolicseries = new LineGraphSeries<DataPoint>(new DataPoint[0]);
        Diastolicseries.setTitle("Diastolic");
        Diastolicseries.setDrawDataPoints(true);
        Diastolicseries.setColor(Color.argb(255, 255, 255, 0));
        Diastolicseries.setThickness(4);


        LineGraphSeries<DataPoint> Pulseseries = new LineGraphSeries<DataPoint>(new DataPoint[0]);
        Pulseseries.setTitle("Pulse");
        Pulseseries.setDrawDataPoints(true);
        Pulseseries.setColor(Color.argb(255, 0, 255, 0));
        Pulseseries.setThickness(4);

        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);


        Systolicseries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(Month.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        Diastolicseries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(Month.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        Pulseseries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(Month.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        // hh is the 1-12 hour and aa the AM/PM marker; a record in any other layout is skipped by
        // the catch below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date bpDate = null;
        for (BloodPressure cnt : Records) {
            // Writing records to log
            Log.d("Blood Pressure: ", "Id: " + cnt.GetDateTime() +
                    " ,Heartrate: " + cnt.GetHeartrate() +
                    " ,Systolic: " + cnt.GetSystolic() +
                    "Diastolic: " + cnt.Getdiastolic() +
                    "Date Time:" + cnt.GetDateTime());
            try {
                bpDate = sdf.parse(cnt.GetDateTime());

            } catch (ParseException e) {
                e.printStackTrace();
                // A failed parse leaves bpDate holding the previous record's date, so continue
                // keeps that date from being plotted for this record.
                continue;
            }
            int date = bpDate.getDay();
            // Only month and year are compared, so a record from the same month of an earlier year
            // is left out.
            if (isDateInCurrentMonth(bpDate)) {

                // GetAverageDay receives the whole record list and this record's date, and the
                // BloodPressure it returns supplies all three y values. Each record of the month
                // adds its own points at its day, even when an earlier record already added points
                // for that day.
                BloodPressure avgBp = db.GetAverageDay(Records, bpDate);

                // The heart rate is parsed with no empty-string check, so the text GetAverageDay
                // returns must be numeric or parseDouble throws NumberFormatException.
                Pulseseries.appendData(new DataPoint(bpDate.getDate(), Double.parseDouble(avgBp.GetHeartrate())), true, Records.size());

                Systolicseries.appendData(new DataPoint(bpDate.getDate(), Double.parseDouble(avgBp.GetSystolic())), true, Records.size());

                Diastolicseries.appendData(new DataPoint(bpDate.getDate(), Double.parseDouble(avgBp.Getdiastolic())), true, Records.size());
            }
        }
        graph.addSeries(Pulseseries);
        graph.addSeries(Systolicseries);
        graph.addSeries(Diastolicseries);
    }

    /**
     * Calendar.MONTH is zero-based on both sides, so the comparison still lines up. For example, a
     * date in March of this year matches on any day of March this year, but never in March of
     * another year.
     */
    public static boolean isDateInCurrentMonth(Date cdate) {

        // for current date
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);

        // for date1
        Calendar specifiedDate = Calendar.getInstance();
        specifiedDate.setTime(cdate);
        int date1Year = specifiedDate.get(Calendar.YEAR);
        int date1Month = specifiedDate.get(Calendar.MONTH);

        return ((currentMonth == date1Month) && (currentYear == date1Year));

    }

    /**
     * True only when cdate shares today's day of year, year and day of week in the default time
     * zone; the time of day plays no part.
     */
    public static boolean isDateInCurrentDay(Date cdate) {
        // for current date
        Calendar now = Calendar.getInstance();
        int currentDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int currentDay = now.get(Calendar.DAY_OF_WEEK);
        int currentYear = now.get(Calendar.YEAR);

        // for date1
        Calendar specifiedDate = Calendar.getInstance();
        specifiedDate.setTime(cdate);
        int date1DayOfYear = specifiedDate.get(Calendar.DAY_OF_YEAR);
        int date1Year = specifiedDate.get(Calendar.YEAR);
        int date1Day = specifiedDate.get(Calendar.DAY_OF_WEEK);

        return ((currentDayOfYear == date1DayOfYear) && (currentYear == date1Year) && (currentDay == date1Day));
    }

    /**
     * Keeps, in input order, every record whose parsed date has the same day of month, month and
     * year as AlarmDatetime, ignoring the time of day. getYear returns the year minus 1900 on both
     * sides, so whole years still compare correctly. The first record whose date-time does not
     * parse ends the method with a ParseException, and no partial list is returned.
     */
    public List<BloodPressure> getRecordsofToday(Date AlarmDatetime, List<BloodPressure> Records) throws ParseException {
        List<BloodPressure> TodayRecords = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        for (BloodPressure cnt : Records) {
            Date bpDate = sdf.parse(cnt.GetDateTime());
            if (AlarmDatetime.getDate() == bpDate.getDate() && AlarmDatetime.getMonth() == bpDate.getMonth() && AlarmDatetime.getYear() == bpDate.getYear()) {
                TodayRecords.add(cnt);
            }
        }
        return TodayRecords;
    }

    /**
     * Registers two separate Gesture instances as the gesture and value-selection listeners and
     * fills the chart through setData. It then sets the legend, touch, drag and scale options and
     * the left axis. The right axis is disabled, so only the left axis, fixed at 0..220, shows
     * values and limit lines.
     */
    public void InitMonthGraph() {

        mChart = (LineChart) findViewById(R.id.linechart);

        mChart.setOnChartGestureListener(new Gesture());
        mChart.setOnChartValueSelectedListener(new Gesture());

        mChart.setDrawGridBackground(false);

        setData();
        mChart.getLegend().setForm(Legend.LegendForm.LINE);
        mChart.setDescription("Blood Pressure Chart");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(true);

        // Horizontal line on the left axis at value 130, drawn dashed as 10 units on and 10 off
        // from phase 0, with its label at the top right.
        LimitLine upperLimit = new LimitLine(130f, "Upper Limit");
        upperLimit.setLineWidth(4f);
        upperLimit.enableDashedLine(10f, 10f, 0f);
        upperLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upperLimit.setTextSize(10f);


        LimitLine lowerLimit = new LimitLine(-30f, "Lower Limit");
        lowerLimit.setLineWidth(4f);
        lowerLimit.enableDashedLine(10f, 10f, 0f);
        lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimit.setTextSize(10f);

        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(upperLimit);
        leftAxis.addLimitLine(lowerLimit);

        // The fixed 0..220 range keeps the left axis from rescaling to whatever values are loaded.
        leftAxis.setAxisMaxValue(220f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(false);

        // Animates drawing along the x axis over 1500 ms with an ease-in-out quartic curve.
        mChart.animateX(1500, Easing.EasingOption.EaseInOutQuart);

        // redraw the chart
        mChart.invalidate();
    }

    /**
     * Five x-axis labels. With this LineData constructor, an Entry's x index points into this
     * list, so indexes 0 to 4 are valid.
     */
    private ArrayList<String> setXAxisValues() {
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("12 a.m");
        xVals.add("6 a.m");
        xVals.add("12 p.m");
        xVals.add("6 p.m");
        xVals.add("12 a.m");
        return xVals;
    }

    /**
     * Each Entry holds a value and the x index it sits at. Index 3 has no entry, so the line runs
     * from index 2 straight to index 4, value 180.9 under the last label.
     */
    private ArrayList<Entry> setYAxisValues() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        yVals.add(new Entry(60, 0));
        yVals.add(new Entry(48, 1));
        yVals.add(new Entry(70.5f, 2));
        yVals.add(new Entry(180.9f, 4));
        return yVals;
    }

    /**
     * Builds three LineDataSets that share line width, circle radius and value text size and
     * differ in colour and label. It then gives mChart a LineData over the five x labels that
     * holds only the Diastolic set, whose entries come from setYAxisValues. Database date-time
     * strings are parsed here only so that bad text is reported through printStackTrace.
     */
    private void setData() {

        ArrayList<String> xVals = setXAxisValues();

        ArrayList<Entry> yVals = setYAxisValues();
        ArrayList<Entry> Systolicyvals = new ArrayList<Entry>();
        ArrayList<Entry> Pulseyvals = new ArrayList<Entry>();
        DatabaseHandler db = new DatabaseHandler(Month.this);
        List<BloodPressure> Records = db.GetAllBpLogs();
        SimpleDateFormat datesdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        for (BloodPressure cnt : Records) {
            try {
                sdf.parse(cnt.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(Systolicyvals, "Systolic");

        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);

        LineDataSet set2 = new LineDataSet(Pulseyvals, "Pulse");

        set2.setColor(Color.YELLOW);
        set2.setCircleColor(Color.YELLOW);
        set2.setLineWidth(1f);
        set2.setCircleRadius(3f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);

        LineDataSet set3 = new LineDataSet(yVals, "Diastolic");

        set3.setColor(Color.GREEN);
        set3.setCircleColor(Color.GREEN);
        set3.setLineWidth(1f);
        set3.setCircleRadius(3f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);

        // create a data object with the datasets
        ArrayList<ILineDataSet> tempsets = new ArrayList<ILineDataSet>();
        tempsets.add(set3);
        LineData data = new LineData(xVals, tempsets);

        // set data
        mChart.setData(data);
    }

    /**
     * Implements both MPAndroidChart listener interfaces; every gesture callback has an empty
     * body, and only value selection has any effect.
     */
    class Gesture implements OnChartGestureListener,
            OnChartValueSelectedListener {

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float X,
                                 float Y) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me,
                                      ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureStart(MotionEvent me,
                                        ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            // Shows the selected entry's value as text; for example, selecting Entry(70.5f, 2)
            // shows 70.5.
            Toast.makeText(Month.this, Float.toString(e.getVal()), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onNothingSelected() {
        }
    }
}
