/*
 * Shows three switchable graphs of pulse, systolic and diastolic values: today's readings by
 * minute of the day, this month's by day, and this year's by month. onCreate loads a banner and an
 * interstitial ad, looks up the views, and wires the day, month and year buttons so that each one
 * shows its graph and hides the other two. It then calls SetGraphDay, SetMonthGraph and
 * SetGraphYear. Each of these reloads every record from its own DatabaseHandler, reverses the
 * list, parses each record's date string and appends points for records that pass the matching
 * static date test. The day graph plots the raw values, while the month and year graphs plot what
 * GetAverageDay and GetAverageMonth return for each record's date.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class week extends AppCompatActivity {

    /**
     * The three graphs share one screen, and only the one picked by a tab button is made visible.
     */
    GraphView graph, graphMonth, graphYear;
    Button btnAll, btnDay, btnMonth, btnYear;
    private AdView mAdView;
    AdRequest adRequest2;
    /**
     * Loaded in onCreate with the same AdRequest as the banner; its ad unit id comes from the
     * inter string resource.
     */
    private InterstitialAd mInterstitialAd;

    private DatabaseHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week);
        // The banner request is kept in adRequest2 so the interstitial below can reuse the same
        // request object.
        mAdView = (AdView) this.findViewById(R.id.adView);
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));
        mInterstitialAd.loadAd(adRequest2);

        // These lookups must come before the SetGraph calls, because those methods configure the
        // graph fields directly.
        graph = (GraphView)findViewById(R.id.graph);
        graphMonth = (GraphView)findViewById(R.id.graphMonth);
        graphYear = (GraphView)findViewById(R.id.graphYear);
        db = new DatabaseHandler(week.this);
        btnAll = (Button) findViewById(R.id.all);
        // The all button is hidden, but each tab handler still resets its background together with
        // the other buttons.
        btnAll.setVisibility(View.GONE);
        btnDay = (Button) findViewById(R.id.day);
        btnMonth = (Button) findViewById(R.id.month);
        btnYear = (Button) findViewById(R.id.year);
        // Each tab handler follows the same pattern: its own button gets the buttond background,
        // the other three get buttongrey, and only its graph stays visible while the other two are
        // set to GONE.
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDay.setBackgroundResource(R.drawable.buttond);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                graph.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);
            }
        });
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                graphMonth.setVisibility(View.VISIBLE);
                graph.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);
            }
        });
        btnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnYear.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                graphYear.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graph.setVisibility(View.GONE);
            }
        });

        // Each call works on its own local list, series and DatabaseHandler and fills only its own
        // graph. They share nothing but the activity's views, so their order does not change the
        // result.
        SetGraphDay();
        SetMonthGraph();
        SetGraphYear();

        // Legends are turned on for all three graphs and placed at the top, listing the series by
        // their titles.
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphMonth.getLegendRenderer().setVisible(true);
        graphMonth.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphYear.getLegendRenderer().setVisible(true);
        graphYear.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

    }

    private List<BloodPressure> notesList = new ArrayList<BloodPressure>();
    /**
     * Fills graphMonth with one point per series for each reading dated in the current month and
     * year. Each point sits at the reading's day of month and uses the values GetAverageDay
     * returns for the reading's date.
     */
    public void SetMonthGraph() {
        // X runs 0 to 31 so that every day number from getDate() fits. Y is fixed at 0 to 250, so
        // values above 250 fall outside the visible range.
        graphMonth.getViewport().setMinX(0);
        graphMonth.getViewport().setMaxX(31);
        graphMonth.getViewport().setXAxisBoundsManual(true);
        graphMonth.getViewport().setMinY(0);
        graphMonth.getViewport().setMaxY(250);
        graphMonth.getViewport().setYAxisBoundsManual(true);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphMonth);
        staticLabelsFormatter.setHorizontalLabels(new String[] {"1", "4", "7", "11", "14", "18", "21", "25", "28", "31"});
        graphMonth.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphMonth.getGridLabelRenderer().setHorizontalAxisTitle("Days");
        graphMonth.getGridLabelRenderer().setHumanRounding(false);
        graphMonth.getGridLabelRenderer().setNumHorizontalLabels(11);
        graphMonth.getGridLabelRenderer().setHighlightZeroLines(false);
        DatabaseHandler dp=new DatabaseHandler(week.this);

        Log.d("Reading: ", "Reading all contacts..");
        // This local list hides the field of the same name. It is reversed in place, and its order
        // is the order points are appended, which matters because appendData expects x values that
        // do not decrease.
        List<BloodPressure> notesList = dp.GetAllBpLogs();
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

        seriesSystolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                // The cast truncates, so a point at 80.9 shows as 80.
                Toast.makeText(week.this, "Systolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        seriesDiastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Diastolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Pulse: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        BloodPressure bp = null;
        // The pattern needs a 1 to 12 hour and an am/pm marker read in the default locale. A
        // record whose string does not match is skipped by continue after its stack trace is
        // printed.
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
                // Month and year must both match, so a reading from the same month of an earlier
                // year is left out.
                if (isDateInCurrentMonth(date2)) {
                    // Called once per matching reading, so several readings on one day give
                    // several points at that day's x.
                    bp = dp.GetAverageDay(notesList,date2);

                    // getDate() is the day of month, 1 to 31, so a reading on the 14th lands at x
                    // = 14. The cap of notesList.size() points is never reached, since each
                    // reading adds at most one point per series.
                    series.appendData(new DataPoint(date2.getDate(), Double.parseDouble(bp.GetHeartrate())), true, notesList.size());
                    seriesSystolic.appendData(new DataPoint(date2.getDate(), Double.parseDouble(bp.GetSystolic())), true, notesList.size());
                    seriesDiastolic.appendData(new DataPoint(date2.getDate(), Double.parseDouble(bp.Getdiastolic())), true, notesList.size());
                }
            }
        graphMonth.addSeries(series);
        graphMonth.addSeries(seriesSystolic);
        graphMonth.addSeries(seriesDiastolic);

    }

    /**
     * Fills graphYear the same way the Year activity fills its graph, except that Y is fixed at 0
     * to 250. Readings in the current year are placed at their month number, with values from
     * GetAverageMonth.
     */
    public void SetGraphYear() {
        graphYear.getViewport().setMinX(0);
        graphYear.getViewport().setMaxX(12);
        graphYear.getViewport().setXAxisBoundsManual(true);
        graphYear.getViewport().setMinY(0);
        graphYear.getViewport().setMaxY(250);
        graphYear.getViewport().setYAxisBoundsManual(true);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphYear);
        // Four static labels spread evenly over 0 to 12 fall at 0, 4, 8 and 12, matching
        // setNumHorizontalLabels(4).
        staticLabelsFormatter.setHorizontalLabels(new String[] {"0", "4", "8", "12"});
        graphYear.getGridLabelRenderer().setHumanRounding(false);
        graphYear.getGridLabelRenderer().setNumHorizontalLabels(4);

        graphYear.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphYear.getGridLabelRenderer().setHorizontalAxisTitle("Months");

        DatabaseHandler dp=new DatabaseHandler(week.this);
        List<BloodPressure> notesList = dp.GetAllBpLogs();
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

        seriesSystolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Systolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        seriesDiastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Diastolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Pulse: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

            BloodPressure bp = null;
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
                // getMonth() is zero-based, so December gives 11 and lands at x = 12, the right
                // edge of the viewport.
                int month = date2.getMonth() + 1;
                if (isDateInCurrentYear(date2)) {
                    // Runs once per matching reading, so a month with several readings gets
                    // several points at the same x.
                    bp = dp.GetAverageMonth(notesList, date2);

                    series.appendData(new DataPoint(month, Double.parseDouble(bp.GetHeartrate())), true, notesList.size());
                    seriesSystolic.appendData(new DataPoint(month, Double.parseDouble(bp.GetSystolic())), true, notesList.size());
                    seriesDiastolic.appendData(new DataPoint(month, Double.parseDouble(bp.Getdiastolic())), true, notesList.size());
                }
            }

        graphYear.addSeries(series);
        graphYear.addSeries(seriesSystolic);
        graphYear.addSeries(seriesDiastolic);

    }

    /**
     * Plots today's readings as stored, without averaging, at their minute of the day.
     */
    public void SetGraphDay() {
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Five labels spread evenly over 0 to 1440 minutes fall at 0, 360, 720, 1080 and 1440,
        // which are midnight, 6 a.m., noon, 6 p.m. and midnight.
        staticLabelsFormatter.setHorizontalLabels(new String[] {"12 a.m", "6 a.m", "12 p.m", "6 p.m", "12 a.m"});
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(1440);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);

        graph.getViewport().setYAxisBoundsManual(true);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getGridLabelRenderer().setNumHorizontalLabels(5);
        graph.getGridLabelRenderer().setHumanRounding(false);
        graph.getGridLabelRenderer().setHorizontalAxisTitle("Hours");
        DatabaseHandler dp=new DatabaseHandler(week.this);
        List<BloodPressure> notesList = dp.GetAllBpLogs();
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

        seriesSystolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Systolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        seriesDiastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Diastolic: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(week.this, "Pulse: "+(int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            Date date2 = null;
            // The start value is never plotted, because a record reaches the append only after a
            // successful parse has reassigned it.
            int alldaymin = 1;

            for (BloodPressure cn : notesList) {
                Log.d("Blood Pressure: ", "Id: " + cn.GetDateTime() + " ,Heartrate: " + cn.GetHeartrate() + " ,Systolic: " + cn.GetSystolic() + "Diastolic: " + cn.Getdiastolic() + "Date Time:" + cn.GetDateTime());
                try {
                    // A time of 02:30 PM parses to getHours() 14, so the position is 14 * 60 + 30
                    // = 870. Hours and minutes are read in the default time zone.
                    date2 = format.parse(cn.GetDateTime());
                    // x-axis position: minutes since midnight
                    alldaymin = date2.getMinutes() + (date2.getHours() * 60);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                // Only readings on today's calendar date are plotted; a reading from yesterday
                // evening is skipped.
                if (isDateInCurrentDay(date2)) {

                    // The braceless if guards only the pulse append. A reading with an empty heart
                    // rate adds no pulse point but still goes through the systolic and diastolic
                    // appends below.
                    if (!cn.GetHeartrate().equals(""))
                    series.appendData(new DataPoint(alldaymin, Double.parseDouble(cn.GetHeartrate())), true, notesList.size());
                    // Systolic and diastolic strings go straight to Double.parseDouble, which
                    // throws NumberFormatException on empty or non-numeric text.
                    seriesSystolic.appendData(new DataPoint(alldaymin, Double.parseDouble(cn.GetSystolic())), true, notesList.size());
                    seriesDiastolic.appendData(new DataPoint(alldaymin, Double.parseDouble(cn.Getdiastolic())), true, notesList.size());
                }
            }

        graph.addSeries(series);
        graph.addSeries(seriesSystolic);
        graph.addSeries(seriesDiastolic);

    }
    /**
     * Matching year and day of year already fix the weekday, so the day-of-week test never changes
     * the result. The method is true for any time on today's date in the default time zone.
     */
    public static boolean isDateInCurrentDay(Date date2) {

        Calendar now = Calendar.getInstance();
        int currentDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int currentDay = now.get(Calendar.DAY_OF_WEEK);
        int currentYear = now.get(Calendar.YEAR);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date2);
        int targetDayOfYear = targetCalendar.get(Calendar.DAY_OF_YEAR);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        int targetday = targetCalendar.get(Calendar.DAY_OF_WEEK);

        return currentDayOfYear == targetDayOfYear && currentYear == targetYear && currentDay == targetday;
    }
    /**
     * Both month and year must match, since Calendar.MONTH alone repeats every year.
     */
    public static boolean isDateInCurrentMonth(Date date) {
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetMonth = targetCalendar.get(Calendar.MONTH);
        int targetYear = targetCalendar.get(Calendar.YEAR);

        return currentMonth == targetMonth && currentYear == targetYear;
    }

    /**
     * Compares only the year, so any date from January to December of the current year returns
     * true.
     */
    public static boolean isDateInCurrentYear(Date date) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return currentYear == targetYear;
    }
}
