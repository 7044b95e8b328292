/*
 * Builds a statistics screen from the stored blood pressure logs and offers a rewarded video that
 * flips a stored ad flag. Everything is computed once, in onCreateView: overall worst, average,
 * lowest and best readings come from DatabaseHandler, then today is compared with yesterday, this
 * month with last month and this week with last week, each difference coloured and given as a
 * percentage. The boolean "isdisabled" in the "mypref" preferences decides whether a rewarded ad
 * is loaded and whether the no-ads button is visible. When a reward arrives, onRewarded sets that
 * flag to false, schedules a broadcast to AdReceiver twelve hours ahead and restarts the host
 * activity, so a new view is built that reads the new flag.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own rewarded video listener, so the ad callbacks below run on this fragment and can
 * reach its preferences and the host activity.
 */
public class StatsFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Overall-statistics cells, filled once in onCreateView; the worst and max rows are both
     * filled from the same worst reading, so they always show the same numbers.
     */
    TextView count, worstsys, worstdia, worstpul, maxsys, maxdia, maxpul, meanpul, meansys, meandia, minsys, mindia, minpul, bestsys, bestdia, bestpul;
    /**
     * Opened in onCreateView and read again in the ad callbacks, so those callbacks rely on the
     * view having been created first.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds the overall statistics; it is hidden when there are no logs at all.
     */
    LinearLayout table;
    /**
     * Button that opens the "watch a video to remove ads" dialog; it is only visible while
     * "isdisabled" is true.
     */
    ImageView noads;

    /**
     * Rewarded ad obtained in onCreateView with this fragment as listener; the dialog's positive
     * button shows it and onRewardedVideoAdClosed reloads it.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Adds nothing to the default creation; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the whole screen in one pass: find views, set up the ad and its dialog, fill the
     * overall rows, then the three period comparisons. Each comparison follows the same pattern,
     * described on the day block, and the view is returned fully populated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        // One handler serves every query below; GetAllBpLogs is called again for each use rather
        // than kept in a local list.
        DatabaseHandler db = new DatabaseHandler(getContext());
        bestsys = (TextView) rootView.findViewById(R.id.bestsys);
        bestdia = (TextView) rootView.findViewById(R.id.bestdia);
        bestpul = (TextView) rootView.findViewById(R.id.bestpulse);
        worstsys = (TextView) rootView.findViewById(R.id.worstsys);
        worstdia = (TextView) rootView.findViewById(R.id.worstdia);
        worstpul = (TextView) rootView.findViewById(R.id.worstpul);
        maxsys = (TextView) rootView.findViewById(R.id.maxsys);
        maxdia = (TextView) rootView.findViewById(R.id.maxdia);
        maxpul = (TextView) rootView.findViewById(R.id.maxpul);
        meanpul = (TextView) rootView.findViewById(R.id.meanpul);
        meansys = (TextView) rootView.findViewById(R.id.meansys);
        meandia = (TextView) rootView.findViewById(R.id.meandia);
        minsys = (TextView) rootView.findViewById(R.id.minsys);
        mindia = (TextView) rootView.findViewById(R.id.mindia);
        minpul = (TextView) rootView.findViewById(R.id.minpul);
        count = (TextView) rootView.findViewById(R.id.count);
        table = (LinearLayout) rootView.findViewById(R.id.table);

        // Opens the private "mypref" file that also holds the ad flag written by onRewarded, so
        // both sides read and write the same key.
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Gets the rewarded ad for this context and registers this fragment, so onRewarded and
        // onRewardedVideoAdClosed below receive its events.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // Both reads default to true, so on a first run with no stored value an ad is loaded and
        // the button stays visible. The load happens here so a video is ready before the user taps
        // the button.
        if (sharedPreferences.getBoolean("isdisabled", true))
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());

        noads = (ImageView) rootView.findViewById(R.id.noads);
        // Hides the button while the flag is false, which is the state onRewarded writes before it
        // restarts the activity.
        if (!sharedPreferences.getBoolean("isdisabled", true)) {
            noads.setVisibility(View.GONE);
        }
        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a two-button dialog each time the button is tapped; setCancelable(true)
                // lets back or an outside tap close it without either choice.
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setTitle("Remove ads for 12 hours?");
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Watch Video Ad", new  DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Shows the video loaded earlier. Any reward is delivered later through
                        // onRewarded, not through this click.
                        mRewardedVideoAd.show();
                    }
                });

                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes the dialog and nothing else; the loaded ad stays available for a
                        // later tap.
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // With no logs the overall table is hidden, but the rest of the method still runs and
        // fills the period sections.
        if (db.GetAllBpLogs().size() == 0) {
            table.setVisibility(View.GONE);
        }
        // The count cell shows the number of stored logs, for example "0" when the table is
        // hidden.
        count.setText(String.valueOf(db.GetAllBpLogs().size()));

        // Four summary readings; their getters return the text put straight into the cells and
        // parsed as integers in the comparisons below.
        BloodPressure worst = db.GetHighestWorst();
        BloodPressure avg = db.GetAverage();
        BloodPressure lowest = db.GetLowest();
        BloodPressure best = db.GetBest();

        // When GetBest finds nothing, the lowest reading fills the best row, so the best and min
        // rows then show the same values.
        if (best == null) {
            best = lowest;
        }

        // Worst values fill both the worst and the max rows, since only one highest reading is
        // fetched.
        worstsys.setText(worst.GetSystolic());
        worstdia.setText(worst.Getdiastolic());
        worstpul.setText(worst.GetHeartrate());
        maxsys.setText(worst.GetSystolic());
        maxdia.setText(worst.Getdiastolic());
        maxpul.setText(worst.GetHeartrate());
        meansys.setText(avg.GetSystolic());
        meandia.setText(avg.Getdiastolic());
        meanpul.setText(avg.GetHeartrate());
        minsys.setText(lowest.GetSystolic());
        mindia.setText(lowest.Getdiastolic());
        minpul.setText(lowest.GetHeartrate());
        bestsys.setText(best.GetSystolic());
        bestdia.setText(best.Getdiastolic());
        bestpul.setText(best.GetHeartrate());

        TextView todaysys = (TextView) rootView.findViewById(R.id.todaysys);
        TextView todaychangesys = (TextView) rootView.findViewById(R.id.todaychangesys);
        TextView todaypercentsys = (TextView) rootView.findViewById(R.id.todaypercentchangesys);
        ImageView todaysysview = (ImageView) rootView.findViewById(R.id.todaysysview);
        TextView todaydia = (TextView) rootView.findViewById(R.id.todaydia);
        TextView todaychangedia = (TextView) rootView.findViewById(R.id.todaychangedia);
        TextView todaypercentdia = (TextView) rootView.findViewById(R.id.todaypercentchangedia);
        ImageView todaydiaview = (ImageView) rootView.findViewById(R.id.todaydiaview);
        TextView todaychangepul = (TextView) rootView.findViewById(R.id.todaychangepul);
        TextView todaypercentpul = (TextView) rootView.findViewById(R.id.todaypercentchangepul);
        ImageView todaypulview = (ImageView) rootView.findViewById(R.id.todaypulchangeview);
        TextView todaynotenough = (TextView) rootView.findViewById(R.id.todaynotenough);
        LinearLayout today = (LinearLayout) rootView.findViewById(R.id.today);

        // Averages over a single day: today first, then the same call with a date moved back one
        // day.
        BloodPressure todayavg = db.GetAverageDay(db.GetAllBpLogs(), new Date());

        // Calendar.add with DATE handles month and year boundaries, so on the first of a month
        // this gives the last day of the previous month.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        BloodPressure yesterdayavg = db.GetAverageDay(db.GetAllBpLogs(), yesterday.getTime());

        // Today's averages are written before the data check, so they appear even when the
        // comparison panel is hidden.
        todaysys.setText(todayavg.GetSystolic());
        todaydia.setText(todayavg.Getdiastolic());

        // A drop against the earlier period is shown green, a rise red
        if (Integer.parseInt(yesterdayavg.GetSystolic()) == 0 || Integer.parseInt(todayavg.GetSystolic()) == 0) {
            todaynotenough.setVisibility(View.VISIBLE);
            today.setVisibility(View.GONE);
        } else {
            todaynotenough.setVisibility(View.GONE);
            today.setVisibility(View.VISIBLE);
            // Three cases for each measure: a drop writes the amount, a green down arrow and the
            // drop as a percentage of yesterday; a rise writes the same in red with an up arrow;
            // equal values write nothing, so those views keep their layout defaults. Example:
            // yesterday 130, today 120 gives change 10 and 10*100.0/130 = 7.69..., shown as
            // "(7.7%)".
            if (Integer.parseInt(yesterdayavg.GetSystolic()) > Integer.parseInt(todayavg.GetSystolic())) {
                todaychangesys.setText(String.valueOf(Integer.parseInt(yesterdayavg.GetSystolic()) - Integer.parseInt(todayavg.GetSystolic())));
                todaychangesys.setTextColor(Color.GREEN);
                todaysysview.setImageResource(R.drawable.downward);
                todaysysview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(yesterdayavg.GetSystolic()) - Integer.parseInt(todayavg.GetSystolic());
                // Multiplying by 100.0 makes the division floating point, so small changes keep
                // their fraction instead of truncating to 0.
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.GetSystolic());
                // String.format without a locale uses the device's default, so the decimal
                // separator may be a comma, for example "(7,7%)".
                todaypercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentsys.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(yesterdayavg.GetSystolic()) < Integer.parseInt(todayavg.GetSystolic())) {
                todaychangesys.setText(String.valueOf(Integer.parseInt(todayavg.GetSystolic()) - Integer.parseInt(yesterdayavg.GetSystolic())));
                todaychangesys.setTextColor(Color.RED);
                todaysysview.setImageResource(R.drawable.upward);
                todaysysview.setColorFilter(Color.RED);
                // The difference is always positive here because this branch only runs when today
                // is higher, so the percentage shows magnitude and the colour and arrow give
                // direction.
                int change = Integer.parseInt(todayavg.GetSystolic()) - Integer.parseInt(yesterdayavg.GetSystolic());
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.GetSystolic());
                todaypercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentsys.setTextColor(Color.RED);
            }

            // Diastolic comparison follows the same rules as systolic, with yesterday's diastolic
            // average as the base of the percentage.
            if (Integer.parseInt(yesterdayavg.Getdiastolic()) > Integer.parseInt(todayavg.Getdiastolic())) {
                todaychangedia.setText(String.valueOf(Integer.parseInt(yesterdayavg.Getdiastolic()) - Integer.parseInt(todayavg.Getdiastolic())));
                todaychangedia.setTextColor(Color.GREEN);
                todaydiaview.setImageResource(R.drawable.downward);
                todaydiaview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(yesterdayavg.Getdiastolic()) - Integer.parseInt(todayavg.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.Getdiastolic());
                todaypercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentdia.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(yesterdayavg.Getdiastolic()) < Integer.parseInt(todayavg.Getdiastolic())) {
                todaychangedia.setText(String.valueOf(Integer.parseInt(todayavg.Getdiastolic()) - Integer.parseInt(yesterdayavg.Getdiastolic())));
                todaychangedia.setTextColor(Color.RED);
                todaydiaview.setImageResource(R.drawable.upward);
                todaydiaview.setColorFilter(Color.RED);
                int change = Integer.parseInt(todayavg.Getdiastolic()) - Integer.parseInt(yesterdayavg.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.Getdiastolic());
                todaypercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentdia.setTextColor(Color.RED);
            }

            // Pulse comparison repeats the pattern; unlike systolic and diastolic, no pulse
            // average value is written to its own cell in this section.
            if (Integer.parseInt(yesterdayavg.GetHeartrate()) > Integer.parseInt(todayavg.GetHeartrate())) {
                todaychangepul.setText(String.valueOf(Integer.parseInt(yesterdayavg.GetHeartrate()) - Integer.parseInt(todayavg.GetHeartrate())));
                todaychangepul.setTextColor(Color.GREEN);
                todaypulview.setImageResource(R.drawable.downward);
                todaypulview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(yesterdayavg.GetHeartrate()) - Integer.parseInt(todayavg.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.GetHeartrate());
                todaypercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentpul.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(yesterdayavg.GetHeartrate()) < Integer.parseInt(todayavg.GetHeartrate())) {
                todaychangepul.setText(String.valueOf(Integer.parseInt(todayavg.GetHeartrate()) - Integer.parseInt(yesterdayavg.GetHeartrate())));
                todaychangepul.setTextColor(Color.RED);
                todaypulview.setImageResource(R.drawable.upward);
                todaypulview.setColorFilter(Color.RED);
                int change = Integer.parseInt(todayavg.GetHeartrate()) - Integer.parseInt(yesterdayavg.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(yesterdayavg.GetHeartrate());
                todaypercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                todaypercentpul.setTextColor(Color.RED);
            }
        }

        // Month comparison: the same three-case pattern as the day section, using GetAverageMonth
        // for the current and previous month.
        LinearLayout month = (LinearLayout) rootView.findViewById(R.id.month);
        TextView monthnotenough = (TextView) rootView.findViewById(R.id.monthnotenough);
        TextView monthsys = (TextView) rootView.findViewById(R.id.monthsys);
        TextView monthchangesys = (TextView) rootView.findViewById(R.id.monthchangesys);
        TextView monthpercentsys = (TextView) rootView.findViewById(R.id.monthpercentchangesys);
        ImageView monthsysview = (ImageView) rootView.findViewById(R.id.monthsysview);
        TextView monthdia = (TextView) rootView.findViewById(R.id.monthdia);
        TextView monthchangedia = (TextView) rootView.findViewById(R.id.monthchangedia);
        TextView monthpercentdia = (TextView) rootView.findViewById(R.id.monthpercentchangedia);
        ImageView monthdiaview = (ImageView) rootView.findViewById(R.id.monthdiaview);
        TextView monthchangepul = (TextView) rootView.findViewById(R.id.monthchangepul);
        TextView monthpercentpul = (TextView) rootView.findViewById(R.id.monthpercentchangepul);
        ImageView monthpulview = (ImageView) rootView.findViewById(R.id.monthpulchangeview);

        // The current date picks this month; GetAverageMonth receives the full log list and
        // filters it itself.
        BloodPressure thismonthavg = db.GetAverageMonth(db.GetAllBpLogs(), new Date());

        // Calendar.add with MONTH clamps the day, so March 31 becomes the last day of February,
        // which still falls in the previous month.
        Calendar lastmonth = Calendar.getInstance();
        lastmonth.add(Calendar.MONTH, -1);
        BloodPressure lastmonthavg = db.GetAverageMonth(db.GetAllBpLogs(), lastmonth.getTime());

        monthsys.setText(thismonthavg.GetSystolic());
        monthdia.setText(thismonthavg.Getdiastolic());

        // Here this month is checked first, but the outcome is the same as in the day section:
        // either zero hides the panel and shows the notice.
        if (Integer.parseInt(thismonthavg.GetSystolic()) == 0 || Integer.parseInt(lastmonthavg.GetSystolic()) == 0) {
            month.setVisibility(View.GONE);
            monthnotenough.setVisibility(View.VISIBLE);
        } else {
            month.setVisibility(View.VISIBLE);
            monthnotenough.setVisibility(View.GONE);
            // Last month is the base: for example 140 last month and 126 now gives a green 14 and
            // "(10.0%)".
            if (Integer.parseInt(lastmonthavg.GetSystolic()) > Integer.parseInt(thismonthavg.GetSystolic())) {
                monthchangesys.setText(String.valueOf(Integer.parseInt(lastmonthavg.GetSystolic()) - Integer.parseInt(thismonthavg.GetSystolic())));
                monthchangesys.setTextColor(Color.GREEN);
                monthsysview.setImageResource(R.drawable.downward);
                monthsysview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastmonthavg.GetSystolic()) - Integer.parseInt(thismonthavg.GetSystolic());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.GetSystolic());
                monthpercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentsys.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthavg.GetSystolic()) < Integer.parseInt(thismonthavg.GetSystolic())) {
                monthchangesys.setText(String.valueOf(Integer.parseInt(thismonthavg.GetSystolic()) - Integer.parseInt(lastmonthavg.GetSystolic())));
                monthchangesys.setTextColor(Color.RED);
                monthsysview.setImageResource(R.drawable.upward);
                monthsysview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thismonthavg.GetSystolic()) - Integer.parseInt(lastmonthavg.GetSystolic());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.GetSystolic());
                monthpercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentsys.setTextColor(Color.RED);
            }

            // Diastolic month comparison, using last month's diastolic average as the divisor.
            if (Integer.parseInt(lastmonthavg.Getdiastolic()) > Integer.parseInt(thismonthavg.Getdiastolic())) {
                monthchangedia.setText(String.valueOf(Integer.parseInt(lastmonthavg.Getdiastolic()) - Integer.parseInt(thismonthavg.Getdiastolic())));
                monthchangedia.setTextColor(Color.GREEN);
                monthdiaview.setImageResource(R.drawable.downward);
                monthdiaview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastmonthavg.Getdiastolic()) - Integer.parseInt(thismonthavg.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.Getdiastolic());
                monthpercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentdia.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthavg.Getdiastolic()) < Integer.parseInt(thismonthavg.Getdiastolic())) {
                monthchangedia.setText(String.valueOf(Integer.parseInt(thismonthavg.Getdiastolic()) - Integer.parseInt(lastmonthavg.Getdiastolic())));
                monthchangedia.setTextColor(Color.RED);
                monthdiaview.setImageResource(R.drawable.upward);
                monthdiaview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thismonthavg.Getdiastolic()) - Integer.parseInt(lastmonthavg.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.Getdiastolic());
                monthpercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentdia.setTextColor(Color.RED);
            }

            // Pulse month comparison; as with the other measures, equal values leave the change
            // views untouched.
            if (Integer.parseInt(lastmonthavg.GetHeartrate()) > Integer.parseInt(thismonthavg.GetHeartrate())) {
                monthchangepul.setText(String.valueOf(Integer.parseInt(lastmonthavg.GetHeartrate()) - Integer.parseInt(thismonthavg.GetHeartrate())));
                monthchangepul.setTextColor(Color.GREEN);
                monthpulview.setImageResource(R.drawable.downward);
                monthpulview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastmonthavg.GetHeartrate()) - Integer.parseInt(thismonthavg.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.GetHeartrate());
                monthpercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentpul.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthavg.GetHeartrate()) < Integer.parseInt(thismonthavg.GetHeartrate())) {
                monthchangepul.setText(String.valueOf(Integer.parseInt(thismonthavg.GetHeartrate()) - Integer.parseInt(lastmonthavg.GetHeartrate())));
                monthchangepul.setTextColor(Color.RED);
                monthpulview.setImageResource(R.drawable.upward);
                monthpulview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thismonthavg.GetHeartrate()) - Integer.parseInt(lastmonthavg.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(lastmonthavg.GetHeartrate());
                monthpercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                monthpercentpul.setTextColor(Color.RED);
            }
        }

        // Week comparison: the handler is given today's date and works out this week's and last
        // week's averages itself.
        LinearLayout week = (LinearLayout) rootView.findViewById(R.id.weekcontainer);
        TextView weeknotenough = (TextView) rootView.findViewById(R.id.weeknotenough);
        TextView weeksys = (TextView) rootView.findViewById(R.id.weeksys);
        TextView weekchangesys = (TextView) rootView.findViewById(R.id.weekchangesys);
        TextView weekpercentsys = (TextView) rootView.findViewById(R.id.weekpercentchangesys);
        ImageView weeksysview = (ImageView) rootView.findViewById(R.id.weeksysview);
        TextView weekdia = (TextView) rootView.findViewById(R.id.weekdia);
        TextView weekchangedia = (TextView) rootView.findViewById(R.id.weekchangedia);
        TextView weekpercentdia = (TextView) rootView.findViewById(R.id.weekpercentchangedia);
        ImageView weekdiaview = (ImageView) rootView.findViewById(R.id.weekdiaview);
        TextView weekchangepul = (TextView) rootView.findViewById(R.id.weekchangepul);
        TextView weekpercentpul = (TextView) rootView.findViewById(R.id.weekpercentchangepul);
        ImageView weekpulview = (ImageView) rootView.findViewById(R.id.weekpulchangeview);

        // Unlike the day and month sections, these calls take only a date and no log list.
        BloodPressure thisWeekDiffLogs = db.GetThisWeekAvg(new Date());
        BloodPressure lastWeekDiffLogs = db.GetLastWeekAvg(new Date());

        // The getters already return text, so String.valueOf here passes the same value through.
        weeksys.setText(String.valueOf(thisWeekDiffLogs.GetSystolic()));
        weekdia.setText(String.valueOf(thisWeekDiffLogs.Getdiastolic()));

        // Zero systolic in either week hides the panel and shows the notice, matching the other
        // two sections.
        if (Integer.parseInt(thisWeekDiffLogs.GetSystolic()) == 0 || Integer.parseInt(lastWeekDiffLogs.GetSystolic()) == 0) {
            week.setVisibility(View.GONE);
            weeknotenough.setVisibility(View.VISIBLE);
        } else {
            week.setVisibility(View.VISIBLE);
            weeknotenough.setVisibility(View.GONE);
            // A lower average this week than last week is shown as a green drop, a higher one as a
            // red rise, each with its percentage of last week's value.
            if (Integer.parseInt(lastWeekDiffLogs.GetSystolic()) > Integer.parseInt(thisWeekDiffLogs.GetSystolic())) {
                weekchangesys.setText(String.valueOf(Integer.parseInt(lastWeekDiffLogs.GetSystolic()) - Integer.parseInt(thisWeekDiffLogs.GetSystolic())));
                weekchangesys.setTextColor(Color.GREEN);
                weeksysview.setImageResource(R.drawable.downward);
                weeksysview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastWeekDiffLogs.GetSystolic()) - Integer.parseInt(thisWeekDiffLogs.GetSystolic());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.GetSystolic());
                weekpercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentsys.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastWeekDiffLogs.GetSystolic()) < Integer.parseInt(thisWeekDiffLogs.GetSystolic())) {
                weekchangesys.setText(String.valueOf(Integer.parseInt(thisWeekDiffLogs.GetSystolic()) - Integer.parseInt(lastWeekDiffLogs.GetSystolic())));
                weekchangesys.setTextColor(Color.RED);
                weeksysview.setImageResource(R.drawable.upward);
                weeksysview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thisWeekDiffLogs.GetSystolic()) - Integer.parseInt(lastWeekDiffLogs.GetSystolic());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.GetSystolic());
                weekpercentsys.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentsys.setTextColor(Color.RED);
            }

            // Diastolic week comparison, based on last week's diastolic average.
            if (Integer.parseInt(lastWeekDiffLogs.Getdiastolic()) > Integer.parseInt(thisWeekDiffLogs.Getdiastolic())) {
                weekchangedia.setText(String.valueOf(Integer.parseInt(lastWeekDiffLogs.Getdiastolic()) - Integer.parseInt(thisWeekDiffLogs.Getdiastolic())));
                weekchangedia.setTextColor(Color.GREEN);
                weekdiaview.setImageResource(R.drawable.downward);
                weekdiaview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastWeekDiffLogs.Getdiastolic()) - Integer.parseInt(thisWeekDiffLogs.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.Getdiastolic());
                weekpercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentdia.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastWeekDiffLogs.Getdiastolic()) < Integer.parseInt(thisWeekDiffLogs.Getdiastolic())) {
                weekchangedia.setText(String.valueOf(Integer.parseInt(thisWeekDiffLogs.Getdiastolic()) - Integer.parseInt(lastWeekDiffLogs.Getdiastolic())));
                weekchangedia.setTextColor(Color.RED);
                weekdiaview.setImageResource(R.drawable.upward);
                weekdiaview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thisWeekDiffLogs.Getdiastolic()) - Integer.parseInt(lastWeekDiffLogs.Getdiastolic());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.Getdiastolic());
                weekpercentdia.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentdia.setTextColor(Color.RED);
            }

            // Pulse week comparison, the last of the nine measure blocks.
            if (Integer.parseInt(lastWeekDiffLogs.GetHeartrate()) > Integer.parseInt(thisWeekDiffLogs.GetHeartrate())) {
                weekchangepul.setText(String.valueOf(Integer.parseInt(lastWeekDiffLogs.GetHeartrate()) - Integer.parseInt(thisWeekDiffLogs.GetHeartrate())));
                weekchangepul.setTextColor(Color.GREEN);
                weekpulview.setImageResource(R.drawable.downward);
                weekpulview.setColorFilter(Color.GREEN);
                int change = Integer.parseInt(lastWeekDiffLogs.GetHeartrate()) - Integer.parseInt(thisWeekDiffLogs.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.GetHeartrate());
                weekpercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentpul.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastWeekDiffLogs.GetHeartrate()) < Integer.parseInt(thisWeekDiffLogs.GetHeartrate())) {
                weekchangepul.setText(String.valueOf(Integer.parseInt(thisWeekDiffLogs.GetHeartrate()) - Integer.parseInt(lastWeekDiffLogs.GetHeartrate())));
                weekchangepul.setTextColor(Color.RED);
                weekpulview.setImageResource(R.drawable.upward);
                weekpulview.setColorFilter(Color.RED);
                int change = Integer.parseInt(thisWeekDiffLogs.GetHeartrate()) - Integer.parseInt(lastWeekDiffLogs.GetHeartrate());
                double value = (change*100.0)/Integer.parseInt(lastWeekDiffLogs.GetHeartrate());
                weekpercentpul.setText("("+String.format("%.1f",value)+"%"+")");
                weekpercentpul.setTextColor(Color.RED);
            }
        }

        // The view goes back fully populated; nothing here refreshes it later, so new logs appear
        // only when the view is created again.
        return rootView;
    }

    /**
     * Left empty: loading starts in onCreateView and after a close, and the ad is shown only from
     * the dialog.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    /**
     * No action is taken when the video opens; the flag changes only on reward.
     */
    @Override
    public void onRewardedVideoAdOpened() {

    }

    /**
     * Nothing is tracked about playback progress.
     */
    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * After a video closes, the next one is loaded only while the flag is still true. Once
     * onRewarded has written false, no new ad is requested.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (sharedPreferences.getBoolean("isdisabled", true))
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
    }

    /**
     * Grants the reward: clears the flag, schedules the broadcast that receives control after
     * twelve hours and restarts the screen so the button disappears.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // commit writes synchronously, so the false value is already stored when the restarted
        // activity builds a new fragment that reads it.
        sharedPreferences.edit().putBoolean("isdisabled", false).commit();
        // AdReceiver turns ads back on after 12 hours
        Intent intentx = new Intent(getContext(), AdReceiver.class);
        // The fixed request code and the same target class identify this PendingIntent, so a later
        // reward produces a matching PendingIntent and the alarm is set again against it rather
        // than adding a second one.
        PendingIntent pendingIntentx = PendingIntent.getBroadcast(getContext(), 234324243, intentx, 0);
        AlarmManager mAlarmManagerx = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and can wake the device; the trigger is now plus
        // twelve times INTERVAL_HOUR, which is twelve hours in milliseconds.
        mAlarmManagerx.set(AlarmManager.RTC_WAKEUP,
        System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR*12, pendingIntentx);
        // The intent is taken before finish so the activity can be relaunched with the same
        // extras; the new instance then sees the flag as false.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Leaving the app for the ad needs no handling here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not retried here; another attempt happens only when the view is created
     * again or after a video closes.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Completion has no effect of its own; only onRewarded changes the flag.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }
}
