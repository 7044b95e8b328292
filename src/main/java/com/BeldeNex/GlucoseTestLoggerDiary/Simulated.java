/*
 * Runs a simulated blood-pressure scan: holding a finger on the scanner area starts wave and heart
 * animations, a sweeping scanner image, vibration, sounds and a counter that ticks on the three
 * readouts. The scan succeeds only if the finger stays down until the scanner animation has run
 * all of its repeats. Then a random row of the fixed systolic, diastolic and pulse tables is
 * shown, and a save button appears that writes that row, with the current time, through
 * DatabaseHandler. Lifting the finger or sliding it off early cancels the animation and zeroes the
 * readouts. Shared preferences hold the sound and vibration switches and a counter that triggers a
 * one-time rating prompt, while a banner and an interstitial ad load alongside.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The touch listener, the timer runnable and the animation listener all run on the main thread and
 * share the scan flags below, so the order in which they update those flags decides what the
 * readouts show.
 */
public class Simulated extends AppCompatActivity {
    private FrameLayout scannerLayout;
    private TextView  tvSys,tvHb,tvDiaSys,infotv,tvSYSBg,tvDIABg,tvPULBg,tvStr11,tvStr12,tvStr21,tvStr22,tvStr31,tvStr32;
    private SharedPreferences prefs;
    private ImageView ivScanner, ivPrint, ivShare, ivMore, ivRate, ivHeartBeat, ivWave, ivVibrate, ivSound;
    /**
     * True from touch down until lift or slide-off; handleEvent keeps ticking only while both this
     * and isProcRun are true.
     */
    private boolean isScanning;
    private int sysCounter;
    private Handler handler;
    private Runnable timerTask;
    private boolean isProcRun;
    private boolean isAnalRun;
    private AnimationDrawable animationDrawable;
    private AdView adView;
    /**
     * Name of the preferences file that holds the sound, vibrate and likeus keys.
     */
    final String MyPREFERENCES = "BepPrefs";
    private TranslateAnimation anim;
    private Rect rect;
    /**
     * Set when a scan completes and cleared on each new touch down; the lift handlers read it so
     * that a finished result is not overwritten with zeros.
     */
    private boolean compChk = false;
    InterstitialAd mInterstitialAd;
    Button simulated;
    Button profile;
    Button diary;
    ImageView btnSave;
    AdRequest adRequest2;
    AnimationDrawable bAnim;
    AnimationDrawable bAnimHB;
    private AdView mAdView;
    /**
     * Number of scanner-animation repeats seen in the current scan; onAnimationStart resets it,
     * and 5 means the scan completed.
     */
    private int count = 0;
    /**
     * Finger lifts since the last interstitial was actually shown.
     */
    private int countadds = 0;
    /**
     * Milliseconds between counter ticks; 40 ms gives about 25 ticks a second.
     */
    private long period=40;
    /**
     * Parallel tables of 11 readings: the same index across dia, sys and hb forms one reading,
     * e.g. index 1 gives 156/80 with pulse 73.
     */
    private int [] dia={75,80,83,87,78,90,85,90,70,76,82};
    private int [] sys={105,156,120,135,118,140,136,140,122,112,115};
    private int [] hb={74,73,76,72,82,86,70,79,71,85,75};
    /**
     * Index of the reading chosen by the last successful scan; the save dialog reads the same
     * index.
     */
    int nextInt=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_simulated);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));
        // The listener reloads an ad after each close, so later calls to displayInterstitial can
        // find one ready.
        mInterstitialAd.setAdListener(new InterstitialAdListener());

        mAdView = (AdView) findViewById(R.id.gAdView);
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);

        requestNewInterstitial();
        // Loading is asynchronous, so this shows an ad only if one has already loaded; otherwise
        // it does nothing.
        displayInterstitial();

        InitAdmobBanner();

        initSimulated();
    }

    /**
     * Adds a second, smart-size banner in code to adLayout, separate from the gAdView banner
     * loaded in onCreate.
     */
    public void InitAdmobBanner() {
        // Create an ad.
        LinearLayout adContainer =
                (LinearLayout) this.findViewById(R.id.adLayout);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer.addView(adView);
        // Start loading the ad.
        // Initiate a generic request to load it with an ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Relies on setContentView having already run, since every findViewById here looks up a view
     * in that layout.
     */
    private void initSimulated(){


        btnSave=(ImageView)findViewById(R.id.btnSave);
        // Stays hidden until a scan succeeds; onAnimationEnd shows it and the next touch down
        // hides it again.
        btnSave.setVisibility(View.INVISIBLE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialogSaveEntry();
            }
        });



        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        scannerLayout = (FrameLayout) findViewById(R.id.scannerLayout);
        ivScanner = (ImageView) findViewById(R.id.ivScanner);
        ivPrint = (ImageView) findViewById(R.id.ivPrint);
        ivHeartBeat = (ImageView) findViewById(R.id.ivBeat);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivRate = (ImageView) findViewById(R.id.ivRate);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivHeartBeat.setBackgroundResource(R.drawable.heart);
        ivWave = (ImageView) findViewById(R.id.ivWave);
        ivWave.setBackgroundResource(R.drawable.wave_on);

        scannerLayout.setOnTouchListener(new ScanTouchListener());

        Typeface tf2 = Typeface.createFromAsset(getAssets(), "HEREWEGO.ttf");
        Typeface tf3 = Typeface.createFromAsset(getAssets(), "DS-DIGI.TTF");
        Typeface tf4 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        tvSys = (TextView) findViewById(R.id.tvSys);
        tvSys.setTypeface(tf2);

        tvDiaSys = (TextView) findViewById(R.id.tvDiaSys);
        tvDiaSys.setTypeface(tf2);

        tvHb = (TextView) findViewById(R.id.tvHb);
        tvHb.setTypeface(tf2);

        infotv = (TextView) findViewById(R.id.infotv);
        infotv.setTypeface(tf4);

        tvSYSBg = (TextView) findViewById(R.id.tvSYSBg);
        tvSYSBg.setTypeface(tf3);

        tvDIABg = (TextView) findViewById(R.id.tvDIABg);
        tvDIABg.setTypeface(tf3);

        tvPULBg = (TextView) findViewById(R.id.tvPULBg);
        tvPULBg.setTypeface(tf3);

        tvStr11 = (TextView) findViewById(R.id.tvStr11);
        tvStr11.setTypeface(tf4);

        tvStr12 = (TextView) findViewById(R.id.tvStr12);
        tvStr12.setTypeface(tf4);

        tvStr21 = (TextView) findViewById(R.id.tvStr21);
        tvStr21.setTypeface(tf4);

        tvStr22 = (TextView) findViewById(R.id.tvStr22);
        tvStr22.setTypeface(tf4);

        tvStr31 = (TextView) findViewById(R.id.tvStr31);
        tvStr31.setTypeface(tf4);

        tvStr32 = (TextView) findViewById(R.id.tvStr32);
        tvStr32.setTypeface(tf4);

        // A Handler created here is bound to the main thread's looper, so timer ticks run on the
        // UI thread and may update views.
        handler = new Handler();
        timerTask = new TimerRunnable();

        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivVibrate = (ImageView) findViewById(R.id.ivVibrate);
        ivSound.setOnClickListener(new SoundToggleListener());
        ivVibrate.setOnClickListener(new VibrateToggleListener());


        //Draw ON Off UI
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
     * ACTION_DOWN starts a scan, while ACTION_UP or a move outside the view stops it; returning
     * true for these consumes the gesture so that later move and up events keep arriving here.
     */
    class ScanTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                compChk = false;
                // Bounds are taken in the parent's coordinates; ACTION_MOVE converts each touch
                // point into the same coordinates before testing it.
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                ivWave.setBackgroundResource(R.drawable.beatt);
                bAnim = (AnimationDrawable) ivWave.getBackground();
                bAnim.start();

                ivHeartBeat.setBackgroundResource(R.drawable.heartanim);
                bAnimHB = (AnimationDrawable) ivHeartBeat.getBackground();
                bAnimHB.start();

                infotv.setText(getString(R.string.calculating));
                btnSave.setVisibility(View.INVISIBLE);
                setScanning(true);
                ivScanner.setVisibility(View.VISIBLE);
                scannerAnimation(ivScanner);
                // The counter is reset and ticking is enabled before the first tick is posted, one
                // period from now.
                setSysCounter(0);
                setProcRun(true);
                handler.postDelayed(timerTask, period);
                tvDiaSys.setText("00");
                tvHb.setText("00");
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The interstitial is tried on every third lift; because displayInterstitial
                // resets countadds only when an ad is shown, each later lift retries until one has
                // loaded.
                countadds++;
                if(countadds > 2) {
                    displayInterstitial();
                }
                // Depends on bAnim and bAnimHB having been set by the preceding ACTION_DOWN.
                bAnim.stop();
                ivWave.setBackgroundResource(R.drawable.wave_on);
                bAnimHB.stop();
                ivHeartBeat.setBackgroundResource(R.drawable.heart);

                setScanning(false);
                ivScanner.clearAnimation();
                // Cancelling ends the animation early, so onAnimationEnd sees fewer than five
                // repeats and takes its error path, which also stops the counter.
                anim.cancel();
                // A finished scan leaves compChk true and keeps its result; otherwise the readouts
                // reset to "000", "00" and "00".
                if (!compChk) {
                    infotv.setText(getString(R.string.interupted));
                    tvSys.setText(String.format("%03d", 0));
                    tvDiaSys.setText(String.format("%02d", 0));
                    tvHb.setText(String.format("%02d", 0));
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Event coordinates are relative to the view, so left and top are added to compare
                // them with rect; e.g. with the view at left 20 and a touch at x -30, the point 20
                // - 30 = -10 lies outside, and the scan stops as if the finger had lifted.
                if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()) == false) {
                    bAnim.stop();
                    ivWave.setBackgroundResource(R.drawable.wave_on);
                    bAnimHB.stop();
                    ivHeartBeat.setBackgroundResource(R.drawable.heart);
                    setScanning(false);
                    ivScanner.clearAnimation();
                    anim.cancel();
                    if (!compChk) {
                        infotv.setText(getString(R.string.interupted));
                        tvSys.setText(String.format("%03d", 0));
                        tvDiaSys.setText(String.format("%02d", 0));
                        tvHb.setText(String.format("%02d", 0));
                    }
                    return true;
                }
            }
            // Other actions, such as ACTION_CANCEL, are not consumed and do not stop the scan.
            return false;

        }

    }

    private void setScanning(boolean flag) {
        isScanning = flag;
    }

    private void setSysCounter(int i) {
        sysCounter = i;
    }

    private void setProcRun(boolean flag) {
        isProcRun = flag;
    }

    class TimerRunnable implements Runnable {

        @Override
        public void run() {
            handleEvent();
        }
    }

    /**
     * Each tick advances the counter, shows it on all three readouts and posts itself again; once
     * either flag is false, it resets the counter and removes any pending tick. For example, after
     * one second about 25 ticks have run and the readouts show "025".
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
     * The negative-slot button, labelled vote_yes, opens the store page; the positive-slot button,
     * labelled vote_cancel, only closes the dialog.
     */
    @SuppressLint("NewApi")
    void viewDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Simulated.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.please_vote));

        alertDialog.setMessage(getString(R.string.vote_content));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.vote_yes), new RateAppListener());

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.vote_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Tries the market URI first; if no installed app handles it, the ActivityNotFoundException
     * falls back to the web page for the same package.
     */
    class RateAppListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdClosed() {

            // Requests a fresh ad after each close, so the next display attempt has one to show.
            requestNewInterstitial();
        }
    }

    /**
     * Resets countadds only when an ad is actually shown.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            countadds = 0;
            mInterstitialAd.show();
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(adRequest2);
    }

    /**
     * Each call creates its own MediaPlayer, so sounds can overlap; each player is released when
     * it finishes, and nothing plays while sound is switched off.
     */
    public void playSound(int id) {
        if (prefs.getBoolean("sound", true)) {
            MediaPlayer mp = MediaPlayer.create(getBaseContext(), id);
            mp.setOnCompletionListener(new ReleasePlayerListener());
            mp.setLooping(false);
            mp.setVolume(1f, 1f);
            mp.start();
        }
    }

    class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    }

    class VibrateToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Flips the stored value, which defaults to on, and swaps the icon; commit writes
            // synchronously, so the next read sees the new value.
            if (prefs.getBoolean("vibrate", true)) {
                ivVibrate.setImageResource(R.drawable.viration_off);
                prefs.edit().putBoolean("vibrate", false).commit();
            } else {
                ivVibrate.setImageResource(R.drawable.viration);
                prefs.edit().putBoolean("vibrate", true).commit();
            }
        }

    }


    class SoundToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Same flip-and-commit pattern as the vibrate toggle; playSound reads this key on
            // every call, so the change applies to the next sound.
            if (prefs.getBoolean("sound", true)) {
                ivSound.setImageResource(R.drawable.mute);
                prefs.edit().putBoolean("sound", false).commit();
            } else {
                ivSound.setImageResource(R.drawable.sound);
                prefs.edit().putBoolean("sound", true).commit();
            }

        }

    }



    /**
     * Has the View-parameter signature used for layout onClick handlers, and uses the same
     * market-then-web fallback as RateAppListener.
     */
    public void rateappfunc(View v) {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @SuppressLint("WrongConstant")
    public void shareTextUrl(View v) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The shared text is a store link built from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // A chooser makes the user pick the target app on every share.
        startActivity(Intent.createChooser(share, "Share link!"));
    }
    public void moreappsfunc(View v) {
    }

    @Override
    public void onBackPressed() {
        finish();
        displayInterstitial();

    }
    /**
     * Yes ends the whole process, Rate Us opens the store page through any handler of that web
     * link, and No only closes the dialog.
     */
    void viewDialog1() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Simulated.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Quit");





        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new ExitAppListener());
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i=new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()));
                startActivity(i);
                return;
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    class ExitAppListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
            // Ends the process after finishing this activity, so no other screen of the app stays
            // running.
            System.exit(0);
            return;
        }
    }
    private void scannerAnimation(final ImageView animView) {
        final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // X never changes; Y moves from 90 to -(height / 2) + 30 using integer division, e.g. a
        // 600 px tall layout gives -270, an upward sweep of 360 px.
        anim = new TranslateAnimation(0, 0, 90.0f, -(scannerLayout.getHeight() / 2) + 30);
        anim.setDuration(800);
        anim.setRepeatMode(Animation.REVERSE);

        // With REVERSE and 5 repeats, the image makes 6 passes of 800 ms, about 4.8 s, and
        // onAnimationRepeat fires 5 times.
        anim.setRepeatCount(5);
        // Waits 10 ms, vibrates 500 ms, pauses 100 ms, then vibrates 500 ms; the -1 passed to
        // vibrate means the pattern plays once.
        final long[] pattern = { 10, 500, 100, 500 };
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                if (prefs.getBoolean("vibrate", true)) {
                    v.vibrate(pattern, -1);
                }
                playSound(R.raw.init);
                ivPrint.setVisibility(View.VISIBLE);
                // Each scan counts its own repeats from zero.
                count = 0;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                if (prefs.getBoolean("vibrate", true)) {
                    v.vibrate(pattern, -1);
                }
                count++;
                playSound(R.raw.tick);
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animView.setVisibility(View.GONE);
                ivPrint.setVisibility(View.GONE);
                // Fewer than five repeats means the animation ended early; the return skips
                // stopping the wave and heart animations, because the lift or slide-off handler
                // has already stopped them.
                if (count < 5) {
                    playSound(R.raw.error);
                    setProcRun(false);
                    return;
                }
                else
                {
                    // A random row is picked, and the same index stays in nextInt for the save
                    // dialog.
                    nextInt = new Random().nextInt(sys.length);
                   // %02d only pads to two digits, so three-digit values such as 156 print in
                   // full.
                   tvSys.setText(String.format("%02d",sys[nextInt]));
                    tvDiaSys.setText(String.format("%02d",dia[nextInt]));
                    tvHb.setText(String.format("%02d",hb[nextInt]));
                    compChk = true;
                    infotv.setText("Scan Successful ...!");
                    btnSave.setVisibility(View.VISIBLE);
                    playSound(R.raw.anal);
                    displayInterstitial();
                    // The first success moves likeus from 0 to 1; the second moves it to 2 and
                    // shows the rating dialog; after that the value stays 2, so this branch never
                    // prompts again.
                    if (prefs.getInt("likeus", 0) == 0) {
                        prefs.edit().putInt("likeus", 1).commit();
                    } else if (prefs.getInt("likeus", 0) == 1) {
                        prefs.edit().putInt("likeus", 2).commit();
                        viewDialog();
                    }
                }
                // The finger can still be down after a successful scan, so the animations are
                // stopped here.
                bAnim.stop();
                ivWave.setBackgroundResource(R.drawable.wave_on);

                bAnimHB.stop();
                ivHeartBeat.setBackgroundResource(R.drawable.heart);
                // The counter stops on its next tick, once handleEvent sees isProcRun is false.
                setProcRun(false);
            }
        });
        animView.startAnimation(anim);
    }
    /**
     * Reachable only through btnSave, which is visible only after a successful scan has set
     * nextInt.
     */
    void viewDialogSaveEntry() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Simulated.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Save Data");





        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses a 12-hour clock with an AM/PM marker, formatted in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                String currentDateandTime = sdf.format(new Date());
                DatabaseHandler db = new DatabaseHandler(Simulated.this);
                // Values are passed as strings in the order pulse, systolic, diastolic, time, all
                // taken from the row at nextInt.
                db.addBP(new BloodPressure(Integer.valueOf(hb[nextInt]).toString(),
                        Integer.valueOf(sys[nextInt]).toString(),
                        Integer.valueOf(dia[nextInt]).toString(),
                        currentDateandTime));

                Toast.makeText(Simulated.this, "Record Added", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

}
