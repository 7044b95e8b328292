/*
 * Runs the app's single tabbed screen for logging blood pressure readings. The diary tab has a
 * list of saved entries, day, month and year graphs, and a manual entry form; the profile tab has
 * age, weight and height pickers saved to SharedPreferences; there is also a tips panel and a
 * simulated scan that shows random readings from fixed arrays. onCreate finds every view, calls
 * InitProfile, initSimulated and initadd, loads the ads, fills the list from DatabaseHandler and
 * draws the day graph. Saving or deleting a record writes through DatabaseHandler and then
 * restarts the activity, so the list and graphs are rebuilt from the database. The scan is driven
 * by a touch listener, a TranslateAnimation whose callbacks decide success, and a Handler loop
 * that counts up the digits while two static flags stay set.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Keeps every view reference in a field because the click handlers, the scan callbacks and the
 * dialog methods all reach back into them. The fields are filled in onCreate, InitProfile,
 * initSimulated and initadd, and are null until those have run.
 */
public class mainlayout extends AppCompatActivity {



    /**
     * diary, profile, Simulated and tips switch the top-level containers. data, add and statistics
     * switch the diary's sub-panels, General and Optimal switch two info panels, btnDay, btnMonth,
     * btnYear and btnAll pick a graph, and age, weight and height pick a profile picker.
     */
    Button  diary, General, Optimal, data, add, statistics, btnDay,btnMonth,btnYear,
            btnAll,age,weight,height ;
    ImageButton profile ;
    Button tips;
    Button Simulated;
    ImageView btnSave;
    LinearLayout fabContainer;
    RelativeLayout ContainerAge, ContainerHeight, ContainerWeight,
                    ContainerGeneral, ContainerOptimal, ContainerData,
                    ContainerStats, ContainerAdd, ContainerMain, ContainerProfile,
                    ContainerSimulated, ContainerTips;
    /**
     * onCreate sets bplist to the same list object as bplogs. Reversing one therefore reverses
     * both, and an adapter position indexes either list the same way.
     */
    private List<BloodPressure> bplogs = new ArrayList<BloodPressure>();
    private List<BloodPressure> bplist = new ArrayList<BloodPressure>();
    GraphView graph,graphMonth,graphYear;
    /*MenuBar LinearLayout's */
    LinearLayout menuBarProfile, menubarMain, menuBarTips;
    AdRequest adRequest2;
    NumberPicker AgePicker, WeightPicker, HeightPicker;
    RadioGroup radioGroupHeight, radioGroupWeight;
    RadioButton radioInches, radioCentimeters, radioKilo, radioPound;
    SharedPreferences sharedPreferences;
    TextView Nodata;
    private CustomListAdapter adapter;
    private ListView listView;
    /**
     * Name of the preferences file that holds the profile values and the "check" flag read by
     * CheckInternet. The five keys below are read in InitProfile and written by the picker and
     * radio listeners.
     */
    public static final String mypreference = "mypref";
    public static final String Agepref = "AGE";
    public static final String Weightpref = "WEIGHT";
    public static final String Heightpref = "HEIGHT";
    /**
     * Both unit keys store 1 for kilograms or inches and 0 for pounds or centimeters. When a key
     * has never been written, InitProfile treats it like 1.
     */
    public static final String WeightUnitPref ="WEIGHTUNIT" ;
    public static final String HeightUnitPref ="HEIGHTUNIT";


    /**
     * Index into sys, dia and hb, chosen at the end of a successful scan. viewDialogSaveEntry
     * reads the same index, so the saved record matches the reading on screen.
     */
    int nextInt=0;
    /**
     * Set true only when a scan finishes all its animation repeats, and cleared on every
     * touch-down. When it is true, the touch-up and drag-out paths leave the displayed reading
     * alone; when it is false, they reset the digits to zeros.
     */
    private boolean compChk=false;
    /**
     * Counts finger lifts on the scanner. Once it is above 2, every further lift calls
     * displayInterstitial, which resets it to 0 only when a loaded ad is actually shown.
     */
    private int countadds =0;
    /**
     * dia, hb and sys are parallel arrays of 11 simulated readings. A single index picks a
     * matching systolic, diastolic and pulse triple, so the three arrays must keep the same
     * length.
     */
    private int[] dia = {75,80,83,87,78,90,85,90,70,76,82};

    private int[] hb = {74,73,76,72,82,86,70,79,71,85,75};

    /**
     * Delay in milliseconds between counter ticks in handleEvent. At 40 ms the displayed digits
     * climb by about 25 per second.
     */
    private long period = 40;

    private int[] sys = {105,156,120,135,118,140,136,140,122,112,115};




    /**
     * Value shown in all three digit fields while a scan runs. It is set to 0 on touch-down and
     * again whenever handleEvent stops looping.
     */
    private int sysCounter;

    /**
     * These flags are static, so every instance of this activity shares them. handleEvent keeps
     * reposting itself only while both are true: isScanning drops on finger lift or drag-out, and
     * isProcRun drops when the scan animation ends.
     */
    private static boolean isProcRun = false, isScanning = false;

    /**
     * timerTask is the single ScanTimerRunnable that handleEvent reposts through handler. Because
     * it is always the same object, removeCallbacks(timerTask) cancels whatever tick is pending.
     */
    private Runnable timerTask;
    private Handler handler;


    private FrameLayout scannerLayout;

    private ImageView ivPrint, ivShare, ivRate, ivMore, ivScanner, ivSound, ivVibrate, ivHeartBeat, ivWave;
    private TextView tvSYSBg, tvDIABg, tvPULBg, tvSys, tvDiaSys, tvHb, tvStr11, tvStr12, tvStr21, tvStr22, tvStr31, tvStr32;
    private TranslateAnimation anim;
    private SharedPreferences prefs;
    private boolean isAnalRun;
    /**
     * Scanner bounds in parent coordinates, captured on touch-down. The drag check converts the
     * finger position into the same coordinates before testing whether the finger is still inside.
     */
    private Rect rect;
    private AnimationDrawable animationDrawable;
    /**
     * Frame animations taken from the wave and heart backgrounds on touch-down. The stop calls in
     * the lift, drag-out and animation-end paths use whatever the most recent touch-down assigned.
     */
    AnimationDrawable bAnim;
    AnimationDrawable bAnimHB;

    /**
     * A single interstitial instance is loaded here and reloaded after each show. Both ShowInter
     * and displayInterstitial go through it.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Number of animation repeats seen in the current scan. onAnimationStart resets it, and 5
     * repeats are needed for the scan to count as complete.
     */
    private int count =0;

    private TextView infotv;
    private AdView mAdView;

    /**
     * The order here matters. sharedPreferences and the Simulated button must be assigned before
     * CheckInternet reads the flag and toggles the button, and the containers and text views must
     * exist before InitProfile, initSimulated and initadd attach their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainlayout);
        // Passing the same R.anim.nothing resource for enter and exit, here and in onResume,
        // replaces the default transition. This matters because saving and deleting restart this
        // activity.
        overridePendingTransition(R.anim.nothing,R.anim.nothing);
        fabContainer = (LinearLayout) findViewById(R.id.fabcontainer);
        // Profile values and the "check" flag live in this file; the scan settings use the
        // separate "BepPrefs" file opened in initSimulated.
        sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        graph = (GraphView) findViewById(R.id.graph);
        graphMonth = (GraphView) findViewById(R.id.graphMonth);
        graphYear = (GraphView) findViewById(R.id.graphYear);
        diary = (Button) findViewById(R.id.diary);
        profile = (ImageButton) findViewById(R.id.profile);
        Simulated = (Button) findViewById(R.id.simulated);
        tips = (Button) findViewById(R.id.btnTips);
        CheckInternet();
        data = (Button) findViewById(R.id.data);
        add = (Button) findViewById(R.id.add);
        statistics = (Button) findViewById(R.id.statistic);
        btnAll = (Button) findViewById(R.id.all);
        // The All graph button is hidden from the start, so SetGraphAll is reachable from this
        // screen only if this visibility changes.
        btnAll.setVisibility(View.GONE);
        btnDay = (Button) findViewById(R.id.day);
        btnMonth = (Button) findViewById(R.id.month);
        btnYear = (Button) findViewById(R.id.year);
        General = (Button) findViewById(R.id.general);
        Optimal = (Button) findViewById(R.id.optimal);
        ContainerOptimal = (RelativeLayout) findViewById(R.id.containerOptimal);
        ContainerGeneral = (RelativeLayout) findViewById(R.id.containerGeneral);
        ContainerData = (RelativeLayout) findViewById(R.id.containerData);
        ContainerStats = (RelativeLayout) findViewById(R.id.containerStatistic);
        ContainerAdd = (RelativeLayout) findViewById(R.id.containerAdd);
        ContainerProfile = (RelativeLayout) findViewById(R.id.profilecontainer);
        ContainerMain = (RelativeLayout) findViewById(R.id.main);
        ContainerSimulated = (RelativeLayout) findViewById(R.id.containersimulated);
        ContainerTips = (RelativeLayout) findViewById(R.id.containerTips);
        menubarMain = (LinearLayout) findViewById(R.id.menuBarMain);
        menuBarProfile = (LinearLayout) findViewById(R.id.menuBarProfile);
        menuBarTips = (LinearLayout) findViewById(R.id.menuBarTips);
        // Nodata starts in its layout state and is made visible below only when the database
        // returned no records.
        Nodata = (TextView) findViewById(R.id.noDataData);




        InitProfile();
        initSimulated();
        initadd();


        mAdView = (AdView) findViewById(R.id.gAdView);
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);
        // A banner that fails to load is set to GONE rather than INVISIBLE, so it takes up no
        // space in the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

        });
        // The interstitial uses the same request object as the banner. Because an interstitial can
        // be shown only once per load, ShowInter and displayInterstitial each start a new load
        // right after showing.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));

        mInterstitialAd.loadAd(adRequest2);







        SimpleDateFormat dataformat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        final DatabaseHandler db = new DatabaseHandler(this);

        // The list is reversed in place after it is read. Since bplist is the same object, the
        // adapter shows the reversed order, and the row positions match bplogs.
        bplogs = db.GetAllBpLogs();
        bplist = bplogs;
        Collections.reverse(bplist);


        listView = (ListView) findViewById(R.id.list);
        // The adapter holds the list object passed here. Later reassignments of the bplist field
        // do not change what it displays; the activity restart after a save or delete is what
        // reloads the rows.
        adapter = new CustomListAdapter(this, bplist);
        listView.setAdapter(adapter);

        if(bplogs.isEmpty())
            Nodata.setVisibility(View.VISIBLE);




        // The floating button starts the Age activity and does not wait for a result.
        FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.fab);
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainlayout.this, Age.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's list and bplogs are the same object, so the tapped position maps
                // straight to the record behind that row.
                final BloodPressure bp = bplogs.get(position);

                final Dialog mydialog = new Dialog(mainlayout.this);

                // The three fonts are loaded from the assets folder on every tap. The file names
                // must match files in assets.
                Typeface tf = Typeface.createFromAsset(mainlayout.this.getAssets(), "HEREWEGO.ttf");
                Typeface tfdig = Typeface.createFromAsset(mainlayout.this.getAssets(), "DS-DIGI.TTF");
                Typeface tfroboto = Typeface.createFromAsset(mainlayout.this.getAssets(), "Roboto-Medium.ttf");


                mydialog.setContentView(R.layout.customdialog);
                final TextView tvSys = (TextView) mydialog.findViewById(R.id.tvSys);
                tvSys.setTypeface(tf);
                final TextView tvDiaSys = (TextView) mydialog.findViewById(R.id.tvDiaSys);
                tvDiaSys.setTypeface(tf);
                final TextView tvHb = (TextView) mydialog.findViewById(R.id.tvHb);
                tvHb.setTypeface(tf);
                final TextView tvClose = (TextView) mydialog.findViewById(R.id.textclose);
                TextView tvSYSBg = (TextView) mydialog.findViewById(R.id.tvSYSBg);
                tvSYSBg.setTypeface(tfdig);
                final TextView tvDIABg = (TextView) mydialog.findViewById(R.id.tvDIABg);
                tvDIABg.setTypeface(tfdig);
                final TextView tvPULBg = (TextView) mydialog.findViewById(R.id.tvPULBg);
                tvPULBg.setTypeface(tfdig);
                TextView tvStr11 = (TextView) mydialog.findViewById(R.id.tvStr11);
                tvStr11.setTypeface(tfroboto);
                TextView tvStr12 = (TextView) mydialog.findViewById(R.id.tvStr12);
                tvStr12.setTypeface(tfroboto);
                TextView tvStr21 = (TextView) mydialog.findViewById(R.id.tvStr21);
                tvStr21.setTypeface(tfroboto);
                TextView tvStr22 = (TextView) mydialog.findViewById(R.id.tvStr22);
                tvStr22.setTypeface(tfroboto);
                TextView tvStr31 = (TextView) mydialog.findViewById(R.id.tvStr31);
                tvStr31.setTypeface(tfroboto);
                TextView tvStr32 = (TextView) mydialog.findViewById(R.id.tvStr32);
                tvStr32.setTypeface(tfroboto);
                // Only the three value fields receive the record's strings, unchanged; the other
                // labels in the dialog keep their layout text.
                tvSys.setText(bp.GetSystolic());
                tvDiaSys.setText(bp.Getdiastolic());
                tvHb.setText(bp.GetHeartrate());

                // The dialog is dismissed only through this label or the system back and
                // outside-touch handling of Dialog.
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final BloodPressure bp = bplogs.get(position);

                // A record is deleted only on the positive button. The activity then finishes and
                // restarts itself, so the list, the Nodata label and the graphs are rebuilt from
                // the database instead of being patched in place.
                new AlertDialog.Builder(mainlayout.this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                db.deleteBloodpressure(bp);

                                bplist = db.GetAllBpLogs();
                                adapter.notifyDataSetChanged();
                                listView.invalidateViews();
                                finish();
                                startActivity(getIntent());

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                // Returning true consumes the long press, so the short-tap detail dialog does not
                // open as well.
                return true;
            }
        });
        // General and Optimal swap two info panels and move the underline drawable. Both use a
        // threshold of 2 on the shared addCount: with only these clicks the counter goes 0, 1, 2,
        // and the third click shows the interstitial and resets it.
        General.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerGeneral.setVisibility(View.VISIBLE);
                ContainerOptimal.setVisibility(View.GONE);
                General.setBackgroundResource(R.drawable.border_bottom2);
                Optimal.setBackgroundResource(R.drawable.border_bottom_none2);

                if (addCount ==2) {
                    addCount = 0;
                    ShowInter();
                }
                else {
                    addCount++;
                }
            }
        });

        Optimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerGeneral.setVisibility(View.GONE);
                ContainerOptimal.setVisibility(View.VISIBLE);
                Optimal.setBackgroundResource(R.drawable.border_bottom2);
                General.setBackgroundResource(R.drawable.border_bottom_none2);



                if (addCount ==2){
                    addCount =0;
                    ShowInter();
                }
                else {
                    addCount++;
                }

            }
        });

        // The four top-level tabs show their own container and hide the other three. Each one sets
        // the menu bars for its panel and uses a threshold of 3 on addCount, so with only these
        // clicks the fourth click shows the ad. Because the counter is shared, clicks on any tab
        // advance it.
        diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diary.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                Simulated.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);
                ContainerMain.setVisibility(View.VISIBLE);
                ContainerProfile.setVisibility(View.GONE);
                ContainerSimulated.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);
                menuBarProfile.setVisibility(View.GONE);
                menubarMain.setVisibility(View.VISIBLE);
                menuBarTips.setVisibility(View.GONE);
                if (addCount == 3) {
                    addCount =0;
                    ShowInter();
                }
                else {
                    addCount++;
                }

            }
        });

        // Tips shows its own menu bar and hides the main and profile bars, following the same
        // pattern as the diary tab.
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                Simulated.setBackgroundResource(R.drawable.border_bottom_none);
                ContainerProfile.setVisibility(View.GONE);
                ContainerMain.setVisibility(View.GONE);
                ContainerSimulated.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.VISIBLE);
                menuBarProfile.setVisibility(View.GONE);
                menuBarTips.setVisibility(View.VISIBLE);
                menubarMain.setVisibility(View.GONE);

                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });

        // Profile shows menuBarProfile and hides the other two bars.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setBackgroundResource(R.drawable.border_bottom);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                Simulated.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);
                ContainerProfile.setVisibility(View.VISIBLE);
                ContainerMain.setVisibility(View.GONE);
                ContainerSimulated.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);
                menuBarProfile.setVisibility(View.VISIBLE);
                menubarMain.setVisibility(View.GONE);
                menuBarTips.setVisibility(View.GONE);
                if(addCount == 3){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });
        // Simulated hides all three menu bars, while each of the other top-level tabs shows one.
        Simulated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Simulated.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);
                ContainerSimulated.setVisibility(View.VISIBLE);
                ContainerMain.setVisibility(View.GONE);
                ContainerProfile.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);
                menuBarProfile.setVisibility(View.GONE);
                menubarMain.setVisibility(View.GONE);
                menuBarTips.setVisibility(View.GONE);
                if(addCount == 3){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;

            }
        });
        // data, add and statistics are diary sub-tabs. Exactly one of their three containers is
        // visible at a time, the active button gets border_bottom2, and all three use a threshold
        // of 3 on addCount.
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setBackgroundResource(R.drawable.border_bottom2);
                add.setBackgroundResource(R.drawable.border_bottom_none2);
                statistics.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerData.setVisibility(View.VISIBLE);
                ContainerStats.setVisibility(View.GONE);
                ContainerAdd.setVisibility(View.GONE);
                if(addCount == 3){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.setBackgroundResource(R.drawable.border_bottom2);
                data.setBackgroundResource(R.drawable.border_bottom_none2);
                statistics.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerData.setVisibility(View.GONE);
                ContainerStats.setVisibility(View.GONE);
                ContainerAdd.setVisibility(View.VISIBLE);
                if(addCount == 3){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount ++;
            }
        });
        statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.setBackgroundResource(R.drawable.border_bottom2);
                add.setBackgroundResource(R.drawable.border_bottom_none2);
                data.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerData.setVisibility(View.GONE);
                ContainerStats.setVisibility(View.VISIBLE);
                ContainerAdd.setVisibility(View.GONE);
                if(addCount == 3){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });
        // Each range button highlights itself, shows only its own graph and removes that graph's
        // series before redrawing. The Set methods add new series on every call, so without the
        // removal the lines would stack.
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDay.setBackgroundResource(R.drawable.buttond);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                graph.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);
                graph.removeAllSeries();
                SetGraphDay();
            }
        });
        // The month graph is cleared and filled only when this button is pressed; onCreate draws
        // nothing into it.
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                graphMonth.removeAllSeries();
                graphMonth.setVisibility(View.VISIBLE);
                graph.setVisibility(View.GONE);
                graphYear.setVisibility(View.GONE);
                SetMonthGraph();
            }
        });
        btnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnYear.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);

                graphYear.setVisibility(View.VISIBLE);
                graphMonth.setVisibility(View.GONE);
                graph.setVisibility(View.GONE);
                graphYear.removeAllSeries();
                SetGraphYear();
            }
        });
        // All draws into the day graph and replaces its axis range and label formatter with
        // date-based ones. It does not change which graph is visible, so its output appears only
        // while the day graph is showing.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAll.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);

                graph.removeAllSeries();
                SetGraphAll();
            }
        });

        // Only the day graph gets series at startup. The legends of all three graphs are
        // configured here, so the month and year legends appear once their buttons add series.
        SetGraphDay();
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        graphMonth.getLegendRenderer().setVisible(true);
        graphMonth.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        graphYear.getLegendRenderer().setVisible(true);
        graphYear.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }



    /**
     * Plots this month's readings with the day of the month on x (fixed 0..31) and values on y
     * (fixed 0..250). For each record dated in the current month, it takes the record that
     * db.GetAverageDay returns for that date and appends its three values at x = day number. A day
     * with three records therefore adds three points at the same x.
     */
    public void SetMonthGraph(){

        // Fixed manual bounds keep the axes stable no matter how few points exist; without them,
        // GraphView would scale to the data.
        graphMonth.getViewport().setMinX(0);
        graphMonth.getViewport().setMaxX(31);
        graphMonth.getViewport().setXAxisBoundsManual(true);

        graphMonth.getViewport().setMinY(0);
        graphMonth.getViewport().setMaxY(250);
        graphMonth.getViewport().setYAxisBoundsManual(true);


        StaticLabelsFormatter statmonth = new StaticLabelsFormatter(graphMonth);
        // Fixed label strings replace the numeric x labels, and human rounding is turned off so
        // GraphView does not pick its own tick values.
        statmonth.setHorizontalLabels(new String[]{"1","4","7","11","14","18","21","25","28","31"});
        graphMonth.getGridLabelRenderer().setLabelFormatter(statmonth);
        graphMonth.getGridLabelRenderer().setHorizontalAxisTitle("Days");
        graphMonth.getGridLabelRenderer().setHumanRounding(false);
        graphMonth.getGridLabelRenderer().setNumHorizontalLabels(11);
        graphMonth.getGridLabelRenderer().setHighlightZeroLines(false);


        // A new DatabaseHandler and a fresh, separately reversed list are used here, independent
        // of the list behind the diary rows.
        DatabaseHandler db = new DatabaseHandler(this);
        Log.d("Reading: ", "Reading all contacts..");
        List<BloodPressure> bplogs = db.GetAllBpLogs();
        Collections.reverse(bplogs);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);
        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
        series1.setTitle("Diastolic");
        series1.setDrawDataPoints(true);
        series1.setColor(Color.argb(255,255,255,0));
        series1.setThickness(4);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Pulse");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 0, 255, 0));
        series2.setThickness(4);
        // Tapping a point shows its y value cast to int, so 120.7 is shown as 120.
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Systolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series1.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Diastolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Pulse: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        // The pattern must match the one initadd and viewDialogSaveEntry use when writing
        // timestamps. A record whose string does not parse is skipped by the continue below.
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        Date date = null;

        for (BloodPressure logs : bplogs) {
            String log = "Id: " + logs.GetDateTime() + " ,Heartrate: " + logs.GetHeartrate() + " ,Systolic: " +
                    logs.GetSystolic() + "Diastolic: " + logs.Getdiastolic() + "Date Time:" + logs.GetDateTime();
            Log.d("Blood Pressure: ", log);
            try {
                date = formater.parse(logs.GetDateTime());

            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            if (isDateInCurrentMonth(date)) {
                BloodPressure bp = db.GetAverageDay(bplogs,date);

                // appendData requires x values in non-decreasing order, so these calls depend on
                // the reversed list being in ascending date order. scrollToEnd is true, and the
                // point cap is the list size, which no series here can exceed.
                series2.appendData(new DataPoint(date.getDate(), Double.parseDouble(bp.GetHeartrate())), true, bplogs.size());
                series.appendData(new DataPoint(date.getDate(), Double.parseDouble(bp.GetSystolic())), true, bplogs.size());
                series1.appendData(new DataPoint(date.getDate(), Double.parseDouble(bp.Getdiastolic())), true, bplogs.size());

            }
        }

        // Pulse is added first, so systolic and diastolic are drawn over it and the legend lists
        // pulse first.
        graphMonth.addSeries(series2);
        graphMonth.addSeries(series);
        graphMonth.addSeries(series1);

    }
    /**
     * Follows the same pattern as SetMonthGraph but keeps records from the current calendar year.
     * x is the month number, so a record in March lands at x = 3 on the fixed 0..12 axis, and the
     * values come from the record db.GetAverageMonth returns for that date.
     */
    public void SetGraphYear(){

        graphYear.getViewport().setMinX(0);
        graphYear.getViewport().setMaxX(12);
        graphYear.getViewport().setXAxisBoundsManual(true);

        graphYear.getViewport().setMinY(0);
        graphYear.getViewport().setMaxY(250);
        graphYear.getViewport().setYAxisBoundsManual(true);


        StaticLabelsFormatter statyear = new StaticLabelsFormatter(graphYear);
        // Four labels over the 0..12 month axis; setNumHorizontalLabels(4) matches their count.
        statyear.setHorizontalLabels(new String[]{"0","4","8","12"});
        graphYear.getGridLabelRenderer().setHumanRounding(false);
        graphYear.getGridLabelRenderer().setNumHorizontalLabels(4);
        graphYear.getGridLabelRenderer().setLabelFormatter(statyear);
        graphYear.getGridLabelRenderer().setHorizontalAxisTitle("Months");



        DatabaseHandler db = new DatabaseHandler(this);

        List<BloodPressure> bplogs = db.GetAllBpLogs();
        Collections.reverse(bplogs);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);
        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
        series1.setTitle("Diastolic");
        series1.setDrawDataPoints(true);
        series1.setColor(Color.argb(255,255,255,0));
        series1.setThickness(4);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Pulse");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 0, 255, 0));
        series2.setThickness(4);
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Systolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series1.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Diastolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Pulse: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        Date date = null;

        for (BloodPressure logs : bplogs) {
            String log = "Id: " + logs.GetDateTime() + " ,Heartrate: " + logs.GetHeartrate() + " ,Systolic: " +
                    logs.GetSystolic() + "Diastolic: " + logs.Getdiastolic() + "Date Time:" + logs.GetDateTime();
            Log.d("Blood Pressure: ", log);
            try {
                date = formater.parse(logs.GetDateTime());

            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Date.getMonth is zero-based, so the +1 moves January to x = 1 and December to x =
            // 12.
            int month =date.getMonth() + 1;
            if (isDateInCurrentYear(date)) {
                BloodPressure bp = db.GetAverageMonth(bplogs, date);
                series2.appendData(new DataPoint(month, Double.parseDouble(bp.GetHeartrate())), true, bplogs.size());
                series.appendData(new DataPoint(month, Double.parseDouble(bp.GetSystolic())), true, bplogs.size());
                series1.appendData(new DataPoint(month, Double.parseDouble(bp.Getdiastolic())), true, bplogs.size());

            }
        }

        graphYear.addSeries(series2);
        graphYear.addSeries(series);
        graphYear.addSeries(series1);
    }
    /**
     * Plots every record on the day graph against its real timestamp. The x range runs from the
     * first to the last record of the reversed list, each DataPoint built from a Date uses its
     * millisecond time, and DateAsXAxisLabelFormatter turns those back into date labels. Nothing
     * is drawn when the database has no records.
     */
    public void SetGraphAll() {
        DatabaseHandler db = new DatabaseHandler(this);

        List<BloodPressure> bplogs = db.GetAllBpLogs();
        Collections.reverse(bplogs);
        // get(0) and get(size - 1) both need at least one record. With exactly one record, the
        // minimum and maximum x are the same instant.
        if (!bplogs.isEmpty()) {
            BloodPressure firstentry = bplogs.get(0);
            BloodPressure lastentry = bplogs.get(bplogs.size() - 1);
            SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");


            graph.getGridLabelRenderer().setHumanRounding(false);
            graph.getGridLabelRenderer().setHorizontalAxisTitle("Date");
            graph.getViewport().setXAxisBoundsManual(true);

            Date dateo = null;
            Date datet;

            try {
                dateo = formater.parse(firstentry.GetDateTime());
                datet = formater.parse(lastentry.GetDateTime());

            } catch (ParseException e) {
                datet = null;
            }

            graph.getViewport().setMinX(dateo.getTime());
            graph.getViewport().setMaxX(datet.getTime());
            // This formatter replaces the StaticLabelsFormatter that SetGraphDay installed on the
            // same graph; the day view restores its own formatter when it is redrawn.
            graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(this));

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
            series.setTitle("Systolic");
            series.setColor(Color.argb(255, 255, 0, 0));
            series.setDrawDataPoints(true);
            series.setThickness(4);
            LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
            series1.setTitle("Diastolic");
            series1.setDrawDataPoints(true);
            series1.setColor(Color.argb(255, 255, 255, 0));
            series1.setThickness(4);
            LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
            series2.setTitle("Pulse");
            series2.setDrawDataPoints(true);
            series2.setColor(Color.argb(255, 0, 255, 0));
            series2.setThickness(4);

            graph.getLegendRenderer().setVisible(true);
            graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
            series.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayout.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });
            series1.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayout.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

            series2.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayout.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });


            Date date = null;
            for (BloodPressure logs : bplogs) {
                String log = "Id: " + logs.GetDateTime() + " ,Heartrate: " + logs.GetHeartrate() + " ,Systolic: " +
                        logs.GetSystolic() + "Diastolic: " + logs.Getdiastolic() + "Date Time:" + logs.GetDateTime();
                Log.d("Blood Pressure: ", log);
                try {
                    date = formater.parse(logs.GetDateTime());

                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }


                // Without braces, this if covers only the pulse line. A record with an empty heart
                // rate adds no pulse point but still adds its systolic and diastolic points.
                if (!logs.GetHeartrate().equals(""))
                series2.appendData(new DataPoint(date, Double.parseDouble(logs.GetHeartrate())), true, bplogs.size());
                series.appendData(new DataPoint(date, Double.parseDouble(logs.GetSystolic())), true, bplogs.size());
                series1.appendData(new DataPoint(date, Double.parseDouble(logs.Getdiastolic())), true, bplogs.size());

            }

            graph.addSeries(series2);
            graph.addSeries(series);
            graph.addSeries(series1);
        }
    }

    /**
     * Plots today's records with x = minutes since midnight over a fixed 0..1440 range, so the
     * five labels sit at 0, 360, 720, 1080 and 1440 minutes. y is fixed at 0..250, like the other
     * graphs.
     */
    public void SetGraphDay(){


        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        staticLabelsFormatter.setHorizontalLabels(new String[]{"12 a.m","6 a.m","12 p.m","6 p.m","12 a.m"});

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



        DatabaseHandler db = new DatabaseHandler(this);

        List<BloodPressure> bplogs = db.GetAllBpLogs();
        Collections.reverse(bplogs);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setTitle("Systolic");
        series.setColor(Color.argb(255, 255, 0, 0));
        series.setDrawDataPoints(true);
        series.setThickness(4);
        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
        series1.setTitle("Diastolic");
        series1.setDrawDataPoints(true);
        series1.setColor(Color.argb(255,255,255,0));
        series1.setThickness(4);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();
        series2.setTitle("Pulse");
        series2.setDrawDataPoints(true);
        series2.setColor(Color.argb(255, 0, 255, 0));
        series2.setThickness(4);
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Systolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        series1.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Diastolic: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        series2.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayout.this, "Pulse: " + (int)dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        Date date = null;
        // minutesPassed is recomputed for every record that parses, so its starting value is never
        // plotted.
        int minutesPassed = 1;
        for (BloodPressure logs : bplogs) {
            String log = "Id: " + logs.GetDateTime() + " ,Heartrate: " + logs.GetHeartrate() + " ,Systolic: " +
                    logs.GetSystolic() + "Diastolic: " + logs.Getdiastolic() + "Date Time:" + logs.GetDateTime();
            Log.d("Blood Pressure: ", log);
            try {
                date = formater.parse(logs.GetDateTime());
                // The AM/PM marker has already been applied to the parsed Date, so getHours is
                // 0..23. For example, 02:30 PM gives 14 * 60 + 30 = 870.
                minutesPassed = date.getMinutes()+ date.getHours()*60;
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // The day filter runs after parsing, so records from other days are parsed and logged
            // but add no points.
            if (isDateInCurrentDay(date)) {

            // As in SetGraphAll, the brace-less if guards only the pulse point.
            if (!logs.GetHeartrate().equals(""))
            series2.appendData(new DataPoint(minutesPassed, Double.parseDouble(logs.GetHeartrate())), true, bplogs.size());
            series.appendData(new DataPoint(minutesPassed, Double.parseDouble(logs.GetSystolic())), true, bplogs.size());
            series1.appendData(new DataPoint(minutesPassed, Double.parseDouble(logs.Getdiastolic())), true, bplogs.size());

                }
        }
        graph.addSeries(series2);
        graph.addSeries(series);
        graph.addSeries(series1);

    }
    /**
     * Compares day of year and year against the device clock in the default time zone. Two dates
     * with equal year and day of year also share a day of the week, so the third comparison agrees
     * whenever the first two do.
     */
    public static boolean isDateInCurrentDay(Date date) {
        Calendar now = Calendar.getInstance();
        int currentDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int currentDayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        int currentYear = now.get(Calendar.YEAR);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfYear= c.get(Calendar.DAY_OF_YEAR);
        int year = c.get(Calendar.YEAR);
        int dayofweek = c.get(Calendar.DAY_OF_WEEK);

        return currentDayOfYear == dayOfYear && currentYear == year && currentDayOfWeek == dayofweek;



    }
    /**
     * Month and year must both match the current date, so the same month in an earlier year is
     * excluded.
     */
    public static boolean isDateInCurrentMonth(Date datePassed) {
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);

        Calendar c = Calendar.getInstance();
        c.setTime(datePassed);
        int month1 = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        return currentMonth == month1 && currentYear == year;
    }public static boolean isDateInCurrentYear(Date datePassed) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);

        Calendar c = Calendar.getInstance();
        c.setTime(datePassed);

        int year = c.get(Calendar.YEAR);
        return currentYear == year;
    }
    /**
     * Calls show directly, without an isLoaded check, and then starts loading the next ad so a
     * later call has one ready.
     */
    public void ShowInter() {
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest2);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.nothing,R.anim.nothing);
    }
    /**
     * Despite its name, this reads the stored boolean "check" from the profile preferences rather
     * than the network. The Simulated tab is visible only when that flag is true, and a missing
     * key counts as false.
     */
    public void CheckInternet(){
        if(sharedPreferences.getBoolean("check",false)){
            Simulated.setVisibility(View.VISIBLE);
        }
        else {
            Simulated.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false when there is no active network; otherwise reports whether that network is
     * connected or in the middle of connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
     /**
      * super.onBackPressed is not called, so Back never closes the screen on its own. It shows the
      * interstitial and then the quit dialog, and only that dialog's Yes button ends the activity.
      */
     @Override
    public void onBackPressed() {

            ShowInter();
            viewDialog1();

    }
    /**
     * Builds a cancelable three-button quit dialog. Yes ends the app through QuitClickListener,
     * Rate Us opens this package's store page, and No cancels.
     */
    void viewDialog1() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        alertDialog.setTitle("Quit");

        // set positive button: Yes message
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new QuitClickListener());
        // set neutral button: Rate Us message
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This button goes straight to the web store page for this package; unlike
                // rateappfunc, it does not try the store app first.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
        // set negative button: No message
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.cancel();
            }
        });
        // show alert

        alertDialog.show();

    }

    /**
     * finish followed by System.exit(0) ends the whole process, so nothing queued after this click
     * runs, including a pending scan tick.
     */
    class QuitClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
            System.exit(0);
        }

    }
    /**
     * Sets up the profile pickers from stored values before attaching any listeners. Because
     * setValue and setChecked run first, restoring the saved state writes nothing back to
     * preferences. Every later change is saved with commit, which writes synchronously.
     */
    public void InitProfile() {

        //find object
        age = (Button) findViewById(R.id.age);
        weight = (Button) findViewById(R.id.weight);
        height = (Button) findViewById(R.id.height);
        ContainerAge = (RelativeLayout) findViewById(R.id.containerAge);
        ContainerHeight = (RelativeLayout) findViewById(R.id.containerHeight);
        ContainerWeight = (RelativeLayout) findViewById(R.id.containerWeight);

        AgePicker = (NumberPicker) findViewById(R.id.npAge);
        WeightPicker = (NumberPicker) findViewById(R.id.npWeight);
        HeightPicker = (NumberPicker) findViewById(R.id.npHeight);

        radioGroupHeight = (RadioGroup) findViewById(R.id.radioUnitHeight);
        radioGroupWeight = (RadioGroup) findViewById(R.id.radioUnitWeight);
        radioInches = (RadioButton) findViewById(R.id.radioInches);
        radioCentimeters = (RadioButton) findViewById(R.id.radioCentimeters);
        radioKilo = (RadioButton) findViewById(R.id.radioKilo);
        radioPound = (RadioButton) findViewById(R.id.radioPound);



        // Age range is 0..100, with wrapping off; 50 is the default when no age has been saved.
        AgePicker.setMinValue(0);
        AgePicker.setMaxValue(100);
        AgePicker.setWrapSelectorWheel(false);
        if (sharedPreferences.contains(Agepref))
            AgePicker.setValue( sharedPreferences.getInt(Agepref, -1));
          else
            AgePicker.setValue(50);

        // A stored weight unit of 1 gives kilograms with range 20..200. Any other stored value
        // gives pounds with range 44..440, which is the same span multiplied by 2.2 (20 * 2.2 =
        // 44, 200 * 2.2 = 440).
        if (sharedPreferences.contains(WeightUnitPref)) {
            if(sharedPreferences.getInt(WeightUnitPref,-1)==1){
            radioKilo.setChecked(true);
            radioPound.setChecked(false);
            WeightPicker.setMinValue(20);
            WeightPicker.setMaxValue(200);
            }
            else {
                radioPound.setChecked(true);
                radioKilo.setChecked(false);
                WeightPicker.setMinValue(44);
                WeightPicker.setMaxValue(440);
            }
        }
        else{
            radioKilo.setChecked(true);
            radioPound.setChecked(false);
            WeightPicker.setMinValue(20);
            WeightPicker.setMaxValue(200);
        }

        WeightPicker.setWrapSelectorWheel(false);
        // The stored weight is restored as a plain number, in whichever unit was chosen when it
        // was saved. 50 is the default in either unit.
        if (sharedPreferences.contains(Weightpref))
            WeightPicker.setValue(sharedPreferences.getInt(Weightpref,-1));
        else
            WeightPicker.setValue(50);

        // A stored height unit of 1 gives inches with range 30..78; any other value gives
        // centimeters with range 80..200. With no stored unit the inches range is used, so the
        // default height of 50 falls inside it.
        if (sharedPreferences.contains(HeightUnitPref)) {
            if(sharedPreferences.getInt(HeightUnitPref,-1)==1){
                radioInches.setChecked(true);
                radioCentimeters.setChecked(false);
                HeightPicker.setMinValue(30);
                HeightPicker.setMaxValue(78);
            }
            else {
                radioCentimeters.setChecked(true);
                radioInches.setChecked(false);
                HeightPicker.setMinValue(80);
                HeightPicker.setMaxValue(200);
            }
        }
        else{
            radioInches.setChecked(true);
            radioCentimeters.setChecked(false);
            HeightPicker.setMinValue(30);
            HeightPicker.setMaxValue(78);
        }

        HeightPicker.setWrapSelectorWheel(false);
        if (sharedPreferences.contains(Heightpref))
            HeightPicker.setValue(sharedPreferences.getInt(Heightpref,-1));
        else
            HeightPicker.setValue(50);

        // Each picker saves its current value under its own key on every change. The number saved
        // is the one shown, in the unit selected at that moment.
        AgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int value = picker.getValue();
                sharedPreferences.edit().putInt(Agepref, value).commit();
            }
        });

        HeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int value = picker.getValue();
                sharedPreferences.edit().putInt(Heightpref, value).commit();
            }
        });

        WeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int value = picker.getValue();
                sharedPreferences.edit().putInt(Weightpref, value).commit();
            }
        });
        // Choosing a height unit stores 0 for centimeters or 1 for inches and swaps the picker
        // range. The stored height number itself is left as it is.
        radioGroupHeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                switch (checkedId) {
                    case R.id.radioCentimeters:
                        sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();
                        HeightPicker.setMinValue(80);
                        HeightPicker.setMaxValue(200);
                        break;
                    case R.id.radioInches:
                        sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();
                        HeightPicker.setMinValue(30);
                        HeightPicker.setMaxValue(78);
                        break;
                }
            }
        });
        // Weight follows the same scheme: pounds store 0 with range 44..440, kilograms store 1
        // with range 20..200.
        radioGroupWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                switch (checkedId) {
                    case R.id.radioPound:
                        sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();
                        WeightPicker.setMinValue(44);
                        WeightPicker.setMaxValue(440);
                        break;
                    case R.id.radioKilo:
                        sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();
                        WeightPicker.setMinValue(20);
                        WeightPicker.setMaxValue(200);
                        break;
                }
            }
        });

        // The age, weight and height sub-tabs show one picker container at a time and use a
        // threshold of 2 on the shared addCount, the same as General and Optimal.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age.setBackgroundResource(R.drawable.border_bottom2);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerAge.setVisibility(View.VISIBLE);
                ContainerHeight.setVisibility(View.GONE);
                ContainerWeight.setVisibility(View.GONE);
                if(addCount == 2){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weight.setBackgroundResource(R.drawable.border_bottom2);
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerWeight.setVisibility(View.VISIBLE);
                ContainerAge.setVisibility(View.GONE);
                ContainerHeight.setVisibility(View.GONE);
                if(addCount == 2){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                height.setBackgroundResource(R.drawable.border_bottom2);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerHeight.setVisibility(View.VISIBLE);
                ContainerAge.setVisibility(View.GONE);
                ContainerWeight.setVisibility(View.GONE);
                if(addCount == 2){
                    addCount =0;
                    ShowInter();
                }
                else
                    addCount++;
            }
        });

    }
    /**
     * The save button rejects the entry when any of the three fields is empty. Otherwise it stores
     * a record stamped with the current time and restarts the activity so the list and graphs show
     * it.
     */
    void initadd() {
        final EditText Systolic = (EditText) findViewById(R.id.systolicInput);
        final EditText Diastolic = (EditText) findViewById(R.id.diastolicInput);
        final EditText Pulse = (EditText) findViewById(R.id.pulseInput);
        ImageView SaveEntry = (ImageView) findViewById(R.id.saveEntryButton);
        SaveEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected here; the graph methods later call
                // Double.parseDouble on these stored strings.
                if (Systolic.getText().toString().equals("") || Diastolic.getText().toString().equals("") || Pulse.getText().toString().equals("")) {
                    Toast.makeText(mainlayout.this, "Please Add some data!!!", Toast.LENGTH_SHORT).show();
                } else {
                    SimpleDateFormat dataformat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                    // Arguments go in the order pulse, systolic, diastolic, timestamp, the same
                    // order viewDialogSaveEntry uses with hb, sys and dia. The timestamp uses the
                    // pattern that every graph method parses.
                    new DatabaseHandler(mainlayout.this).addBP(new BloodPressure(Pulse.getText().toString(), Systolic.getText().toString(), Diastolic.getText().toString(), dataformat.format(new Date())));
                    Toast.makeText(mainlayout.this, "Record Added", Toast.LENGTH_SHORT).show();
                    finish();
                    startActivity(getIntent());
                }
            }
        });
    }
    /**
     * Confirms saving the reading shown after a simulated scan. Yes stores hb, sys and dia at the
     * current nextInt, and btnSave, which opens this dialog, stays invisible until the first
     * successful scan sets that index.
     */
    void viewDialogSaveEntry() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        alertDialog.setTitle("Save Data");

        // set positive button: Yes message
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleDateFormat dataformat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                DatabaseHandler db = new DatabaseHandler(mainlayout.this);
                //Add Blood pressure record
                db.addBP(new BloodPressure(String.valueOf(hb[nextInt]), String.valueOf(sys[nextInt]), String.valueOf(dia[nextInt]), dataformat.format(new Date())));
                Toast.makeText(mainlayout.this, "Record Added", Toast.LENGTH_SHORT).show();
                bplogs = db.GetAllBpLogs();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                // Restarting the activity reloads the list, the Nodata label and the graphs from
                // the database.
                finish();
                startActivity(getIntent());
            }
        });
        // set negative button: No message
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.cancel();
            }
        });
        // show alert

        alertDialog.show();

    }
    /**
     * Prepares the scan tab. It hides the save button until a scan succeeds, loads the sound and
     * vibration flags, assigns the digit fonts, creates the Handler and the runnable that
     * handleEvent reposts, and attaches the touch listener that drives a scan.
     */
    private void initSimulated(){
        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.setVisibility(View.INVISIBLE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialogSaveEntry();
            }
        });

        // "BepPrefs" is a different file from mypref and holds the sound, vibrate and likeus
        // values.
        prefs = getSharedPreferences("BepPrefs", Context.MODE_PRIVATE);

        scannerLayout = (FrameLayout) findViewById(R.id.scannerLayout);
        ivScanner = (ImageView) findViewById(R.id.ivScanner);
        ivPrint = (ImageView) findViewById(R.id.ivPrint);
        ivHeartBeat = (ImageView) findViewById(R.id.ivBeat);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivRate = (ImageView) findViewById(R.id.ivRate);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        // The resting heart and wave backgrounds set here are the same ones the stop paths put
        // back after a scan.
        ivHeartBeat.setBackgroundResource(R.drawable.heart);
        ivWave = (ImageView) findViewById(R.id.ivWave);
        ivWave.setBackgroundResource(R.drawable.wave_on);




        scannerLayout.setOnTouchListener(new ScannerTouchListener());
        Typeface tf = Typeface.createFromAsset(getAssets(), "HEREWEGO.ttf");
        Typeface tfdig = Typeface.createFromAsset(getAssets(), "DS-DIGI.TTF");
        Typeface tfroboto = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        tvSys = (TextView) findViewById(R.id.tvSys);
        tvSys.setTypeface(tf);
        tvDiaSys = (TextView) findViewById(R.id.tvDiaSys);
        tvDiaSys.setTypeface(tf);
        tvHb = (TextView) findViewById(R.id.tvHb);
        tvHb.setTypeface(tf);
        infotv = (TextView) findViewById(R.id.infotv);
        infotv.setTypeface(tfroboto);
        tvSYSBg = (TextView) findViewById(R.id.tvSYSBg);
        tvSYSBg.setTypeface(tfdig);
        tvDIABg = (TextView) findViewById(R.id.tvDIABg);
        tvDIABg.setTypeface(tfdig);
        tvPULBg = (TextView) findViewById(R.id.tvPULBg);
        tvPULBg.setTypeface(tfdig);
        tvStr11 = (TextView) findViewById(R.id.tvStr11);
        tvStr11.setTypeface(tfroboto);
        tvStr12 = (TextView) findViewById(R.id.tvStr12);
        tvStr12.setTypeface(tfroboto);
        tvStr21 = (TextView) findViewById(R.id.tvStr21);
        tvStr21.setTypeface(tfroboto);
        tvStr22 = (TextView) findViewById(R.id.tvStr22);
        tvStr22.setTypeface(tfroboto);
        tvStr31 = (TextView) findViewById(R.id.tvStr31);
        tvStr31.setTypeface(tfroboto);
        tvStr32 = (TextView) findViewById(R.id.tvStr32);
        tvStr32.setTypeface(tfroboto);
        // The Handler is created on the main thread, so the counter ticks it runs can update the
        // TextViews directly.
        handler = new Handler();
        timerTask = new ScanTimerRunnable();

        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivVibrate = (ImageView) findViewById(R.id.ivVibrate);

        ivSound.setOnClickListener(new SoundToggleListener());
        ivVibrate.setOnClickListener(new VibrateToggleListener());

        // Both toggles count as on when their key has never been written. The icons are set to
        // match the stored state.
        if (prefs.getBoolean("sound", true)) {
            ivSound.setImageResource(R.drawable.sound);
        } else {
            ivSound.setImageResource(R.drawable.mute);
        }

        if (prefs.getBoolean("vibrate", true)) {
            ivVibrate.setImageResource(R.drawable.viration);
        } else {
            ivVibrate.setImageResource(R.drawable.viration_off);
        }

    }

    /**
     * Moves the scan line from y offset 90 up to -(height / 2) + 30; a 400 px scanner layout, for
     * example, gives 90 to -170. With 800 ms per pass, REVERSE mode and 5 repeats, the line makes
     * 6 passes (about 4.8 s) and onAnimationRepeat fires 5 times. Only a run that reaches all 5
     * repeats counts as a completed scan.
     */
    private void scannerAnimation(final ImageView imgv) {
        final Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        anim = new TranslateAnimation(0, 0, 90,
                -(scannerLayout.getHeight() / 2) + 30);
        anim.setDuration(800);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        // The pattern alternates off and on times in milliseconds: wait 10, vibrate 500, pause
        // 100, vibrate 500. The -1 passed to vibrate means the pattern plays once without
        // repeating.
        final long vibDuration [] = new long[] {10, 500, 100, 500 };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {


                // The vibrate flag is read on every start and repeat, so toggling it during a scan
                // takes effect at the next pass.
                if (prefs.getBoolean("vibrate", true)) {
                    vib.vibrate(vibDuration, -1);
                }

                playSound(R.raw.init);
                ivPrint.setVisibility(View.VISIBLE);

                // count is reset at the start of every run, so repeats from an earlier,
                // interrupted scan do not carry over.
                count =0;

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                if (prefs.getBoolean("vibrate", true)) {
                    vib.vibrate(vibDuration, -1);
                }
                // Repeat callbacks come once per pass after the first, so an uninterrupted run
                // raises count to exactly 5.
                count ++;
                playSound(R.raw.tick);

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                imgv.setVisibility(View.GONE);
                ivPrint.setVisibility(View.GONE);
                // A cancelled animation still reaches onAnimationEnd. With fewer than 5 repeats
                // the scan is treated as failed: the error sound plays and isProcRun is cleared so
                // the counter loop stops.
                if (count < 5) {
                    playSound(R.raw.error);
                    setProcRun(mainlayout.this, false);

                    return;
                }
                Random rand = new Random();
                // nextInt is in 0..10 because nextInt(sys.length) is exclusive of 11.
                nextInt = rand.nextInt(sys.length);

                // These final values overwrite the counter digits. %02d pads to two digits, so 90
                // stays "90" and a single-digit value would show as "05".
                tvSys.setText(String.format("%02d", sys[nextInt]));
                tvDiaSys.setText(String.format("%02d", dia[nextInt]));
                tvHb.setText(String.format("%02d", hb[nextInt]));
                // Setting compChk here lets the reading and the save button survive the finger
                // lift that follows.
                compChk=true;
                infotv.setText("Scan Successful ...!");
                btnSave.setVisibility(View.VISIBLE);
                playSound(R.raw.anal);
                displayInterstitial();
                // likeus counts successful scans up to 2. The first scan sets 1, the second sets 2
                // and opens the rating dialog, and later scans leave it at 2, so the dialog does
                // not appear again.
                if (prefs.getInt("likeus", 0) == 0) {
                    prefs.edit().putInt("likeus", 1).commit();
                } else if (prefs.getInt("likeus", 0) == 1) {


                    prefs.edit().putInt("likeus", 2).commit();
                    viewDialog();

                }

                bAnim.stop();
                ivWave.setBackgroundResource(R.drawable.wave_on);
                bAnimHB.stop();
                ivHeartBeat.setBackgroundResource(R.drawable.heart);
                // Clearing isProcRun makes the next handleEvent tick zero sysCounter and stop
                // reposting.
                setProcRun(mainlayout.this, false);
            }
        });

        // The animation's start callback fires when the view next draws, which is where count is
        // reset.
        imgv.startAnimation(anim);
    }


    /**
     * Shows an ad only when one is loaded, resets the lift counter and starts loading the next ad.
     * When no ad is ready, nothing happens and countadds keeps growing.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            countadds = 0;
            mInterstitialAd.show();
            mInterstitialAd.loadAd(adRequest2);
        }
    }

    /**
     * Shared by every tab click handler. General, Optimal, age, weight and height show the
     * interstitial when it reaches 2, the other tabs when it reaches 3, and then reset it to 0.
     */
    int addCount = 0 ;

    /**
     * Each call creates its own MediaPlayer, and PlaybackCompletionListener releases it when
     * playback ends. With sound turned off, no player is created.
     */
    public void playSound(int soundId){
        if (prefs.getBoolean("sound", true)) {
            MediaPlayer mp = MediaPlayer.create(getBaseContext(),
                    soundId);
            mp.setOnCompletionListener(new PlaybackCompletionListener());
            mp.setLooping(false);
            mp.setVolume(1f, 1f);
            mp.start();
        }
    }
    /**
     * The View parameter matches the signature the android:onClick layout attribute requires. It
     * opens the store app through the market scheme and falls back to the web store page when no
     * app handles that scheme.
     */
    public void rateappfunc(View v) {
        String pkg = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }

    }

    /**
     * Uses the same fallback as rateappfunc, applied to a publisher search instead of this app's
     * page.
     */
    public void moreappsfunc(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:Sample+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Sends the app name as the subject and this package's store link as the text through a
     * chooser, so the user picks the receiving app.
     */
    @SuppressLint("WrongConstant")
    public void shareTextUrl(View v) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_name));
        share.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id="
                        + getPackageName());

        startActivity(Intent.createChooser(share, "Share link!"));

    }

    /**
     * These setters write the shared scan state. setProcRun is static because the flag it writes
     * is static, while setSysCounter writes this instance's counter.
     */
    void setSysCounter(mainlayout activity,int sysCount) {
        sysCounter=sysCount;

    }

    static void setProcRun(mainlayout activity,boolean flag) {
        isProcRun = flag;
    }

    void setScanning(mainlayout activity,boolean isScan) {
        isScanning = isScan;

    }
    /**
     * Opened from onAnimationEnd on the second successful scan. The store action is on the
     * negative button and the close action on the positive button.
     */
    @SuppressLint("NewApi")
    void viewDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        alertDialog.setTitle(getString(R.string.please_vote));
        alertDialog.setMessage(getString(R.string.vote_content));
        // negative button opens the store page
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.vote_yes), new RateAppClickListener());
        // positive button just closes the dialog
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.vote_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.cancel();
            }
        });
        // show alert

        alertDialog.show();

    }
    /**
     * Releasing the player on completion frees its resources; a player is not reused after it
     * finishes.
     */
    class PlaybackCompletionListener implements
            MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }

    }
    /**
     * Uses the same fallback order as rateappfunc: the store app first, then the web page when the
     * market scheme has no handler.
     */
    class RateAppClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            String pkg = getPackageName();
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + pkg)));
            }
        }

    }

    /**
     * One instance is created in initSimulated and reposted by handleEvent, so a single
     * removeCallbacks call cancels any pending tick.
     */
    class ScanTimerRunnable implements Runnable{

        @Override
        public void run() {
            handleEvent();
        }

    }
    /**
     * Runs one counter tick. While both flags hold, it increments sysCounter, shows it in all
     * three fields with %03d (tick 7 shows "007") and schedules itself again after period
     * milliseconds. As soon as either flag is false, it zeroes the counter and removes any pending
     * tick, which ends the loop.
     */
    private void handleEvent() {
        if (isScanning && isProcRun) {
            sysCounter++;
            tvSys.setText(String.format("%03d", sysCounter));
            tvDiaSys.setText(String.format("%03d", sysCounter));
            tvHb.setText(String.format("%03d", sysCounter));

            handler.postDelayed(timerTask, period);
        } else {
            sysCounter = 0;
            handler.removeCallbacks(timerTask);
        }

    }
    /**
     * Drives a scan from raw touches. Touch-down starts the animations, the counter loop and the
     * scan line; lifting the finger or dragging outside the scanner's bounds stops them. Returning
     * true from touch-down is what makes the view receive the later move and up events.
     */
    class ScannerTouchListener implements View.OnTouchListener{

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                compChk=false;
                // rect is built from the view's own edges, which are measured in its parent's
                // coordinates.
                rect = new Rect(view.getLeft(),view.getTop(), view.getRight(),
                        view.getBottom());
                ivWave.setBackgroundResource(R.drawable.beatt);
                bAnim=(AnimationDrawable) ivWave.getBackground();
                bAnim.start();
                ivHeartBeat.setBackgroundResource(R.drawable.heartanim);
                bAnimHB=(AnimationDrawable) ivHeartBeat.getBackground();
                bAnimHB.start();

                infotv.setText(getString(R.string.calculating));

                // Both flags are set before the first tick is posted, because handleEvent ends the
                // loop at once if either is false.
                setScanning(mainlayout.this, true);
                ivScanner.setVisibility(View.VISIBLE);
                scannerAnimation(ivScanner);
                setSysCounter(mainlayout.this, 0);
                setProcRun(mainlayout.this, true);
                handler.postDelayed(timerTask, period);


                // Only the diastolic and pulse fields are reset here; the systolic field is
                // overwritten by the first counter tick.
                tvDiaSys.setText("00");
                tvHb.setText("00");

                return true;
            }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                // Every lift counts toward the ad, whether or not the scan completed.
                countadds = countadds + 1 ;
                if(countadds > 2){
                    displayInterstitial();
                }
                bAnim.stop();
                ivWave.setBackgroundResource(R.drawable.wave_on);
                bAnimHB.stop();
                ivHeartBeat.setBackgroundResource(R.drawable.heart);
                setScanning(mainlayout.this, false);
                ivScanner.clearAnimation();
                anim.cancel();
                // After a completed scan compChk is true, so the reading and the save button stay.
                // Otherwise the digits return to zeros and the save button is hidden.
                if(!compChk)
                {
                    infotv.setText(getString(R.string.interupted));
                    btnSave.setVisibility(View.INVISIBLE);
                    tvSys.setText(String.format("%03d", 0));
                    tvDiaSys.setText(String.format("%02d", 0));
                    tvHb.setText(String.format("%02d", 0));
                }
                return true;
            }else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){

                // Touch coordinates are relative to the view, so adding its left and top converts
                // them to the parent coordinates rect was built in. For a view at left 40, a touch
                // at x 10 tests x 50.
                if(!rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())){

                    bAnim.stop();
                    ivWave.setBackgroundResource(R.drawable.wave_on);
                    bAnimHB.stop();
                    ivHeartBeat.setBackgroundResource(R.drawable.heart);
                    setScanning(mainlayout.this, false);
                    ivScanner.clearAnimation();
                    anim.cancel();
                    // Unlike the lift branch, dragging out does not hide the save button, so a
                    // button left visible by an earlier scan stays.
                    if(!compChk)
                    {
                        infotv.setText(getString(R.string.interupted));
                        tvSys.setText(String.format("%03d", 0));
                        tvDiaSys.setText(String.format("%02d", 0));
                        tvHb.setText(String.format("%02d", 0));


                    }
                    return true;

                }
            }
            // Other actions, such as a move that stays inside the bounds or a cancel, return
            // false.
            return false;
        }
    }

    /**
     * Flips the stored vibrate flag and its icon together. scannerAnimation reads the flag each
     * time it vibrates, so a change applies to the next vibration.
     */
    class VibrateToggleListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (prefs.getBoolean("vibrate", true)) {
                ivVibrate.setImageResource(R.drawable.viration_off);
                prefs.edit().putBoolean("vibrate", false).commit();
            } else {
                ivVibrate.setImageResource(R.drawable.viration);
                prefs.edit().putBoolean("vibrate", true).commit();
            }
        }

    }

    /**
     * Same toggle for sound. playSound reads the flag on every call, so muting stops the next
     * sound without touching players that are already playing.
     */
    class SoundToggleListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (prefs.getBoolean("sound", true)) {
                ivSound.setImageResource(R.drawable.mute);
                prefs.edit().putBoolean("sound", false).commit();
            } else {
                ivSound.setImageResource(R.drawable.sound);
                prefs.edit().putBoolean("sound", true).commit();
            }
        }

    }

}
