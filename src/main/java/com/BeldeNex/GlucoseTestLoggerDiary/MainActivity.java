/*
 * Draws today's blood-pressure readings on a GraphView whose x axis spans the minutes of one day.
 * onCreate styles the graph, loads every record from DatabaseHandler and reverses the list. For
 * each record it parses the date-time text, keeps the record only if isDateInCurrentDay says it
 * falls on today, and appends pulse, systolic and diastolic points at its minute of the day. The
 * three series are attached to the graph only after the loop has filled them, and tapping a point
 * shows its value, truncated to an int, in a toast.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GraphView graph = (GraphView) findViewById(R.id.graph);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // Manual bounds 0 to 1440 fix the axis to the 1440 minutes of a day, matching the
        // minute-of-day x value computed for each record below.
        graph.getViewport().setMaxX(1440);


        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // StaticLabelsFormatter spreads these five labels evenly over 0..1440, so neighbouring
        // labels are 360 minutes (six hours) apart and the last one marks the midnight that ends
        // the day.
        staticLabelsFormatter.setHorizontalLabels(new String[] {"12 a.m", "6 a.m", "12 p.m", "6 p.m", "12 a.m"});
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        // With human rounding off, label positions follow the exact 0 and 1440 bounds instead of
        // being rounded to human-friendly values.
        graph.getGridLabelRenderer().setHumanRounding(false);

        GridLabelRenderer gridLabel = graph.getGridLabelRenderer();
        gridLabel.setHorizontalAxisTitle("Hours");


        DatabaseHandler db = new DatabaseHandler(MainActivity.this);
        List<BloodPressure> Records = db.GetAllBpLogs();
        // GraphView's appendData needs x values in ascending order, so the list is used in the
        // reverse of the order GetAllBpLogs returns it.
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
                Toast.makeText(MainActivity.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        Diastolicseries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(MainActivity.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        Pulseseries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(MainActivity.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        // hh is the 1-12 hour and aa the AM/PM marker; a stored date-time string in any other
        // layout throws ParseException and its record is skipped below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date bpDate = null;
        int xstart = 1;
        for (BloodPressure cnt : Records) {
            // Writing records to log
            Log.d("Blood Pressure: ", "Id: " + cnt.GetDateTime() +
                    " ,Heartrate: " + cnt.GetHeartrate() +
                    " ,Systolic: " + cnt.GetSystolic() +
                    "Diastolic: " + cnt.Getdiastolic() +
                    "Date Time:" + cnt.GetDateTime());
            try {
                // Date.getHours and getMinutes read local time. For example, 06:30 PM gives hour
                // 18 and minute 30, so xstart = 18*60+30 = 1110, while 12:05 AM gives 0*60+5 = 5.
                bpDate = sdf.parse(cnt.GetDateTime());
                // x position is the minute of the day (0..1440)
                xstart = bpDate.getHours() * 60 + bpDate.getMinutes();
            } catch (ParseException e) {
                e.printStackTrace();
                // After a failed parse bpDate still holds the previous record's date, so continue
                // keeps that stale time from being plotted for this record.
                continue;
            }
            if (isDateInCurrentDay(bpDate)) {

                // A record with an empty heart-rate string adds no pulse point but still adds
                // systolic and diastolic points; parseDouble throws NumberFormatException on any
                // other non-numeric text, and this loop does not catch it.
                if (!cnt.GetHeartrate().equals(""))
                Pulseseries.appendData(new DataPoint(xstart, Double.parseDouble(cnt.GetHeartrate())), true, Records.size());
                // scrollToEnd true moves the viewport to the newest point. The cap of
                // Records.size() never drops a point, because no more than that many are appended.
                Systolicseries.appendData(new DataPoint(xstart, Double.parseDouble(cnt.GetSystolic())), true, Records.size());

                Diastolicseries.appendData(new DataPoint(xstart, Double.parseDouble(cnt.Getdiastolic())), true, Records.size());

            }
        }
        // Series are drawn in the order they are added, so pulse lies beneath systolic and
        // diastolic where they overlap.
        graph.addSeries(Pulseseries);
        graph.addSeries(Systolicseries);
        graph.addSeries(Diastolicseries);
    }

    /**
     * Returns true when cdate falls on the same calendar day as now in the default time zone: day
     * of year, year and day of week must all match. For example, a date on day 64 matches only
     * while today is day 64 of that same year.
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
}
