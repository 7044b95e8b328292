/*
 * Runs one activity for a blood pressure diary. It reads readings through DatabaseHandler and
 * shows them in a list, in day, month, year and all-time GraphView charts, and in a manual entry
 * form. New or deleted readings are written back, and then the activity recreates itself. Four top
 * tabs and their sub-tabs are plain views switched between VISIBLE and GONE, and a shared tap
 * counter decides when an interstitial ad appears. A profile tab keeps age, weight, height and
 * their units in SharedPreferences. A scan tab animates for a fixed time while a finger is held
 * down, then shows one of eleven stored readings that can be saved like a real entry. Timestamps
 * are always written and parsed with the pattern dd/MM/yyyy hh:mm aa, so every reader depends on
 * that exact string layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * All UI state lives in fields that onCreate, InitProfile and initSimulated bind. Those
 * initialisers must finish before any listener can fire, because the handlers read the fields
 * directly.
 */
public class mainlayoutnew extends AppCompatActivity {
    // graph variables
    GraphView graph;
    /**
     * graph shows today's readings and, through SetGraphAll, the whole history. graphMonth and
     * graphYear each get their own series.
     */
    GraphView graphMonth;
    GraphView graphYear;
    // menu buttons
    Button diary, profile, simulated, tips;
    // Sub menu bar button
    Button data, add, statistics, btnAll, btnDay, btnMonth, btnYear, General, Optimal;
    //Main Container
    RelativeLayout ContainerMain, ContainerProfile, ContainerSimulated, ContainerTips;
    //Sub menu bar layout
    LinearLayout menubarMain, menuBarProfile, menuBarTips;
    //General and optimal layout
    RelativeLayout ContainerOptimal, ContainerGeneral;
    //Data,add and statistics layout
    RelativeLayout ContainerData, ContainerStats, ContainerAdd;
    //Saving data
    ImageView SaveEntry;
    // userinput
    EditText Systolic, Diastolic, Pulse;
    /**
     * Made visible only when the database held no readings at onCreate. Because every save and
     * delete recreates the activity, it is re-evaluated after each change.
     */
    TextView Nodata;

    /**
     * One AdRequest is built once and reused for the banner and for every interstitial reload
     * after a show.
     */
    AdRequest adRequest2;

    /**
     * Name of the preference file that holds the profile values and the check flag. The scan tab
     * keeps its own settings in a separate file.
     */
    public static final String mypreference = "mypref";
    /**
     * Age, weight and height are stored as the raw int values of their NumberPickers, in whatever
     * unit was selected at the time.
     */
    public static final String Agepref = "AGE";
    public static final String Weightpref = "WEIGHT";
    public static final String Heightpref = "HEIGHT";
    /**
     * The unit keys store an int flag: 1 means kilograms or inches, and 0 means pounds or
     * centimetres.
     */
    public static final String WeightUnitPref = "WEIGHTUNIT";
    public static final String HeightUnitPref = "HEIGHTUNIT";
    //Sub menu profile variables
    Button age, weight, height;
    RelativeLayout ContainerAge, ContainerHeight, ContainerWeight;
    NumberPicker AgePicker, WeightPicker, HeightPicker;
    RadioButton radioInches, radioCentimeters, radioKilo, radioPound;
    RadioGroup radioGroupHeight, radioGroupWeight;
    //shared preferences
    SharedPreferences sharedPreferences;

    //Blood pressure area
    private List<BloodPressure> bplogs = new ArrayList<BloodPressure>();
    /**
     * After onCreate, this field and bplogs point to the same list object. Reversing one therefore
     * reverses both, so an adapter row position indexes the same record in either field.
     */
    private List<BloodPressure> bplist = new ArrayList<BloodPressure>();
    /**
     * Bound to the list object loaded in onCreate. Later reassigning bplogs or bplist does not
     * change what the adapter shows; the activity restart after each change does that.
     */
    private CustomListAdapter adapter;
    private ListView listView;

    //variables for min/max y limit graph
    private LineChart mChartMonth;

    private AdView mAdView;
    // Scanner Layout
    private FrameLayout scannerLayout;
    // Initialize image view
    private ImageView ivWave, ivHeartBeat;
    private ImageView ivScanner, ivPrint;
    // Save button of the simulated scan
    ImageView btnSave;
    // Define animation drawable object
    AnimationDrawable bAnim;
    AnimationDrawable bAnimHB;
    // Define move animation object
    private TranslateAnimation anim;
    private AnimationDrawable animationDrawable;
    // Text Views
    private TextView tvSYSBg, tvDIABg, tvPULBg, tvSys, tvDiaSys, tvHb, infotv;
    private TextView tvStr11, tvStr12, tvStr21, tvStr22, tvStr31, tvStr32;
    // Initialize Shared Preference
    private SharedPreferences prefs;
    // Buttons
    private ImageView ivSound, ivVibrate, ivShare, ivRate, ivMore;
    // Simulated reading values
    private int[] hb = {74, 73, 76, 72, 82, 86, 70, 79, 71, 85, 75};

    /**
     * Set to true only when a scan animation runs through all of its repeats. The touch handlers
     * read it to decide whether to show the interrupted state and zero the readout.
     */
    private boolean compChk = false;

    //interstitial Ads variable
    private InterstitialAd mInterstitialAd;
    /**
     * count tallies animation repeats in the current scan and is reset when each sweep starts.
     * countadds tallies finger releases on the scanner and is reset only when an interstitial is
     * actually shown.
     */
    private int count = 0, countadds = 0;

    /**
     * dia, sys and hb are parallel arrays of eleven values, and one random index picks a matching
     * triple. For example, index 1 gives systolic 156, diastolic 80 and pulse 73.
     */
    private int[] dia = {75, 80, 83, 87, 78, 90, 85, 90, 70, 76, 82};
    private int[] sys = {105, 156, 120, 135, 118, 140, 136, 140, 122, 112, 115};

    /**
     * Delay in milliseconds between counter ticks, so the counting readout climbs by about 25 per
     * second while a finger is held.
     */
    private long period = 40;
    /**
     * Created on the main thread in initSimulated, so the posted ticks run there and may update
     * views directly.
     */
    private Handler handler;
    private Runnable timerTask;
    /**
     * The number the counting readout shows. It is zeroed on each touch-down and whenever
     * handleEvent stops the loop.
     */
    private int sysCounter;
    /**
     * These flags are static, so every instance of this activity shares them, including the new
     * instance started after a save or delete. Ticking continues only while both are true.
     */
    private static boolean isScanning = false, isProcRun = false;
    /**
     * Index of the last random simulated reading. viewDialogSaveEntry saves the triple at this
     * index; a new instance starts with 0 until a scan completes.
     */
    int nextInt = 0;

    private boolean isAnalRun;
    /**
     * Scanner bounds in parent coordinates. They are captured on ACTION_DOWN and checked on
     * ACTION_MOVE to detect the finger leaving the area.
     */
    private Rect rect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainlayoutnew);

        // Suppresses the enter transition. This matters because saves and deletes recreate this
        // activity with finish followed by startActivity.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
        // Loaded before CheckInternet and InitProfile, both of which read it.
        sharedPreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        graph = (GraphView) findViewById(R.id.graph);
        graphMonth = (GraphView) findViewById(R.id.graphMonth);
        graphYear = (GraphView) findViewById(R.id.graphYear);
        diary = (Button) findViewById(R.id.diary);
        profile = (Button) findViewById(R.id.profile);
        simulated = (Button) findViewById(R.id.simulated);
        tips = (Button) findViewById(R.id.btnTips);
        // Needs simulated to be bound just above. It shows or hides the scan tab according to the
        // stored flag.
        CheckInternet();

        //Blood Pressure control
        data = (Button) findViewById(R.id.data);
        add = (Button) findViewById(R.id.add);
        statistics = (Button) findViewById(R.id.statistic);
        // graph buttons
        btnAll = (Button) findViewById(R.id.all);
        // The all-history button starts hidden, although its click listener is still installed
        // below.
        btnAll.setVisibility(View.GONE);
        btnDay = (Button) findViewById(R.id.day);
        btnMonth = (Button) findViewById(R.id.month);
        btnYear = (Button) findViewById(R.id.year);
        //Instructions buttons
        General = (Button) findViewById(R.id.general);
        Optimal = (Button) findViewById(R.id.optimal);
        ContainerOptimal = (RelativeLayout) findViewById(R.id.containerOptimal);
        ContainerGeneral = (RelativeLayout) findViewById(R.id.containerGeneral);
        ContainerData = (RelativeLayout) findViewById(R.id.containerData);
        ContainerStats = (RelativeLayout) findViewById(R.id.containerStatistic);
        ContainerAdd = (RelativeLayout) findViewById(R.id.containerAdd);
        //Main view
        ContainerProfile = (RelativeLayout) findViewById(R.id.profilecontainer);
        ContainerMain = (RelativeLayout) findViewById(R.id.main);
        ContainerSimulated = (RelativeLayout) findViewById(R.id.containersimulated);
        ContainerTips = (RelativeLayout) findViewById(R.id.containerTips);
        //Sub Menu bar layout
        menubarMain = (LinearLayout) findViewById(R.id.menuBarMain);
        menuBarProfile = (LinearLayout) findViewById(R.id.menuBarProfile);
        menuBarTips = (LinearLayout) findViewById(R.id.menuBarTips);
        //Saving data
        Systolic = (EditText) findViewById(R.id.systolicInput);
        Diastolic = (EditText) findViewById(R.id.diastolicInput);
        Pulse = (EditText) findViewById(R.id.pulseInput);
        SaveEntry = (ImageView) findViewById(R.id.saveEntryButton);
        Nodata = (TextView) findViewById(R.id.noDataData);

        // Profile and scan views are bound and wired here, before the user can open either tab.
        InitProfile();

        initSimulated();

        mAdView = (AdView) findViewById(R.id.gAdView);
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Set to GONE rather than INVISIBLE, so a banner that fails to load takes up no
                // layout space.
                mAdView.setVisibility(View.GONE);
            }

        });

        // Loaded once here. Every later show is followed by another loadAd with the same request,
        // so the next ad can be ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));

        mInterstitialAd.loadAd(adRequest2);

        // This pattern must match the parsers in the graph methods and setData exactly. Those
        // parsers skip any record whose timestamp does not parse.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        final DatabaseHandler db = new DatabaseHandler(this);
        bplogs = db.GetAllBpLogs();
        bplist = bplogs;
        // Reverses the list in place. Since bplist and bplogs are now the same object, both see
        // the reversed order that the adapter displays.
        Collections.reverse(bplist);
        listView = (ListView) findViewById(R.id.list);
        adapter = new CustomListAdapter(this, bplist);
        listView.setAdapter(adapter);
        if (bplogs.isEmpty()) {
            Nodata.setVisibility(View.VISIBLE);
        }

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Opens the Age activity; no result is read back here.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainlayoutnew.this, Age.class);
                startActivity(intent);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // bplogs is the same reversed list that the adapter shows, so position maps to the
                // tapped row.
                BloodPressure bp = bplogs.get(position);
                final Dialog mydialog = new Dialog(mainlayoutnew.this);
                // The three fonts are loaded from assets again on every tap. They match the faces
                // that initSimulated applies to the scan readout.
                Typeface font1 = Typeface.createFromAsset(getAssets(), "HEREWEGO.ttf");
                Typeface font2 = Typeface.createFromAsset(getAssets(), "DS-DIGI.TTF");
                Typeface font3 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
                // The dialog layout reuses the readout view IDs. These lookups run on the dialog,
                // so they never touch the activity fields of the same names.
                mydialog.setContentView(R.layout.customdialog);

                TextView tvSys = (TextView) mydialog.findViewById(R.id.tvSys);
                tvSys.setTypeface(font1);
                TextView tvDiaSys = (TextView) mydialog.findViewById(R.id.tvDiaSys);
                tvDiaSys.setTypeface(font1);
                TextView tvHb = (TextView) mydialog.findViewById(R.id.tvHb);
                tvHb.setTypeface(font1);

                TextView tvClose = (TextView) mydialog.findViewById(R.id.textclose);

                TextView tvSYSBg = (TextView) mydialog.findViewById(R.id.tvSYSBg);
                tvSYSBg.setTypeface(font2);
                TextView tvDIABg = (TextView) mydialog.findViewById(R.id.tvDIABg);
                tvDIABg.setTypeface(font2);
                TextView tvPULBg = (TextView) mydialog.findViewById(R.id.tvPULBg);
                tvPULBg.setTypeface(font2);

                TextView tvStr11 = (TextView) mydialog.findViewById(R.id.tvStr11);
                tvStr11.setTypeface(font3);
                TextView tvStr12 = (TextView) mydialog.findViewById(R.id.tvStr12);
                tvStr12.setTypeface(font3);
                TextView tvStr21 = (TextView) mydialog.findViewById(R.id.tvStr21);
                tvStr21.setTypeface(font3);
                TextView tvStr22 = (TextView) mydialog.findViewById(R.id.tvStr22);
                tvStr22.setTypeface(font3);
                TextView tvStr31 = (TextView) mydialog.findViewById(R.id.tvStr31);
                tvStr31.setTypeface(font3);
                TextView tvStr32 = (TextView) mydialog.findViewById(R.id.tvStr32);
                tvStr32.setTypeface(font3);

                // The stored strings are shown as they are, with none of the zero padding the scan
                // readout uses.
                tvSys.setText(bp.GetSystolic());
                tvDiaSys.setText(bp.Getdiastolic());
                tvHb.setText(bp.GetHeartrate());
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
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A final copy lets the dialog callback delete exactly the record that was
                // long-pressed.
                final BloodPressure bp = bplogs.get(position);
                AlertDialog.Builder alert = new AlertDialog.Builder(mainlayoutnew.this);
                alert.setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // After the delete, the activity restarts, so the list, the graphs
                                // and the no-data label are all rebuilt from the database. The
                                // field updates before finish only matter until then.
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
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                // Returning true consumes the long press, so the short-click dialog does not also
                // open.
                return true;
            }
        });

        //////////Code for the instructions button

        General.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps which guidance panel is visible and moves the underline drawable to the
                // chosen sub-tab.
                ContainerGeneral.setVisibility(View.VISIBLE);
                ContainerOptimal.setVisibility(View.GONE);
                General.setBackgroundResource(R.drawable.border_bottom2);
                Optimal.setBackgroundResource(R.drawable.border_bottom_none2);
                // Sub-tabs use a threshold of 2. Starting at 0, two taps raise addCount to 1 and
                // then 2, and the third tap finds 2, resets it and shows the interstitial.
                if (addCount == 2) {
                    addCount = 0;
                    ShowInter();
                } else {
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
                if (addCount == 2) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }

            }
        });

        ///////////Code for main menu buttons///////////////

        diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the pressed main tab and clears the underline on the other three.
                diary.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                simulated.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);

                // Exactly one main container and its matching sub menu bar stay visible.
                ContainerMain.setVisibility(View.VISIBLE);
                ContainerProfile.setVisibility(View.GONE);
                ContainerSimulated.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);
                menuBarProfile.setVisibility(View.GONE);
                menubarMain.setVisibility(View.VISIBLE);
                menuBarTips.setVisibility(View.GONE);
                // Main tabs use a threshold of 3. Starting from 0, the first three taps raise the
                // counter to 3, and the fourth resets it and shows the interstitial.
                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
            }
        });

        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                simulated.setBackgroundResource(R.drawable.border_bottom_none);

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
                } else {
                    addCount++;
                }

            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setBackgroundResource(R.drawable.border_bottom);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                simulated.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);

                ContainerProfile.setVisibility(View.VISIBLE);
                ContainerMain.setVisibility(View.GONE);
                ContainerSimulated.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);

                menuBarProfile.setVisibility(View.VISIBLE);
                menubarMain.setVisibility(View.GONE);
                menuBarTips.setVisibility(View.GONE);

                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }

            }
        });

        simulated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simulated.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                tips.setBackgroundResource(R.drawable.border_bottom_none);

                // The scan tab has no sub menu bar, so all three bars are hidden.
                ContainerSimulated.setVisibility(View.VISIBLE);
                ContainerMain.setVisibility(View.GONE);
                ContainerProfile.setVisibility(View.GONE);
                ContainerTips.setVisibility(View.GONE);

                menuBarProfile.setVisibility(View.GONE);
                menubarMain.setVisibility(View.GONE);
                menuBarTips.setVisibility(View.GONE);

                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }

            }
        });

        //////////////////////////////////////////////////

        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data, add and statistics switch among the three panels inside the diary
                // container.
                data.setBackgroundResource(R.drawable.border_bottom2);
                add.setBackgroundResource(R.drawable.border_bottom_none2);
                statistics.setBackgroundResource(R.drawable.border_bottom_none2);

                ContainerData.setVisibility(View.VISIBLE);
                ContainerStats.setVisibility(View.GONE);
                ContainerAdd.setVisibility(View.GONE);
                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }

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
                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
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
                if (addCount == 3) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
            }
        });


        SaveEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. Any non-empty text is stored as typed, and the graph
                // methods later parse it as a number.
                if (Systolic.getText().toString().equals("") || Diastolic.getText().toString().equals("") || Pulse.getText().toString().equals("")) {
                    Toast.makeText(mainlayoutnew.this, "Please Add some data!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Argument order is pulse, systolic, diastolic, then the current time
                    // formatted with sdf, the same pattern the graphs parse.
                    db.addBP(new BloodPressure(Pulse.getText().toString(), Systolic.getText().toString(), Diastolic.getText().toString(), sdf.format(new Date())));
                    Pulse.setText("");
                    Systolic.setText("");
                    Diastolic.setText("");
                    Toast.makeText(mainlayoutnew.this, "Record Added", Toast.LENGTH_SHORT).show();
                    bplogs = db.GetAllBpLogs();
                    adapter.notifyDataSetChanged();
                    listView.invalidateViews();
                    // Recreating the activity reloads the list, every chart and the no-data label
                    // from the database.
                    finish();
                    startActivity(getIntent());

                }

            }
        });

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

                // removeAllSeries runs first; without it, SetGraphDay would add a second copy of
                // each series on every press.
                graph.removeAllSeries();
                SetGraphDay();
            }
        });

        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);
                btnAll.setBackgroundResource(R.drawable.buttongrey);

                // Cleared before redrawing, for the same reason as the day button.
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

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAll.setBackgroundResource(R.drawable.buttond);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnYear.setBackgroundResource(R.drawable.buttongrey);

                // Redraws the day graph view with timestamp-based X values. Its visibility is not
                // changed here.
                graph.removeAllSeries();
                SetGraphAll();
            }
        });

        // Draws today's readings once at start-up, before any range button is pressed.
        SetGraphDay();
        // Set Legend
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        // Set Legend
        graphMonth.getLegendRenderer().setVisible(true);
        graphMonth.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        // Set Legend
        graphYear.getLegendRenderer().setVisible(true);
        graphYear.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Plots this month's readings on graphMonth, with the day of the month as X and fixed bounds
     * of 0–31 by 0–250.
     */
    public void SetMonthGraph() {
        // set manual X bounds
        graphMonth.getViewport().setMinX(0);
        graphMonth.getViewport().setMaxX(31);
        graphMonth.getViewport().setXAxisBoundsManual(true);

        // set manual Y bounds
        graphMonth.getViewport().setMinY(0);
        graphMonth.getViewport().setMaxY(250);
        graphMonth.getViewport().setYAxisBoundsManual(true);

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphMonth);
        // A static formatter replaces numeric labels. These strings are spread at even positions
        // across the axis rather than placed at their own values.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"1", "4", "7", "11", "14", "18", "21", "25", "28", "31"});
        graphMonth.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphMonth.getGridLabelRenderer().setHorizontalAxisTitle("Days");
        graphMonth.getGridLabelRenderer().setHumanRounding(false);
        graphMonth.getGridLabelRenderer().setNumHorizontalLabels(11);
        graphMonth.getGridLabelRenderer().setHighlightZeroLines(false);

        // Each call opens a new DatabaseHandler and re-reads every record.
        DatabaseHandler db = new DatabaseHandler(this);

        // Reading all logs
        Log.d("Reading: ", "Reading all contacts..");
        List<BloodPressure> bpl = db.GetAllBpLogs();
        // Reversed to match the order the list view uses.
        Collections.reverse(bpl);

        // Each series starts empty and is filled in the loop below.
        LineGraphSeries<DataPoint> Systolic = new LineGraphSeries<>(new DataPoint[0]);
        Systolic.setTitle("Systolic");
        Systolic.setColor(Color.argb(255, 255, 0, 0));
        Systolic.setDrawDataPoints(true);
        Systolic.setThickness(4);

        LineGraphSeries<DataPoint> Diastolic = new LineGraphSeries<>(new DataPoint[0]);
        Diastolic.setTitle("Diastolic");
        Diastolic.setDrawDataPoints(true);
        Diastolic.setColor(Color.argb(255, 255, 255, 0));
        Diastolic.setThickness(4);

        LineGraphSeries<DataPoint> Pulse = new LineGraphSeries<>(new DataPoint[0]);
        Pulse.setTitle("Pulse");
        Pulse.setDrawDataPoints(true);
        Pulse.setColor(Color.argb(255, 0, 255, 0));
        Pulse.setThickness(4);

        // A tapped point shows its Y value cast to int, so 121.6 appears as 121.
        Systolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Diastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Pulse.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date d2 = null;
        for (BloodPressure bp : bpl) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate() + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();
            Log.d("Blood Pressure: ", log);

            try {
                // A record whose timestamp does not parse is skipped instead of stopping the whole
                // chart.
                d2 = formatter.parse(bp.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Only readings from the current calendar month of the current year are plotted.
            if (isDateInCurrentMonth(d2)) {
                // A point takes its values from the record GetAverageDay returns for bpl and this
                // date, not from the reading itself. Several readings on one day therefore append
                // several points at the same X.
                BloodPressure bpAvg = db.GetAverageDay(bpl, d2);
                // getDate is the day of the month, so a reading on the 14th sits at X 14. The
                // max-points argument equals the record count, so no point is dropped.
                Pulse.appendData(new DataPoint(d2.getDate(), Double.parseDouble(bpAvg.GetHeartrate())), true, bpl.size());
                Systolic.appendData(new DataPoint(d2.getDate(), Double.parseDouble(bpAvg.GetSystolic())), true, bpl.size());
                Diastolic.appendData(new DataPoint(d2.getDate(), Double.parseDouble(bpAvg.Getdiastolic())), true, bpl.size());
            }
        }

        graphMonth.addSeries(Pulse);
        graphMonth.addSeries(Systolic);
        graphMonth.addSeries(Diastolic);
    }

    /**
     * Plots this year's readings on graphYear by month, with X fixed at 0–12 and Y at 0–250.
     */
    public void SetGraphYear() {
        // set manual X bounds
        graphYear.getViewport().setMinX(0);
        graphYear.getViewport().setMaxX(12);
        graphYear.getViewport().setXAxisBoundsManual(true);

        // set manual Y bounds
        graphYear.getViewport().setMinY(0);
        graphYear.getViewport().setMaxY(250);
        graphYear.getViewport().setYAxisBoundsManual(true);


        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphYear);
        // Labels 0, 4, 8 and 12 are spread evenly over 0–12, so each one lands on the month value
        // it names.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"0", "4", "8", "12"});
        graphYear.getGridLabelRenderer().setHumanRounding(false);
        graphYear.getGridLabelRenderer().setNumHorizontalLabels(4); // only 4 because of the space
        graphYear.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphYear.getGridLabelRenderer().setHorizontalAxisTitle("Months");

        DatabaseHandler db = new DatabaseHandler(this);

        // Reading all logs
        List<BloodPressure> bpl = db.GetAllBpLogs();
        Collections.reverse(bpl);

        LineGraphSeries<DataPoint> Systolic = new LineGraphSeries<>(new DataPoint[0]);
        Systolic.setTitle("Systolic");
        Systolic.setColor(Color.argb(255, 255, 0, 0));
        Systolic.setDrawDataPoints(true);
        Systolic.setThickness(4);

        LineGraphSeries<DataPoint> Diastolic = new LineGraphSeries<>(new DataPoint[0]);
        Diastolic.setTitle("Diastolic");
        Diastolic.setDrawDataPoints(true);
        Diastolic.setColor(Color.argb(255, 255, 255, 0));
        Diastolic.setThickness(4);

        LineGraphSeries<DataPoint> Pulse = new LineGraphSeries<>(new DataPoint[0]);
        Pulse.setTitle("Pulse");
        Pulse.setDrawDataPoints(true);
        Pulse.setColor(Color.argb(255, 0, 255, 0));
        Pulse.setThickness(4);

        Systolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Diastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Pulse.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date d2 = null;
        for (BloodPressure bp : bpl) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate() + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();
            Log.d("Blood Pressure: ", log);

            try {
                d2 = formatter.parse(bp.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }

            // Date.getMonth is zero-based, so adding 1 gives 1 for January through 12 for
            // December. A March reading lands at X 3.
            int currentMonth = d2.getMonth() + 1;
            // Readings from any other year are skipped.
            if (isDateInCurrentYear(d2)) {
                // As in the month view, values come from GetAverageMonth for this date, so every
                // reading in one month appends a point at the same X.
                BloodPressure bpAvg = db.GetAverageMonth(bpl, d2);
                Pulse.appendData(new DataPoint(currentMonth, Double.parseDouble(bpAvg.GetHeartrate())), true, bpl.size());
                Systolic.appendData(new DataPoint(currentMonth, Double.parseDouble(bpAvg.GetSystolic())), true, bpl.size());
                Diastolic.appendData(new DataPoint(currentMonth, Double.parseDouble(bpAvg.Getdiastolic())), true, bpl.size());
            }
        }

        graphYear.addSeries(Pulse);
        graphYear.addSeries(Systolic);
        graphYear.addSeries(Diastolic);
    }

    /**
     * Plots every reading on graph against its real timestamp. The X bounds run from the first
     * record to the last record after reversal.
     */
    public void SetGraphAll() {
        List<BloodPressure> bpListAll;
        BloodPressure bpStart = null;
        BloodPressure bpEnd = null;

        DatabaseHandler db = new DatabaseHandler(this);
        bpListAll = db.GetAllBpLogs();
        Collections.reverse(bpListAll);

        // With no records nothing is added. The caller has already removed the old series, so the
        // graph is left empty.
        if (!bpListAll.isEmpty()) {

            // After reversal, the first and last entries supply the two ends of the X range.
            bpStart = bpListAll.get(0);
            bpEnd = bpListAll.get(bpListAll.size() - 1);

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            graph.getGridLabelRenderer().setHumanRounding(false);
            graph.getGridLabelRenderer().setHorizontalAxisTitle("Date");

            // Y bounds are not set here, so the graph keeps the 0–250 range that SetGraphDay
            // applied to this same view.
            graph.getViewport().setXAxisBoundsManual(true);

            Date startDate = null;
            Date endDate = null;
            try {
                startDate = formatter.parse(bpStart.GetDateTime());
                endDate = formatter.parse(bpEnd.GetDateTime());
            } catch (ParseException e) {
                endDate = null;
            }
            // Date.getTime gives milliseconds since the epoch, the same unit a DataPoint built
            // from a Date uses for X.
            graph.getViewport().setMinX(startDate.getTime());
            graph.getViewport().setMaxX(endDate.getTime());

            // Turns the millisecond X values back into date labels. SetGraphDay puts its static
            // hour labels back when Day is pressed.
            graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(this));

            LineGraphSeries<DataPoint> Systolic = new LineGraphSeries<>(new DataPoint[0]);
            Systolic.setTitle("Systolic");
            Systolic.setColor(Color.argb(255, 255, 0, 0));
            Systolic.setDrawDataPoints(true);
            Systolic.setThickness(4);

            LineGraphSeries<DataPoint> Diastolic = new LineGraphSeries<>(new DataPoint[0]);
            Diastolic.setTitle("Diastolic");
            Diastolic.setDrawDataPoints(true);
            Diastolic.setColor(Color.argb(255, 255, 255, 0));
            Diastolic.setThickness(4);

            LineGraphSeries<DataPoint> Pulse = new LineGraphSeries<>(new DataPoint[0]);
            Pulse.setTitle("Pulse");
            Pulse.setDrawDataPoints(true);
            Pulse.setColor(Color.argb(255, 0, 255, 0));
            Pulse.setThickness(4);

            // Set Legend
            graph.getLegendRenderer().setVisible(true);
            graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

            Systolic.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayoutnew.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

            Diastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayoutnew.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

            Pulse.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {
                    Toast.makeText(mainlayoutnew.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
                }
            });

            Date d2 = null;
            for (BloodPressure bp : bpListAll) {
                String log = "Id: " + bp.GetDateTime() +
                        " ,Heartrate: " + bp.GetHeartrate() + " ,Systolic: " + bp.GetSystolic()
                        + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();
                Log.d("Blood Pressure: ", log);

                try {
                    d2 = formatter.parse(bp.GetDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                // An empty pulse string is skipped, so the Pulse series can hold fewer points than
                // the other two. The guard covers only the next statement.
                if (!bp.GetHeartrate().equals(""))
                Pulse.appendData(new DataPoint(d2, Double.parseDouble(bp.GetHeartrate())), true, bpListAll.size());
                Systolic.appendData(new DataPoint(d2, Double.parseDouble(bp.GetSystolic())), true, bpListAll.size());
                Diastolic.appendData(new DataPoint(d2, Double.parseDouble(bp.Getdiastolic())), true, bpListAll.size());
            }


            graph.addSeries(Pulse);
            graph.addSeries(Systolic);
            graph.addSeries(Diastolic);
        }
    }


    /**
     * Plots today's readings on graph, with X as minutes since midnight on a fixed 0–1440 range.
     */
    public void SetGraphDay() {

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Five static labels spread over 0–1440 fall at 0, 360, 720, 1080 and 1440 minutes, which
        // is every six hours.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"12 a.m", "6 a.m", "12 p.m", "6 p.m", "12 a.m"});

        // set manual X bounds
        graph.getViewport().setMinX(0);
        // 1440 is 24 × 60, the number of minutes in a day.
        graph.getViewport().setMaxX(1440);
        graph.getViewport().setXAxisBoundsManual(true);

        // set manual Y bounds
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);
        graph.getViewport().setYAxisBoundsManual(true);

        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getGridLabelRenderer().setNumHorizontalLabels(5);
        graph.getGridLabelRenderer().setHumanRounding(false);
        graph.getGridLabelRenderer().setHorizontalAxisTitle("Hours");

        DatabaseHandler db = new DatabaseHandler(this);

        // Reading all logs
        List<BloodPressure> bpl = db.GetAllBpLogs();
        Collections.reverse(bpl);

        LineGraphSeries<DataPoint> Systolic = new LineGraphSeries<>(new DataPoint[0]);
        Systolic.setTitle("Systolic");
        Systolic.setColor(Color.argb(255, 255, 0, 0));
        Systolic.setDrawDataPoints(true);
        Systolic.setThickness(4);

        LineGraphSeries<DataPoint> Diastolic = new LineGraphSeries<>(new DataPoint[0]);
        Diastolic.setTitle("Diastolic");
        Diastolic.setDrawDataPoints(true);
        Diastolic.setColor(Color.argb(255, 255, 255, 0));
        Diastolic.setThickness(4);

        LineGraphSeries<DataPoint> Pulse = new LineGraphSeries<>(new DataPoint[0]);
        Pulse.setTitle("Pulse");
        Pulse.setDrawDataPoints(true);
        Pulse.setColor(Color.argb(255, 0, 255, 0));
        Pulse.setThickness(4);

        Systolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Systolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Diastolic.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Diastolic: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        Pulse.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                Toast.makeText(mainlayoutnew.this, "Pulse: " + (int) dataPoint.getY(), Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date d2 = null;
        // Overwritten for every record that parses, so the starting value of 1 is never plotted.
        int mins = 1;
        for (BloodPressure bp : bpl) {
            String log = "Id: " + bp.GetDateTime() + " ,Heartrate: " + bp.GetHeartrate() + " ,Systolic: " + bp.GetSystolic() + "Diastolic: " + bp.Getdiastolic() + "Date Time:" + bp.GetDateTime();
            Log.d("Blood Pressure: ", log);

            try {
                d2 = formatter.parse(bp.GetDateTime());
                // Parsing hh with aa yields a 24-hour Date. For 07:30 PM the hour is 19 and X = 60
                // × 19 + 30 = 1170; for 12:15 AM the hour is 0 and X is 15.
                int hS = d2.getHours();
                int minS = d2.getMinutes();
                // minutes since midnight
                mins = 60 * hS + minS;
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Only readings from the current calendar day are plotted.
            if (isDateInCurrentDay(d2)) {
                // The same empty-pulse guard as SetGraphAll; it covers only the Pulse line.
                if (!bp.GetHeartrate().equals(""))
                Pulse.appendData(new DataPoint(mins, Double.parseDouble(bp.GetHeartrate())), true, bpl.size());
                Systolic.appendData(new DataPoint(mins, Double.parseDouble(bp.GetSystolic())), true, bpl.size());
                Diastolic.appendData(new DataPoint(mins, Double.parseDouble(bp.Getdiastolic())), true, bpl.size());
            }
        }

        graph.addSeries(Pulse);
        graph.addSeries(Systolic);
        graph.addSeries(Diastolic);

    }

    ////////////////////////// Date helper functions

    public static boolean isDateInCurrentDay(Date date) {
        // Both calendars use the default time zone, so whether a reading counts as today depends
        // on the device's zone. The result is true only when year and day of year both match.
        Calendar currentCalendar = Calendar.getInstance();
        int dayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int day = currentCalendar.get(Calendar.DAY_OF_WEEK);
        int year = currentCalendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetDayOfYear = targetCalendar.get(Calendar.DAY_OF_YEAR);
        int targetDay = targetCalendar.get(Calendar.DAY_OF_WEEK);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return dayOfYear == targetDayOfYear && year == targetYear && day == targetDay;
    }

    /**
     * Both month and year must match, so the same month in another year is rejected.
     */
    public static boolean isDateInCurrentMonth(Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        int month = currentCalendar.get(Calendar.MONTH);
        int year = currentCalendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetMonth = targetCalendar.get(Calendar.MONTH);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return month == targetMonth && year == targetYear;
    }

    /**
     * Only the calendar year is compared, in the default time zone.
     */
    public static boolean isDateInCurrentYear(Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        int year = currentCalendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return year == targetYear;
    }

    public void ShowInter() {
        // Shows the current interstitial and immediately requests the next one. Unlike
        // displayInterstitial, this path leaves countadds unchanged.
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest2);
    }

    /**
     * Tap counter shared by every tab that calls ShowInter. As an instance field it starts at 0
     * again in each recreated activity.
     */
    int addCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Also suppresses the transition when this activity comes back to the front.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    // Shows the simulated tab only when the "check" preference is set
    public void CheckInternet() {
        // A missing key reads as false, so the scan tab starts hidden.
        boolean check = sharedPreferences.getBoolean("check", false);
        if (check) {
            simulated.setVisibility(View.VISIBLE);
        } else {
            simulated.setVisibility(View.GONE);
        }
    }

    /**
     * True when there is an active network that is connected or connecting. A null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown before the quit dialog. The default back behaviour is never
        // called, so back does not close the activity by itself.
        ShowInter();
        viewDialog1();

    }

    void viewDialog1() {
        // Yes ends the process, Rate Us opens this package's store web page, and No only closes
        // the dialog.
        AlertDialog exitDialog = new AlertDialog.Builder(
                mainlayoutnew.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);
        exitDialog.setTitle("Quit");
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new QuitConfirmListener());
        exitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate Us",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                });
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.cancel();
                    }
                });
        exitDialog.show();
    }
////////////////////////////////////////////////////////////////

    public void InitProfile() {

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
        ////////////Setting age selection
        AgePicker.setMinValue(0);
        AgePicker.setMaxValue(100);
        AgePicker.setWrapSelectorWheel(false);
        if (sharedPreferences.contains(Agepref)) {
            // The -1 default is never used, because contains has already confirmed the key.
            AgePicker.setValue(sharedPreferences.getInt(Agepref, -1));
        } else {
            AgePicker.setValue(50);
        }
        ////////////Setting weight selection
        if (sharedPreferences.contains(WeightUnitPref)) {
            int weightpref = sharedPreferences.getInt(WeightUnitPref, -1);
            // Flag 1 selects kilograms with a range of 20–200. Any other value selects pounds with
            // 44–440, which is the kilogram range times 2.2.
            if (weightpref == 1) {
                radioKilo.setChecked(true);
                radioPound.setChecked(false);
                WeightPicker.setMinValue(20);
                WeightPicker.setMaxValue(200);

            } else {
                radioPound.setChecked(true);
                radioKilo.setChecked(false);
                WeightPicker.setMinValue(44);
                WeightPicker.setMaxValue(440);
            }

        } else {
            // With no stored unit, kilograms is the default.
            radioKilo.setChecked(true);
            radioPound.setChecked(false);
            WeightPicker.setMinValue(20);
            WeightPicker.setMaxValue(200);
        }

        // Wrapping is turned off before setValue, so a value outside the range is clamped to the
        // nearest end instead of wrapping around.
        WeightPicker.setWrapSelectorWheel(false);
        if (sharedPreferences.contains(Weightpref)) {
            WeightPicker.setValue(sharedPreferences.getInt(Weightpref, -1));
        } else {
            WeightPicker.setValue(50);
        }
        ///////////////////// Setting height selection
        if (sharedPreferences.contains(HeightUnitPref)) {
            int heightpref = sharedPreferences.getInt(HeightUnitPref, -1);
            // Flag 1 selects inches, 30–78; any other value selects centimetres, 80–200. Inches is
            // the default when nothing is stored.
            if (heightpref == 1) {
                radioInches.setChecked(true);
                radioCentimeters.setChecked(false);
                HeightPicker.setMinValue(30);
                HeightPicker.setMaxValue(78);

            } else {
                radioCentimeters.setChecked(true);
                radioInches.setChecked(false);
                HeightPicker.setMinValue(80);
                HeightPicker.setMaxValue(200);
            }


        } else {
            radioInches.setChecked(true);
            radioCentimeters.setChecked(false);
            HeightPicker.setMinValue(30);
            HeightPicker.setMaxValue(78);
        }

        HeightPicker.setWrapSelectorWheel(false);
        if (sharedPreferences.contains(Heightpref)) {
            HeightPicker.setValue(sharedPreferences.getInt(Heightpref, -1));
        } else {
            // The default 50 lies inside the inch range. With centimetres stored, it is clamped up
            // to 80.
            HeightPicker.setValue(50);
        }

///listener for age picker
        AgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each change is committed immediately. These listeners are installed after the
                // initial setValue and setChecked calls, so restoring values writes nothing back.
                int agevalue = picker.getValue();
                sharedPreferences.edit().putInt(Agepref, agevalue).commit();
            }
        });
///listener for height picker
        HeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int heightvalue = picker.getValue();
                sharedPreferences.edit().putInt(Heightpref, heightvalue).commit();
            }
        });
///listener for Weight picker
        WeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int weightvalue = picker.getValue();
                sharedPreferences.edit().putInt(Weightpref, weightvalue).commit();
            }
        });
///listener for height radioButton
        radioGroupHeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                switch (checkedId) {
                    case R.id.radioInches:
                        // Only the unit flag and the picker range change here. Heightpref is
                        // rewritten only when the picker itself is moved.
                        sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();
                        HeightPicker.setMinValue(30);
                        HeightPicker.setMaxValue(78);
                        break;

                    case R.id.radioCentimeters:
                        sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();
                        HeightPicker.setMinValue(80);
                        HeightPicker.setMaxValue(200);
                        break;
                }
            }
        });

///listener for weight radioButton
        radioGroupWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                switch (checkedId) {
                    case R.id.radioKilo:
                        // The weight unit follows the same pattern: flag 1 for kilograms, 0 for
                        // pounds, and Weightpref is untouched until the picker moves.
                        sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();
                        WeightPicker.setMinValue(20);
                        WeightPicker.setMaxValue(200);
                        break;

                    case R.id.radioPound:
                        sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();
                        WeightPicker.setMinValue(44);
                        WeightPicker.setMaxValue(440);
                        break;
                }
            }
        });


        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Age, weight and height each show one panel. They count toward the sub-tab ad
                // threshold of 2, like the guidance sub-tabs.
                age.setBackgroundResource(R.drawable.border_bottom2);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                height.setBackgroundResource(R.drawable.border_bottom_none2);

                ContainerAge.setVisibility(View.VISIBLE);
                ContainerHeight.setVisibility(View.GONE);
                ContainerWeight.setVisibility(View.GONE);
                if (addCount == 2) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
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
                if (addCount == 2) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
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
                if (addCount == 2) {
                    addCount = 0;
                    ShowInter();
                } else {
                    addCount++;
                }
            }
        });
    }

    // Quits the app from the quit dialog
    class QuitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // finish closes the activity, and System.exit then ends the whole process at once.
            mainlayoutnew.this.finish();
            System.exit(0);
        }
    }

    // Dialog for saving the simulated reading
    void viewDialogSaveEntry() {
        AlertDialog dialog = new AlertDialog.Builder(
                mainlayoutnew.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setTitle("Save Data");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the simulated triple at nextInt as strings, in the same pulse,
                        // systolic, diastolic, timestamp order as the manual form.
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                        final DatabaseHandler db = new DatabaseHandler(mainlayoutnew.this);
                        db.addBP(new BloodPressure(Integer.toString(hb[nextInt]), Integer.toString(sys[nextInt]), Integer.toString(dia[nextInt]), sdf.format(new Date())));

                        Toast.makeText(mainlayoutnew.this, "Record Added", Toast.LENGTH_SHORT).show();
                        bplogs = db.GetAllBpLogs();
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                        // The restart reloads the diary, and the new instance starts with the save
                        // button hidden and the readout reset.
                        finish();
                        startActivity(getIntent());


                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    private void initSimulated() {
        // Stays invisible until a completed scan makes it visible in onAnimationEnd.
        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.setVisibility(View.INVISIBLE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialogSaveEntry();
            }
        });

        // A separate preference file for the scan tab's sound, vibrate and likeus values.
        prefs = getSharedPreferences("BepPrefs", Context.MODE_PRIVATE);
        // Scanner Layout
        scannerLayout = (FrameLayout) findViewById(R.id.scannerLayout);
        // Initialize image view
        ivScanner = (ImageView) findViewById(R.id.ivScanner);
        ivPrint = (ImageView) findViewById(R.id.ivPrint);

        ivHeartBeat = (ImageView) findViewById(R.id.ivBeat);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivRate = (ImageView) findViewById(R.id.ivRate);
        ivMore = (ImageView) findViewById(R.id.ivMore);

        ivHeartBeat.setBackgroundResource(R.drawable.heart);

        ivWave = (ImageView) findViewById(R.id.ivWave);
        ivWave.setBackgroundResource(R.drawable.wave_on);

        // Every part of a scan is driven by touches on this layout.
        scannerLayout.setOnTouchListener(new ScannerTouchListener());
        Typeface font1 = Typeface.createFromAsset(getAssets(), "HEREWEGO.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "DS-DIGI.TTF");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // Define text view
        tvSys = (TextView) findViewById(R.id.tvSys);
        tvSys.setTypeface(font1);
        tvDiaSys = (TextView) findViewById(R.id.tvDiaSys);
        tvDiaSys.setTypeface(font1);
        tvHb = (TextView) findViewById(R.id.tvHb);
        tvHb.setTypeface(font1);

        infotv = (TextView) findViewById(R.id.infotv);
        infotv.setTypeface(font3);
        tvSYSBg = (TextView) findViewById(R.id.tvSYSBg);
        tvSYSBg.setTypeface(font2);
        tvDIABg = (TextView) findViewById(R.id.tvDIABg);
        tvDIABg.setTypeface(font2);
        tvPULBg = (TextView) findViewById(R.id.tvPULBg);
        tvPULBg.setTypeface(font2);

        tvStr11 = (TextView) findViewById(R.id.tvStr11);
        tvStr11.setTypeface(font3);
        tvStr12 = (TextView) findViewById(R.id.tvStr12);
        tvStr12.setTypeface(font3);
        tvStr21 = (TextView) findViewById(R.id.tvStr21);
        tvStr21.setTypeface(font3);
        tvStr22 = (TextView) findViewById(R.id.tvStr22);
        tvStr22.setTypeface(font3);
        tvStr31 = (TextView) findViewById(R.id.tvStr31);
        tvStr31.setTypeface(font3);
        tvStr32 = (TextView) findViewById(R.id.tvStr32);
        tvStr32.setTypeface(font3);

        // Initialize runnable
        handler = new Handler();
        // The same Runnable instance is reposted on every tick, so removeCallbacks in handleEvent
        // can cancel it.
        timerTask = new EventTickRunnable();
//Initialize buttons
        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivVibrate = (ImageView) findViewById(R.id.ivVibrate);

        ivSound.setOnClickListener(new SoundToggleListener());
        ivVibrate.setOnClickListener(new VibrateToggleListener());

        // Icons start in the stored state; both sound and vibration default to on when unset.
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

    // Custom touch event for scanner layout
    class ScannerTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When touch started, do following
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch clears the completion flag before the scan starts.
                compChk = false;
                // Get view rectangle
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());


                // Swaps in animated drawables and keeps references to them, so a release or a move
                // outside can stop them later.
                ivWave.setBackgroundResource(R.drawable.beatt);
                bAnim = (AnimationDrawable) ivWave.getBackground();
                bAnim.start();
                ivHeartBeat.setBackgroundResource(R.drawable.heartanim);
                bAnimHB = (AnimationDrawable) ivHeartBeat.getBackground();
                bAnimHB.start();
                infotv.setText(getString(R.string.calculating));

                // Both flags are set and the counter is zeroed before returning. When the first
                // tick runs 40 ms later, handleEvent sees them and starts counting.
                setScanning(mainlayoutnew.this, true);
                ivScanner.setVisibility(View.VISIBLE);
                // The sweep is sized from scannerLayout's height at touch time, after layout has
                // measured it.
                scannerAnimation(ivScanner);
                setSysCounter(mainlayoutnew.this, 0);
                setProcRun(mainlayoutnew.this, true);
                handler.postDelayed(timerTask, period);
                // These 00 values last only until the first tick writes the counter into all three
                // fields.
                tvDiaSys.setText("00");
                tvHb.setText("00");
                // Returning true keeps this view receiving the MOVE and UP events of the same
                // gesture.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // From the third release onward, each release tries to show an interstitial.
                // countadds drops back to 0 only when one is actually shown.
                countadds++;
                if (countadds > 2) {
                    displayInterstitial();
                }

                // bAnim and bAnimHB were assigned on the ACTION_DOWN of this same gesture.
                bAnim.stop();
                ivWave.setBackgroundResource(R.drawable.wave_on);
                bAnimHB.stop();
                ivHeartBeat.setBackgroundResource(R.drawable.heart);

                // Clearing isScanning makes the next tick stop and reset the counter.
                setScanning(mainlayoutnew.this, false);
                // Stop visible animation
                ivScanner.clearAnimation();
                // Stop simulated animation
                anim.cancel();
                // Stopping an unfinished sweep ends it with fewer than 5 repeats, so
                // onAnimationEnd takes its error branch. Here the readout is zeroed and the save
                // button hidden.
                if (!compChk) {
                    infotv.setText(getString(R.string.interupted));
                    btnSave.setVisibility(View.INVISIBLE);
                    //	Reset values
                    tvSys.setText(String.format("%03d", 0));
                    tvDiaSys.setText(String.format("%02d", 0));
                    tvHb.setText(String.format("%02d", 0));
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // Finger moved out of the scanner area: stop scanning
                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    bAnim.stop();
                    ivWave.setBackgroundResource(R.drawable.wave_on);
                    bAnimHB.stop();
                    ivHeartBeat.setBackgroundResource(R.drawable.heart);

                    setScanning(mainlayoutnew.this, false);
                    // Stop visible animation
                    ivScanner.clearAnimation();
                    // Stop simulated animation
                    anim.cancel();
                    if (!compChk) {
                        infotv.setText(getString(R.string.interupted));
                        //	Reset values
                        tvSys.setText(String.format("%03d", 0));
                        tvDiaSys.setText(String.format("%02d", 0));
                        tvHb.setText(String.format("%02d", 0));
                    }
                    return true;
                }
            }
            // Other actions, and moves that stay inside the area, are not consumed.
            return false;
        }
    }

    // Runs the scanner sweep animation and produces a simulated reading when it completes
    @SuppressLint("NewApi")
    private void scannerAnimation(final ImageView iv) {

        // Fetched once and captured by the animation listener below.
        final Vibrator vibs = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Moves the scanner image from a Y offset of 90 to -(height / 2) + 30, using integer
        // division. For a 600 px layout the end point is -270.
        anim = new TranslateAnimation
                (Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 90,
                        Animation.ABSOLUTE, -(scannerLayout.getHeight() / 2) + 30);
        // 800 ms per pass, reversing direction, with 5 repeats: 6 passes, about 4.8 s for a full
        // scan.
        anim.setDuration(800);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        // A standard vibrate pattern: wait 10 ms, vibrate 500, pause 100, vibrate 500. The -1
        // passed below means it plays once without repeating.
        final long[] pattern = {10, 500, 100, 500};
        anim.setAnimationListener(new Animation.AnimationListener() {
            // When animation repeat
            @Override
            public void onAnimationRepeat(Animation arg0) {
                // Check for vibration
                if (prefs.getBoolean("vibrate", true)) {
                    vibs.vibrate(pattern, -1);
                }
                // Reaches 5 only when every repeat runs, which is how onAnimationEnd tells a
                // complete scan from an interrupted one.
                count++;
                // Play ticking sound
                playSound(R.raw.tick);
            }

            // When animation ends
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation arg0) {
                iv.setVisibility(View.GONE);
                ivPrint.setVisibility(View.GONE);
                // Fewer than 5 repeats means the finger lifted or left before the sweep finished.
                if (count < 5) {
                    playSound(R.raw.error);
                    setProcRun(mainlayoutnew.this, false);
                } else {
                    // Random values
                    nextInt = new Random().nextInt(sys.length);

                    // nextInt is 0 to 10 and picks one parallel triple, which the save dialog
                    // stores later. %02d still prints every digit of a three-digit value, so 105
                    // stays 105.
                    tvSys.setText(String.format("%02d", sys[nextInt]));
                    tvDiaSys.setText(String.format("%02d", dia[nextInt]));
                    tvHb.setText(String.format("%02d", hb[nextInt]));

                    // Set before the finger lifts, so the later ACTION_UP keeps the reading on
                    // screen instead of zeroing it.
                    compChk = true;
                    // Set status message
                    infotv.setText("Scan Successful ...!");

                    btnSave.setVisibility(View.VISIBLE);
                    // Play analytical sound
                    playSound(R.raw.anal);
                    // Show Ad
                    displayInterstitial();

                    //Code for the rate the app section
                    if (prefs.getInt("likeus", 0) == 0) {
                        // likeus goes from 0 to 1 on the first completed scan, and from 1 to 2 on
                        // the second, which opens the vote dialog. After that this code never
                        // opens it again.
                        prefs.edit().putInt("likeus", 1).commit();
                    } else if (prefs.getInt("likeus", 0) == 1) {
                        prefs.edit().putInt("likeus", 2).commit();
                        viewDialog();
                    }
                    bAnim.stop();
                    ivWave.setBackgroundResource(R.drawable.wave_on);
                    bAnimHB.stop();
                    ivHeartBeat.setBackgroundResource(R.drawable.heart);
                    // Clearing isProcRun stops the tick loop, so the random values stay on screen
                    // instead of being overwritten by the counter.
                    setProcRun(mainlayoutnew.this, false);
                }
            }

            // When animation start
            @Override
            public void onAnimationStart(Animation arg0) {
                // Check for vibration

                if (prefs.getBoolean("vibrate", true)) {
                    // Each sweep start vibrates if enabled, plays the init sound, shows the print
                    // image and resets count for this scan.
                    vibs.vibrate(pattern, -1);
                }
                // Play initial sound
                playSound(R.raw.init);
                // Make it visible
                ivPrint.setVisibility(View.VISIBLE);
                // Reset counter
                count = 0;
            }
        });

        // Finally start animation
        iv.startAnimation(anim);
    }

    //Toggle sound listener
    class SoundToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Check if sound is enabled
            if (prefs.getBoolean("sound", true)) {
                // OFF the sound and make it disable
                ivSound.setImageResource(R.drawable.mute);
                // The icon and the stored flag flip together. playSound reads the flag on every
                // call, so the change applies to the next sound.
                prefs.edit().putBoolean("sound", false).commit();
            } else {
                // Turn ON the sound and make it enable
                ivSound.setImageResource(R.drawable.sound);
                prefs.edit().putBoolean("sound", true).commit();
            }
        }
    }

    //Code for the vibrate listener
    class VibrateToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Check if vibrate is enabled
            if (prefs.getBoolean("vibrate", true)) {
                // Turn OFF the vibration
                ivVibrate.setImageResource(R.drawable.viration_off);
                // The animation listener reads this flag on every start and repeat, so toggling
                // during a scan affects the next pass.
                prefs.edit().putBoolean("vibrate", false).commit();
            } else {
                // Turn ON the vibration
                ivVibrate.setImageResource(R.drawable.viration);
                prefs.edit().putBoolean("vibrate", true).commit();
            }
        }
    }

    //Code for the voting the app
    @SuppressLint("NewApi")
    void viewDialog() {
        // Rating prompt opened from the second completed scan.
        final AlertDialog dialog = new AlertDialog.Builder(
                mainlayoutnew.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.please_vote));
        dialog.setMessage(getString(R.string.vote_content));
        // The yes label sits on the negative button and opens the store. The positive button,
        // labelled cancel, only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.vote_yes),
                new VoteYesListener());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.vote_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialog.show();
    }


    //Code for rating the app confirm listener
    class VoteYesListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String appPackageName = getPackageName();
            try {
                // Tries the store app's market URI first and falls back to the web page when no
                // activity can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + appPackageName)));
            }
        }
    }

    ///Share text between apps
    @SuppressLint("WrongConstant")
    public void shareTextUrl(View view) {
        // Sends a plain-text store link for this package, and the user picks the receiving app in
        // a chooser.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    void setSysCounter(mainlayoutnew ml, int count) {
        this.sysCounter = count;
    }

    static void setProcRun(mainlayoutnew ml, boolean isProcRun) {
        // Writes the static flag, so every instance sees the new value.
        mainlayoutnew.isProcRun = isProcRun;
    }

    void setScanning(mainlayoutnew ml, boolean isScanning) {
        mainlayoutnew.isScanning = isScanning;
    }

    /**
     * Each tick delegates to handleEvent on the handler's thread.
     */
    private class EventTickRunnable implements Runnable {

        @Override
        public void run() {
            handleEvent();
        }

    }

    private void handleEvent() {
        // Reschedules itself every period milliseconds while both flags hold. After about one
        // second of holding, roughly 25 ticks have run and all three fields show 025.
        if (isScanning && isProcRun) {
            sysCounter++;
            tvSys.setText(String.format("%03d", sysCounter));
            tvDiaSys.setText(String.format("%03d", sysCounter));
            tvHb.setText(String.format("%03d", sysCounter));

            handler.postDelayed(timerTask, period);
        } else {
            // Stopping resets the counter and removes any pending post of the same Runnable.
            sysCounter = 0;
            handler.removeCallbacks(timerTask);
        }
    }

    public void playSound(int id) {
        // Does nothing when sound is off. Otherwise each call creates its own MediaPlayer for the
        // given raw resource.
        if (prefs.getBoolean("sound", true)) {
            // Create media player instance
            MediaPlayer mp = MediaPlayer.create(this.getBaseContext(), id);
            // Instantiate Playback Completion Listener
            mp.setOnCompletionListener(new PlaybackCompletionListener());
            // De initiate loop
            mp.setLooping(false);
            mp.setVolume(1.0f, 1.0f);
            mp.start();
        }
    }

    // Custom class for Completion Listener
    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * playSound keeps no reference to its player, so each one is released here when its sound
         * finishes.
         */
        @Override
        public void onCompletion(MediaPlayer player) {
            // Release the allocated resources
            player.release();
        }
    }

    // Interstitial ad
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (mInterstitialAd.isLoaded()) {
            // Resetting countadds only after a real show means failed attempts leave it above 2,
            // so the next release tries again.
            countadds = 0;
            mInterstitialAd.show();
            mInterstitialAd.loadAd(adRequest2);
        }
    }

    /**
     * The same market-then-web fallback as VoteYesListener, for a view click.
     */
    public void rateappfunc(View view) {
        String appPackageName = getPackageName();
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));

        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    /**
     * Opens a publisher search in the store app, or the publisher's page on the web when no store
     * app handles the market URI.
     */
    public void moreappsfunc(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:SampleStudio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    //Chart View - Min Max y Limit graph
    public void InitMonthGraph() {
        // Sets up an MPAndroidChart LineChart with data from setData, two dashed limit lines and a
        // fixed 0–220 left axis.
        mChartMonth = (LineChart) findViewById(R.id.linechart);
        // Two separate Gesture instances are used. Only the value-selection callback does
        // anything.
        mChartMonth.setOnChartGestureListener(new Gesture());
        mChartMonth.setOnChartValueSelectedListener(new Gesture());

        mChartMonth.setDrawGridBackground(false);

        // add data
        setData();


        // Legend entries are drawn as line samples, one for each data set.
        Legend l = mChartMonth.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // Description
        mChartMonth.setDescription("Blood Pressure Chart");
        mChartMonth.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        mChartMonth.setTouchEnabled(true);

        // enable scaling and dragging
        mChartMonth.setDragEnabled(true);
        mChartMonth.setScaleEnabled(true);

        mChartMonth.setScaleXEnabled(true);
        mChartMonth.setScaleYEnabled(true);

        // Y Axis
        LimitLine upper_limit = new LimitLine(130f, "Upper Limit");
        // Upper limit line at 130 with a 10/10 dash pattern. The lower line below uses the same
        // style at -30.
        upper_limit.setLineWidth(4f);
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upper_limit.setTextSize(10f);

        LimitLine lower_limit = new LimitLine(-30f, "Lower Limit");
        lower_limit.setLineWidth(4f);
        lower_limit.enableDashedLine(10f, 10f, 0f);
        lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lower_limit.setTextSize(10f);


        YAxis leftAxis = mChartMonth.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(upper_limit);
        leftAxis.addLimitLine(lower_limit);


        // The left axis is fixed at 0–220, so readings above 220 fall outside the plotted range.
        leftAxis.setAxisMaxValue(220f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mChartMonth.getAxisRight();
        rightAxis.setEnabled(false);

        // Animates the X direction over 1500 ms with ease-in-out easing.
        mChartMonth.animateX(1500, Easing.EasingOption.EaseInOutQuart);

        // dont forget to refresh the drawing
        mChartMonth.invalidate();

    }

    /**
     * Receives both gesture and selection callbacks. Every gesture callback is empty.
     */
    class Gesture implements OnChartGestureListener, OnChartValueSelectedListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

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
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }

        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            // getVal is the selected entry's Y value as a float, so a systolic of 120 shows as
            // 120.0.
            Toast.makeText(mainlayoutnew.this, Float.toString(e.getVal()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNothingSelected() {
        }
    }

    //Set data for month graph
    private void setData() {
        // Builds three data sets in the order the database returns records, not reversed like the
        // GraphView charts.
        DatabaseHandler db = new DatabaseHandler(this);
        ArrayList<String> xVals = new ArrayList<String>();

        // y vals show values of y-axis
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        List<BloodPressure> bplist = db.GetAllBpLogs();

        // i advances only for records that parse, so each entry's X index matches its label
        // position in xVals.
        int i = 0;
        SimpleDateFormat resultdate = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        for (BloodPressure bp : bplist) {
            Date d3 = null;
            try {
                d3 = formatter.parse(bp.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Labels hold only the date, so two readings on the same day get identical labels at
            // different indices.
            xVals.add(resultdate.format(d3));

            // Each stored string is parsed as a float, and the shared index i ties all three
            // values to one label.
            float diastolic = Float.parseFloat(bp.Getdiastolic());
            yVals1.add(new Entry(diastolic, i));

            float systolic = Float.parseFloat(bp.GetSystolic());
            yVals2.add(new Entry(systolic, i));

            float pulse = Float.parseFloat(bp.GetHeartrate());
            yVals3.add(new Entry(pulse, i));

            i++;
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals2, "Systolic");
        // set1 holds the systolic values, set2 the diastolic and set3 the pulse, whatever the
        // yVals numbering suggests.
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);

        LineDataSet set3 = new LineDataSet(yVals3, "Pulse");
        set3.setColor(Color.YELLOW);
        set3.setCircleColor(Color.YELLOW);
        set3.setLineWidth(1f);
        set3.setCircleRadius(3f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);


        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(yVals1, "Diastolic");
        set2.setColor(Color.GREEN);
        set2.setCircleColor(Color.GREEN);
        set2.setLineWidth(1f);
        set2.setCircleRadius(3f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);
        dataSets.add(set3);

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // set data
        mChartMonth.setData(data);
    }


}
