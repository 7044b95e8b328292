/*
 * Charts pulse, systolic and diastolic values for readings dated in the current calendar year,
 * with month numbers on the x axis. onCreate loads every record through DatabaseHandler and
 * reverses the list. It then parses each record's date string and, for records in this year,
 * appends one point per series using the values GetAverageMonth returns for that record's date.
 * Tapping a point shows its value in a toast, and isDateInCurrentYear applies the year filter
 * against the device clock.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jjoe64.graphview.GraphView;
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

public class Year extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);
        GraphView graph = (GraphView) findViewById(R.id.graph);
        // X bounds are fixed at 0 to 12 so every month number from getMonth() + 1 fits. The four
        // static labels are spread evenly over that range, landing at 0, 4, 8 and 12.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(12);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        staticLabelsFormatter.setHorizontalLabels(new String[] {"0", "4", "8", "12"});
        graph.getGridLabelRenderer().setHumanRounding(false);
        graph.getGridLabelRenderer().setNumHorizontalLabels(4);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getGridLabelRenderer().setHorizontalAxisTitle("Months");

        DatabaseHandler dp=new DatabaseHandler(Year.this);
        Log.d("Reading: ", "Reading all contacts..");
        List<BloodPressure> notesList = dp.GetAllBpLogs();
        // Reverses the list in place, and points are appended in this order. GraphView's
        // appendData expects x values that do not decrease from one call to the next.
        Collections.reverse(notesList);


        LineGraphSeries<DataPoint> seriesSystolic = new LineGraphSeries<>();
        seriesSystolic.setTitle("Systolic");
        seriesSystolic.setColor(Color.argb(0xFF,0xFF,0,0));
        seriesSystolic.setDrawDataPoints(true);
        seriesSystolic.setThickness(4);
        LineGraphSeries<DataPoint> seriesDiastolic = new LineGraphSeries<>();
        seriesDiastolic.setTitle("Diastolic");
        seriesDiastolic.setDrawDataPoints(true);
        seriesDiastolic.setColor(Color.argb(0xFF,0xFF,0xFF,0));
        seriesDiastolic.setThickness(4);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Pulse");
        series.setDrawDataPoints(true);
        series.setColor(Color.argb(0xFF,0,0xFF,0));
        series.setThickness(4);

        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

            seriesSystolic.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    // The y value is cast to int, which truncates: a point at 120.7 shows as 120.
                    Toast.makeText(Year.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

            seriesDiastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(Year.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });
            series.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(Year.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

        BloodPressure bp = null;
        // hh is the 1 to 12 hour and aa the am/pm marker, read in the default locale. A string
        // that does not match throws ParseException, and that record is skipped by continue.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date date2 = null;


            for (BloodPressure cn : notesList) {
                Log.d("Blood Pressure: ", "Id: " + cn.GetDateTime() + " ,Heartrate: " + cn.GetHeartrate() + " ,Systolic: " + cn.GetSystolic() + "Diastolic: " + cn.Getdiastolic() + "Date Time:" + cn.GetDateTime());
                try {
                    date2 = format.parse(cn.GetDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                // Date.getMonth() is zero-based, so a March reading gives 2 and lands at x = 3.
                int month = date2.getMonth() + 1;
               if (isDateInCurrentYear(date2))
               {
                  // Called once per matching record, not once per month, so a month with three
                  // readings gets three points at the same x.
                  bp = dp.GetAverageMonth(notesList,date2);

                   // Capping the series at notesList.size() points never drops anything, since
                   // each record adds at most one point. The returned values are strings, and
                   // Double.parseDouble throws NumberFormatException on empty or non-numeric text.
                   series.appendData(new DataPoint(month, Double.parseDouble(bp.GetHeartrate())), true, notesList.size());
                   seriesSystolic.appendData(new DataPoint(month, Double.parseDouble(bp.GetSystolic())), true, notesList.size());
                   seriesDiastolic.appendData(new DataPoint(month, Double.parseDouble(bp.Getdiastolic())), true, notesList.size());


               }
            }
        graph.addSeries(series);
        graph.addSeries(seriesSystolic);
        graph.addSeries(seriesDiastolic);

    }
    /**
     * Compares only the calendar year, read through Calendar in the default time zone, so a date
     * in any month of this year passes.
     */
    public static boolean isDateInCurrentYear(Date date) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return currentYear == targetYear;
    }
}
