/*
 * Builds three line charts of stored blood pressure logs: one for today, one for the current month
 * and one for the current year. The Day, Month and Year buttons switch which chart is visible.
 * onCreateView inflates the layout, wires the buttons and applies the same legend and color
 * styling to all three graphs, then calls SetGraphDay, SetMonthGraph and SetGraphYear in turn.
 * Each of those opens its own DatabaseHandler, reads every log with GetAllBpLogs, reverses the
 * list, parses each record's date text and keeps only the records the matching isDateInCurrent
 * check accepts. Systolic, diastolic and pulse each become a separate series, and each series has
 * a tap listener that shows the tapped value in a toast.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

//Charts Fragment
public class ChartsFragment extends Fragment {
    /**
     * graph holds the day chart, and graphMonth and graphYear hold the month and year charts;
     * after any button press only one of the three is visible.
     */
    GraphView graph;
    GraphView graphMonth;
    GraphView graphYear;
    private List<BloodPressure> notesList = new ArrayList<>();
    LinearLayout containerCharts;
    LinearLayout containerStats;
    Button btnCharts;
    Button btnStats;
    Button btnAll;
    Button btnDay;
    Button btnMonth;
    Button btnYear;
    private DatabaseHandler db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_charts, container, false);
        graph = (GraphView) rootView.findViewById(R.id.graph);
        graphMonth = (GraphView) rootView.findViewById(R.id.graphMonth);
        graphYear = (GraphView) rootView.findViewById(R.id.graphYear);

        btnDay = (Button) rootView.findViewById(R.id.day);
        btnAll = (Button) rootView.findViewById(R.id.all);
        // The All button is hidden as soon as the view is built, yet every listener below still
        // sets it to the grey background.
        btnAll.setVisibility(View.GONE);
        btnMonth = (Button) rootView.findViewById(R.id.btnmonth);
        btnYear = (Button) rootView.findViewById(R.id.year);

        // The three listeners follow one pattern: mark their own button with the buttond
        // background, grey the other three, show their own graph and hide the other two, so adding
        // a chart means changing all of them.
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDay.setBackgroundResource(R.drawable.buttond);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                // view visibility here....
                graph.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);
            }
        });


        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                // view visibility here....
                graphMonth.setVisibility(View.VISIBLE);
                graph.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);

            }
        });

        btnYear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnYear.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                // view visibility here....
                graphYear.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graph.setVisibility(View.GONE);
            }
        });


        //DayGraph Setup

        // ,Legend of the graph appears on TOP.
        graph.getLegendRenderer().setVisible(true);
        // The legend, built from the series titles, sits at the top; the next lines give white
        // grid lines, green horizontal labels and title, and red vertical labels and title, and
        // the month and year graphs repeat the same settings.
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.GREEN);
        graph.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.GREEN);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.RED);
        graph.getGridLabelRenderer().setVerticalAxisTitleColor(Color.RED);


        //MothsGraph Setup
        graphMonth.getLegendRenderer().setVisible(true);
        graphMonth.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphMonth.getGridLabelRenderer().setGridColor(Color.WHITE);
        graphMonth.getGridLabelRenderer().setHorizontalLabelsColor(Color.GREEN);
        graphMonth.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.GREEN);
        graphMonth.getGridLabelRenderer().setVerticalLabelsColor(Color.RED);
        graphMonth.getGridLabelRenderer().setVerticalAxisTitleColor(Color.RED);


        //YearGraph Setup
        graphYear.getLegendRenderer().setVisible(true);
        graphYear.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphYear.getGridLabelRenderer().setGridColor(Color.WHITE);
        graphYear.getGridLabelRenderer().setHorizontalLabelsColor(Color.GREEN);
        graphYear.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.GREEN);
        graphYear.getGridLabelRenderer().setVerticalLabelsColor(Color.RED);
        graphYear.getGridLabelRenderer().setVerticalAxisTitleColor(Color.RED);

        // Series are added only after the styling above; each call rebuilds its chart from the
        // database, so the logs are read three times per view creation.
        SetGraphDay();
        SetMonthGraph();
        SetGraphYear();

        return rootView;
    }


    /**
     * Plots the current month with the day of the month as x (0 to 31) and a fixed y range of 0 to
     * 250. For each record dated in this month, the record that db.GetAverageDay returns for that
     * date replaces the loop variable, and its strings are parsed into points, so several records
     * on one day each append a point at that same x.
     */
    public void SetMonthGraph() {
        graphMonth.getViewport().setMinX(0);
        graphMonth.getViewport().setMaxX(31);
        // Manual bounds keep both axes at these fixed ranges instead of letting them follow the
        // data.
        graphMonth.getViewport().setXAxisBoundsManual(true);
        graphMonth.getViewport().setMinY(0);
        graphMonth.getViewport().setMaxY(250);
        graphMonth.getViewport().setYAxisBoundsManual(true);

        StaticLabelsFormatter staticLabelsFormatter =
                new StaticLabelsFormatter(graphMonth);
        // These labels are fixed strings spread across the axis rather than values read from the
        // data, so they must be edited by hand if the x range changes.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"1", "4", "7", "11", "14", "18", "21", "25", "28", "31"});
        graphMonth.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphMonth.getGridLabelRenderer().setHorizontalAxisTitle("Days");
        graphMonth.getGridLabelRenderer().setHumanRounding(false);
        graphMonth.getGridLabelRenderer().setNumHorizontalLabels(11);

        DatabaseHandler db = new DatabaseHandler(getContext());

        Log.d("Reading: ", "Reading all contacts..");
        List<BloodPressure> bloodPressures = db.GetAllBpLogs();
        // Reverses the list in place, so points are appended in the opposite order to the one
        // GetAllBpLogs returns.
        Collections.reverse(bloodPressures);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        // Systolic is drawn in red, diastolic in yellow and pulse in green, with the same titles
        // and a thickness of 4 in all three charts.
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);

        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Diastolic");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 255, 255, 0));
        series2.setThickness(4);

        LineGraphSeries<DataPoint> series3 = new LineGraphSeries<>();
        series3.setTitle("Pulse");
        series3.setDrawDataPoints(true);
        series3.setColor(Color.argb(255, 0, 255, 0));
        series3.setThickness(4);

        // The toast shows the tapped y value cut to an int, so 121.7 is shown as 121.
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series3.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        // Record dates are parsed with a 12 hour field and an AM/PM marker in the default locale;
        // hh alone reads 1 to 12, and the marker moves afternoon times to 12 to 23 in the parsed
        // Date.
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date mydate = null;
        for (BloodPressure bp : bloodPressures) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate()
                    + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();

            Log.d("Blood Pressure: ", log);
            try {
                mydate = date.parse(bp.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
                // A date that fails to parse skips that record, so it adds no point to any series.
                continue;
            }


            if (isDateInCurrentMonth(mydate)) {
                bp = db.GetAverageDay(bloodPressures, mydate);
                //Month Graph
                series3.appendData(new DataPoint(mydate.getDate(), Double.parseDouble(bp.GetHeartrate())), true, bloodPressures.size());
                // appendData scrolls to the newest point, and its maximum is the full record
                // count; no more points than records can be appended, so none are dropped.
                series.appendData(new DataPoint(mydate.getDate(), Double.parseDouble(bp.GetSystolic())), true, bloodPressures.size());
                series2.appendData(new DataPoint(mydate.getDate(), Double.parseDouble(bp.Getdiastolic())), true, bloodPressures.size());
            }


        }

        // Pulse is added first, so it is drawn under systolic and diastolic and comes first in the
        // legend.
        graphMonth.addSeries(series3);
        graphMonth.addSeries(series);
        graphMonth.addSeries(series2);


    }


    /**
     * Plots the current year with the month number as x. getMonth is zero based, so one is added:
     * January gives 1 and December gives 12, which fits the 0 to 12 range. Each record in this
     * year is replaced by the record that db.GetAverageMonth returns for its date before its
     * strings are parsed into points.
     */
    public void SetGraphYear() {
        graphYear.getViewport().setMinX(0);
        graphYear.getViewport().setMaxX(12);
        graphYear.getViewport().setXAxisBoundsManual(true);
        graphYear.getViewport().setMinY(0);
        graphYear.getViewport().setMaxY(250);
        graphYear.getViewport().setYAxisBoundsManual(true);

        StaticLabelsFormatter staticLabelsFormatter =
                new StaticLabelsFormatter(graphYear);
        // Four labels spread over 0 to 12 fall at 0, 4, 8 and 12, which matches
        // setNumHorizontalLabels(4) below.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "4", "8", "12"});

        graphYear.getGridLabelRenderer().setHumanRounding(false);
        graphYear.getGridLabelRenderer().setNumHorizontalLabels(4);
        graphYear.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphYear.getGridLabelRenderer().setHorizontalAxisTitle("Months");

        DatabaseHandler db = new DatabaseHandler(getContext());

        List<BloodPressure> bloodPressures = db.GetAllBpLogs();
        Collections.reverse(bloodPressures);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);

        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Diastolic");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 255, 255, 0));
        series2.setThickness(4);

        LineGraphSeries<DataPoint> series3 = new LineGraphSeries<>();
        series3.setTitle("Pulse");
        series3.setDrawDataPoints(true);
        series3.setColor(Color.argb(255, 0, 255, 0));
        series3.setThickness(4);

        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series3.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date mydate = null;
        for (BloodPressure bp : bloodPressures) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate()
                    + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();

            Log.d("Blood Pressure: ", log);
            try {
                mydate = date.parse(bp.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            int month = mydate.getMonth() + 1;
            if (isDateInCurrentYear(mydate)) {
                bp = db.GetAverageMonth(bloodPressures, mydate);

                series3.appendData(new DataPoint(month, Double.parseDouble(bp.GetHeartrate())), true, bloodPressures.size());
                series.appendData(new DataPoint(month, Double.parseDouble(bp.GetSystolic())), true, bloodPressures.size());
                series2.appendData(new DataPoint(month, Double.parseDouble(bp.Getdiastolic())), true, bloodPressures.size());


            }


        }


        graphYear.addSeries(series3);
        graphYear.addSeries(series);
        graphYear.addSeries(series2);


    }


    /**
     * Plots today's readings with x as minutes since midnight (0 to 1440) and y from 0 to 250.
     * Unlike the month and year charts, each record's own values are plotted, with no averaging
     * call.
     */
    public void SetGraphDay() {


        //DayGraph Setup
        StaticLabelsFormatter staticLabelsFormatter =
                new StaticLabelsFormatter(graph);
        // Five labels spread over 0 to 1440 land every 360 minutes, at 0, 360, 720, 1080 and 1440,
        // which is every six hours.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"12 a.m", "6 a.m", "12 p.m", "6 p.m", "12 a.m"});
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

        DatabaseHandler db = new DatabaseHandler(getContext());

        List<BloodPressure> bloodPressures = db.GetAllBpLogs();
        Collections.reverse(bloodPressures);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);

        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Diastolic");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 255, 255, 0));
        series2.setThickness(4);

        LineGraphSeries<DataPoint> series3 = new LineGraphSeries<>();
        series3.setTitle("Pulse");
        series3.setDrawDataPoints(true);
        series3.setColor(Color.argb(255, 0, 255, 0));
        series3.setThickness(4);

        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series3.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(getContext(), "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date mydate = null;
        // Both values are reused across iterations and are overwritten by each successful parse
        // before they are used.
        int mint = 0;
        double minuts = 1;
        for (BloodPressure bp : bloodPressures) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate()
                    + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();

            Log.d("Blood Pressure: ", log);
            try {
                mydate = date.parse(bp.GetDateTime());
                // getHours returns 0 to 23 once the AM/PM marker is applied, so 02:30 PM gives
                // 14*60 + 30 = 870 and 12:15 AM gives 0*60 + 15 = 15.
                double hours = mydate.getHours();
                mint = mydate.getMinutes();
                // minutes since midnight
                minuts = (hours * 60) + mint;

            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // The empty heart rate check guards only the pulse append; systolic and diastolic
            // points are appended for every record dated today.
            if (isDateInCurrentDay(mydate)) {
                //DayWise Date
                if (!bp.GetHeartrate().equals(""))
                series3.appendData(new DataPoint(minuts, Double.parseDouble(bp.GetHeartrate())), true, bloodPressures.size());
                series.appendData(new DataPoint(minuts, Double.parseDouble(bp.GetSystolic())), true, bloodPressures.size());
                series2.appendData(new DataPoint(minuts, Double.parseDouble(bp.Getdiastolic())), true, bloodPressures.size());
            }


        }

        graph.addSeries(series3);
        graph.addSeries(series);
        graph.addSeries(series2);


    }

    /**
     * Reads the day of year, day of week and year for now and for date, both through
     * Calendar.getInstance in the default time zone, and returns true only when all three match.
     */
    public static boolean isDateInCurrentDay(Date date) {
        Calendar cal = Calendar.getInstance();
        int currentDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        int currentYear = cal.get(Calendar.YEAR);

        //Now take the date passed as argument

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        int dayOfYear = cal2.get(Calendar.DAY_OF_YEAR);
        int year = cal2.get(Calendar.YEAR);
        int day = cal2.get(Calendar.DAY_OF_WEEK);

        if (currentDayOfYear == dayOfYear && currentYear == year && currentDay == day) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when date has the same month and year as now. Calendar.MONTH is zero based on
     * both sides, so no adjustment is needed, and the year check keeps the same month of another
     * year out.
     */
    public static boolean isDateInCurrentMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);
        int currentYear = cal.get(Calendar.YEAR);

        //Now take the date passed as argument

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        int month = cal2.get(Calendar.MONTH);
        int year = cal2.get(Calendar.YEAR);
        if (currentMonth == month && currentYear == year) {
            return true;
        }
        return false;

    }

    /**
     * Returns true when date falls in the current calendar year, with both years read in the
     * default time zone.
     */
    public static boolean isDateInCurrentYear(Date date) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        //Now take the date passed as argument
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        int year = cal2.get(Calendar.YEAR);
        if (currentYear == year) {
            return true;
        }
        return false;
    }


}
