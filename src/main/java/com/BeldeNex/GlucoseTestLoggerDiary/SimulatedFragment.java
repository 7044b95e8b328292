/*
 * Runs a simulated finger scan: while a finger stays pressed on the scanner area, a 40 ms tick
 * loop counts the three readouts up and reveals colour bars, and a repeating scanner animation
 * decides success. A scan succeeds only if the animation completes all its repeats. It then shows
 * one random row from three parallel value tables, and that row can be saved to the database
 * through a summary dialog. Lifting or sliding the finger off cancels the scan and zeroes the
 * readouts. Static fields carry the scan state between the touch listener, the tick runnable and
 * the animation listener. Interstitial and rewarded ads are loaded only while the "isdisabled"
 * flag in "mypref" is true; a reward clears it for 12 hours.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Also acts as the rewarded-video listener, so the reward callback can switch ads off and restart
 * the host activity.
 */
public class SimulatedFragment extends Fragment implements RewardedVideoAdListener{

    private AnimationDrawable animationDrawable;



	/**
	 * Tick count of the running scan; shown on all three readouts and used to pick which colour
	 * bar to reveal.
	 */
	private static int sysCounter=0; 

	/**
	 * Name of the preferences file holding the "sound", "vibrate" and "likeus" keys; ad and
	 * body-measurement keys live in a separate "mypref" file.
	 */
	final String MyPREFERENCES = "BepPrefs" ;

	/**
	 * compChk becomes true only when a scan finishes successfully, so a later finger lift does not
	 * overwrite the result with the "interrupted" message.
	 */
	private boolean isAnalRun, compChk = false;

	/**
	 * True while the scan animation is still running; the tick loop continues only while both this
	 * and isScanning are true.
	 */
	private static boolean isProcRun = false;

	

	/**
	 * Nine colour bars, indexed 0 to 8, revealed one by one as sysCounter grows.
	 */
	protected ImageView[] imageViewArray;
	private FrameLayout scannerLayout;

	/**
	 * True while a finger is held inside the scanner area; cleared on lift or when the finger
	 * leaves the area.
	 */
	public static boolean isScanning = false;
	/**
	 * Delay in milliseconds between ticks of the counting loop.
	 */
	private long period = 40L;

    private Runnable timerTask;
	private Handler handler;

	private TranslateAnimation anim;
    private TextView tvSys,tvDiaSys,tvHb,tvSYSBg,tvDIABg,tvPULBg,tvStr11,tvStr12,tvStr21,tvStr22,tvStr31,tvStr32;
	private TextView infotv;
	private ImageView ivShare,ivRate,ivMore,ivPrint,ivScanner,ivWave,ivHeartBeat ;
	ImageView noads;

	/**
	 * Number of animation repeats seen in the current scan; reset when the animation starts and
	 * compared against 5 when it ends.
	 */
	private static int count = 0;
	AnimationDrawable bAnim,bAnimHB;
	ImageView btnSave;
	private ImageView ivSound;
	private ImageView ivVibrate;

	private SharedPreferences prefs;

  /**
   * sys, dia and hb are parallel tables of 11 entries; one shared index picks a matching row for
   * display and for saving.
   */
  private double[] sys = new double[]{75.6,73.8,109.8,133.2,156.6,149.4,183.6,215.5,122.6,115.0,87.0};
  private double[] dia = new double[]{4.2,4.1,6.1,7.4,8.7,8.3,10.2,11.9,6.8,6.3,4.8};
  private int[] hb = new int[]{77,73,76,72,82,86,70,79,71,85,75};
  /**
   * Index of the row last shown; stays 0 until the first successful scan, and the save dialogs
   * read the same index so saved values match the display.
   */
  int nextInt= 0;



  /**
   * Bounds of the scanner view in its parent's coordinates, captured on finger down and tested on
   * each move.
   */
  private Rect rect;
  InterstitialAd mInterstitialAd;

    /**
     * Counts finger lifts across instances; on the third lift an interstitial is attempted, and a
     * shown ad resets it to 0.
     */
    private static int countadds=0;
    private AdView adView;  AdRequest adRequest2;
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    SharedPreferences sharedPreferences ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simulated, container, false);

        // The array is filled by index, so each slot matches the ivColorN id with the same number
        // whatever the order of the assignments.
        imageViewArray = new ImageView[9];

        imageViewArray[8] = (ImageView)view.findViewById(R.id.ivColor8);
        imageViewArray[7] = (ImageView)view.findViewById(R.id.ivColor7);
        imageViewArray[6] = (ImageView)view.findViewById(R.id.ivColor6);
        imageViewArray[5] = (ImageView)view.findViewById(R.id.ivColor5);
        imageViewArray[4] = (ImageView)view.findViewById(R.id.ivColor4);
        imageViewArray[3] = (ImageView)view.findViewById(R.id.ivColor3);
        imageViewArray[2] = (ImageView)view.findViewById(R.id.ivColor2);
        imageViewArray[0] = (ImageView)view.findViewById(R.id.ivColor0);
        imageViewArray[1] = (ImageView)view.findViewById(R.id.ivColor1);

        btnSave = (ImageView) view.findViewById(R.id.btnSave);
        // Saving stays hidden until a scan succeeds.
        btnSave.setVisibility(View.INVISIBLE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialogSaveEntry1();
            }
        });

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));

        // "isdisabled" defaults to true when absent, and true here means ads are loaded and shown.
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if(sharedPreferences.getBoolean("isdisabled",true))
        {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        if(sharedPreferences.getBoolean("isdisabled",true))
        {
            // The rewarded ad is preloaded so the "Watch Video Ad" button can show it at once.
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),  new AdRequest.Builder().build());
        }


        ivMore=(ImageView)view.findViewById(R.id.ivMore);
        noads = (ImageView)view.findViewById(R.id.noads);
        // With ads switched off, the remove-ads button is hidden and the more-apps button takes
        // its place.
        if(!sharedPreferences.getBoolean("isdisabled",true))
        {
            noads.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
        }


        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers to remove ads for 12 hours in exchange for watching the preloaded
                // rewarded video.
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(true);


                alertDialog.setTitle("Remove ads for 12 hours?");

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Watch Video Ad",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        mRewardedVideoAd.show();
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() {



                    public void onClick(DialogInterface dialog, int id) {


                        alertDialog.dismiss();

                    }
                });
                alertDialog.show();


            }
        });

		// Reloads a fresh interstitial each time one is closed, so the next display call has one
		// ready.
		mInterstitialAd.setAdListener(new InterstitialCloseListener());
		prefs = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		scannerLayout = (FrameLayout) view.findViewById(R.id.scannerLayout);
		ivShare = (ImageView)view.findViewById(R.id.ivShare);
		ivRate = (ImageView) view.findViewById(R.id.ivRate);
		ivScanner = (ImageView) view.findViewById(R.id.ivScanner);
		ivPrint = (ImageView) view.findViewById(R.id.ivPrint);
		ivHeartBeat = (ImageView) view.findViewById(R.id.ivBeat);
		ivShare = (ImageView)view.findViewById(R.id.ivShare);
		ivRate = (ImageView) view.findViewById(R.id.ivRate);
		ivMore = (ImageView) view.findViewById(R.id.ivMore);
		ivHeartBeat.setBackgroundResource(R.drawable.heart);
		ivWave = (ImageView) view.findViewById(R.id.ivWave);
		ivWave.setBackgroundResource(R.drawable.wave_on);
		
		// All scan control comes from this touch listener; there is no click handler on the
		// scanner area.
		scannerLayout.setOnTouchListener(new ScannerTouchListener());
		
		// Typefaces are loaded from the app's asset folder by file name; the two digital faces
		// style the readouts and their labels.
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "digital-7.ttf");
		Typeface custom_font2=Typeface.createFromAsset(getActivity().getAssets(),"DS-DIGI.TTF");
		Typeface robotoMedium = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Medium.ttf");
		
		tvSys = (TextView) view.findViewById(R.id.tvSys);
		tvSys.setTypeface(custom_font);
		
		tvDiaSys = (TextView) view.findViewById(R.id.tvDiaSys);
		tvDiaSys.setTypeface(custom_font);
		
		tvHb = (TextView) view.findViewById(R.id.tvHb);
		tvHb.setTypeface(custom_font);
		
		 
		infotv = (TextView) view.findViewById(R.id.infotv);
		infotv.setTypeface(robotoMedium);
		
		 tvSYSBg = (TextView) view.findViewById(R.id.tvSYSBg);
		tvSYSBg.setTypeface(custom_font2);
		
		tvDIABg = (TextView) view.findViewById(R.id.tvDIABg);
		tvDIABg.setTypeface(custom_font2);
		
		tvPULBg = (TextView) view.findViewById(R.id.tvPULBg);
		tvPULBg.setTypeface(custom_font2);
		
		tvStr11 = (TextView) view.findViewById(R.id.tvStr11);
		tvStr11.setTypeface(robotoMedium);
		
		tvStr12 = (TextView) view.findViewById(R.id.tvStr12);
		tvStr12.setTypeface(robotoMedium);
		
		tvStr21 = (TextView) view.findViewById(R.id.tvStr21);
		tvStr21.setTypeface(robotoMedium);
		
		tvStr22 = (TextView) view.findViewById(R.id.tvStr22);
		tvStr22.setTypeface(robotoMedium);
		
		tvStr31 = (TextView) view.findViewById(R.id.tvStr31);
		tvStr31.setTypeface(robotoMedium);
		
		tvStr32 = (TextView) view.findViewById(R.id.tvStr32);
		tvStr32.setTypeface(robotoMedium);
	
		// Created on the thread running onCreateView, so the tick runnable later runs on that same
		// thread and may touch views.
		handler = new Handler();
		timerTask = new ScanTickRunnable();
		
		ivSound = (ImageView) view.findViewById(R.id.ivSound);
		ivVibrate = (ImageView) view.findViewById(R.id.ivVibrate);
		
		ivSound.setOnClickListener(new SoundToggleListener());
		ivVibrate.setOnClickListener(new VibrateToggleListener());
		
		// Both icons reflect the stored setting, which defaults to on when the key has never been
		// written.
		if(prefs.getBoolean("sound", true)) {
			ivSound.setImageResource(R.drawable.sound);
			
		} else {
			ivSound.setImageResource(R.drawable.mute);
		}
		
		if(prefs.getBoolean("vibrate", true)) {
			ivVibrate.setImageResource(R.drawable.viration);
			
		} else {
			ivVibrate.setImageResource(R.drawable.viration_off);
		}

		ivRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String appPackageName = getActivity().getPackageName();
				// Tries the store app's market scheme first; if no activity handles it,
				// startActivity throws ActivityNotFoundException and the web page of the listing
				// is opened instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}


			}
		});

		// Sharing
		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// Shares a plain-text link to this app's store listing, built from the running
				// package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +getActivity().getPackageName());
				startActivity(Intent.createChooser(sendIntent, "Share link!"));

			}
		});


        ivMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // Opens a store search for the publisher's other apps; this is not wrapped in a
                // fallback like the rate button.
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:SamplePublisher")));
            }
        });
        

		return view;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// After a close the rewarded video is reloaded only if ads are still on; after a reward
		// the flag is already false, so nothing is loaded.
		if(sharedPreferences.getBoolean("isdisabled",true))
		{
			mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),  new AdRequest.Builder().build());
		}
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {



		// commit writes synchronously, so the flag is stored before the activity is restarted
		// below and reads it again.
		sharedPreferences.edit().putBoolean("isdisabled",false).commit();
		Intent intent = new Intent(getContext(), AdReceiver.class);
		// A fixed request code with the same intent yields the same PendingIntent, so a second
		// reward replaces the earlier alarm rather than adding one.
		PendingIntent pending = PendingIntent.getBroadcast(getContext(), 234324243, intent, 0);
		AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		// Fires the AdReceiver broadcast 12 hours from now: 12 * 60 * 60000 = 43,200,000 ms.
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (12 * 60 * 60000), pending);
		// Restarting the activity with its own intent rebuilds this fragment, which then rereads
		// "isdisabled", hides the remove-ads button and skips loading ads.
		Intent i = getActivity().getIntent();
		getActivity().finish();
		startActivity(i);
	}

	/**
	 * Writes the class-wide scanning flag; the three static setters touch only static fields, so
	 * the value is shared by every instance.
	 */
	static void setScanning(SimulatedFragment scannerAct,boolean isScanning)
	{
		SimulatedFragment.isScanning = isScanning;
	}
	
	static void setSysCounter(SimulatedFragment scannerAct,int sysCounter)
	{
		SimulatedFragment.sysCounter = sysCounter;
	}
	
	static void setProcRun(SimulatedFragment scannerAct,boolean isProcRun)
	{
		SimulatedFragment.isProcRun = isProcRun;
	}

	/**
	 * One tick of the counting loop, posted through the handler every period milliseconds.
	 */
	private void handleEvent() {

		if ( isScanning && isProcRun ) {
			sysCounter++;
			// All three readouts show the same zero-padded counter while counting, for example 7
			// becomes "007".
			tvSys.setText(String.format("%03d", sysCounter));
			tvDiaSys.setText(String.format("%03d", sysCounter));
			tvHb.setText(String.format("%03d", sysCounter));

			// Reposting here keeps the loop alive; the loop stops when the condition above fails
			// on a later tick.
			handler.postDelayed(timerTask, period);

			// One bar per 10 ticks, capped at the last slot: tick 37 gives slot 3, and from tick
			// 80 slot 8 is shown, so all nine bars are visible after about 3.2 s at 40 ms per
			// tick.
			int i = sysCounter / 10;
			if ( i > 8 ) i = 8;
			if ( imageViewArray[i].getVisibility() == View.INVISIBLE)
			imageViewArray[i].setVisibility(View.VISIBLE);
		}else {
			// Reached on the first tick after a lift or after the animation ends; resets the
			// counter and drops any pending tick without touching the displayed values.
			sysCounter = 0;
			handler.removeCallbacks(timerTask);
		}
		
		
	}

	/**
	 * Wraps handleEvent so the same runnable instance can be posted and removed from the handler.
	 */
	class ScanTickRunnable implements Runnable {

		@Override
		public void run() {
			
			handleEvent();
			
		}
		
	}
	class InterstitialCloseListener extends AdListener {
		@Override public void onAdClosed() {

			requestNewInterstitial();

		}
	}

	    public void onBackPressed() {

	    }

	/**
	 * Rating prompt shown once, on the second successful scan; the negative button carries the
	 * "yes" label and opens the store through RateAppListener.
	 */
	void viewDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(true);


		alertDialog.setTitle(getString(R.string.please_vote));
		alertDialog.setMessage(getString(R.string.vote_content));

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.vote_yes), new RateAppListener());

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.vote_cancel),new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int id) {


				alertDialog.cancel();

			}
		});



		alertDialog.show();

	}

    /**
     * Shows the interstitial only when one has finished loading; otherwise the call does nothing
     * and countadds keeps growing.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            countadds=0;
            mInterstitialAd.show();
            // Starts loading the next ad right after showing, in addition to the reload in
            // InterstitialCloseListener.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    class RateAppListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			String appPackageName =  getActivity().getPackageName();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			}

		}
		
	}
	
	/**
	 * Drives the whole scan: press starts it, lift or leaving the area stops it.
	 */
	class ScannerTouchListener implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning true for the down event is needed for the view to keep receiving the move
			// and up events that follow.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				compChk = false;
				// Bounds are in the parent's coordinates, matching the offset added to touch
				// points in the move branch.
				rect = new Rect(v.getLeft(), v.getTop(),
						v.getRight(), v.getBottom());


				ivWave.setBackgroundResource(R.drawable.beatt);
				// The wave and heart backgrounds are animation lists; their drawables are kept so
				// lift or leave can stop them.
				bAnim = (AnimationDrawable) ivWave.getBackground();
				bAnim.start();
				ivHeartBeat.setBackgroundResource(R.drawable.heartanim);
				bAnimHB = (AnimationDrawable) ivHeartBeat.getBackground();
				bAnimHB.start();

				infotv.setText(getString(R.string.calculating));
				btnSave.setVisibility(View.INVISIBLE);
				// Hides every colour bar so the new scan reveals them from the start.
				for(ImageView im : imageViewArray) {
					im.setVisibility(View.INVISIBLE);
				}

				setScanning(SimulatedFragment.this, true);
				ivScanner.setVisibility(View.VISIBLE);

				scannerAnimation(ivScanner);
				// Counter is reset and the process flag set before the first tick is posted, so
				// handleEvent's condition holds from the start.
				setSysCounter(SimulatedFragment.this, 0);
				setProcRun(SimulatedFragment.this, true);

				handler.postDelayed(timerTask,period);
				// These two show "00" until the first tick writes three digits; tvSys keeps its
				// previous text until then.
				tvDiaSys.setText("00");
				tvHb.setText("00");
				return true;

			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {

				// Every lift counts, successful or not; the third triggers an interstitial
				// attempt.
				countadds=countadds+1;
				if(countadds>2)
                displayInterstitial();
				bAnim.stop();
				ivWave.setBackgroundResource(R.drawable.wave_on);

				bAnimHB.stop();
				ivHeartBeat.setBackgroundResource(R.drawable.heart);

				setScanning(SimulatedFragment.this, false);
				ivScanner.clearAnimation();
				// Cancelling a started animation runs its onAnimationEnd; with fewer than 5
				// repeats that plays the error sound and clears the process flag.
				anim.cancel();
				// After a successful scan compChk is true, so the shown values and success message
				// stay in place.
				if (!compChk) {

					infotv.setText(getString(R.string.interupted));
					tvSys.setText(String.format("%03d", 0));
					tvDiaSys.setText(String.format("%03d", 0));
					tvHb.setText(String.format("%03d", 0));

				}
				
				return true;
			}
			else if(event.getAction()==MotionEvent.ACTION_MOVE) {
				
				// event coordinates are relative to the view, so adding its left and top converts
				// them to the parent coordinates used by rect.
				if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
					// finger still inside the scanner area: keep scanning
				} else {
					
					bAnim.stop();
					ivWave.setBackgroundResource(R.drawable.wave_on);

					bAnimHB.stop();
					ivHeartBeat.setBackgroundResource(R.drawable.heart);

					setScanning(SimulatedFragment.this, false);
					ivScanner.clearAnimation();
					anim.cancel();
					if (!compChk) {

						infotv.setText(getString(R.string.interupted));
						tvSys.setText(String.format("%03d", 0));
						tvDiaSys.setText(String.format("%03d", 0));
						tvHb.setText(String.format("%03d", 0));

					}

					return true;
				}
			}
			
			// Other actions, and moves that stay inside the area, are reported as not consumed.
			return false;
		}
		
	}

	// Play sound
	public void playSound(int id) {

		// A new MediaPlayer is created for each sound and only when sound is enabled, which
		// defaults to on.
		if (prefs.getBoolean("sound", true)) {
			final MediaPlayer mp = MediaPlayer.create(
					getActivity().getBaseContext(), id);
			mp.setOnCompletionListener(new ReleasePlayerListener());
			mp.setLooping(false);
			mp.setVolume(1.0f, 1.0f);
			mp.start();
		}
	}

	// Release the MediaPlayer
	class ReleasePlayerListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {

			// Releases each player when its sound finishes, since playSound keeps no reference to
			// it.
			mp.release();

		}

	}

	/**
	 * Quit dialog: "Yes" ends the process, "Rate Us" opens the store web page, "No" just cancels.
	 */
	void viewDialog1() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(true);


		alertDialog.setTitle("Quit");

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ExitOnYesListener());
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int arg1) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));


			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int id) {


				alertDialog.cancel();

			}
		});



		alertDialog.show();

	}
	
	
	class ExitOnYesListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			// Terminates the whole process immediately, without finishing the activity first.
			System.exit(0);

		}

	}

	private void scannerAnimation(final ImageView imageView) {
		final Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Moves the scanner image vertically from 90 px down to half the layout height up, plus
		// 30; for a height of 400 the end offset is -200 + 30 = -170.
		anim = new TranslateAnimation(0.0f, 0.0f,  90.0f, -(scannerLayout.getHeight() / 2) + 30);


		anim.setDuration(800);
		anim.setRepeatMode(Animation.REVERSE);
		// REVERSE with 5 repeats gives 6 passes of 800 ms, 4.8 s in total, and onAnimationRepeat
		// fires 5 times.
		anim.setRepeatCount(5);

		// Pattern: wait 10 ms, vibrate 500 ms, pause 100 ms, vibrate 500 ms; the -1 passed below
		// means it plays once.
		final long[] VIBRATE_PATTERN = {10, 500, 100, 500};
		anim.setAnimationListener(new TranslateAnimation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

				imageView.setVisibility(View.GONE);
				ivPrint.setVisibility(View.GONE);
				// count reaches 5 only when every repeat has run, so a scan cancelled early lands
				// in the error branch.
				if (count >= 5) {
					Random rand = new Random();

					// Picks one of the 11 rows, from 0 to 10, and stores the index for the save
					// dialog.
					nextInt = rand.nextInt(sys.length);
					tvSys.setText(String.format("%.1f", sys[nextInt]));
					tvDiaSys.setText(String.format("%.1f", dia[nextInt]));
					tvHb.setText(String.format("%02d", hb[nextInt]));

					// Marks the scan as complete before the finger lifts, so the lift handler
					// leaves the values shown.
					compChk = true;
					infotv.setText("Scan Successful ...!");


					btnSave.setVisibility(View.VISIBLE);
					playSound(R.raw.anal);

                    displayInterstitial();
					// "likeus" goes 0 to 1 on the first success and 1 to 2 with the rating dialog
					// on the second; at 2 neither branch runs again.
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
                    // Clearing the flag makes the next tick take handleEvent's stop branch, which
                    // stops the loop without overwriting the shown values.
                    setProcRun(SimulatedFragment.this, false);
                }
                else {
                    playSound(R.raw.error);
                    setProcRun(SimulatedFragment.this, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                if (prefs.getBoolean("vibrate", true)) {
                    vibrator.vibrate(VIBRATE_PATTERN, -1);
                }
                // Each repeat adds one to count, plays a tick sound and, if enabled, vibrates.
                count++;
                playSound(R.raw.tick);
            }

            @Override
            public void onAnimationStart(Animation animation) {

                if (prefs.getBoolean("vibrate", true)) {
                    vibrator.vibrate(VIBRATE_PATTERN, -1);
                }


                playSound(R.raw.init);
                ivPrint.setVisibility(View.VISIBLE);
                // Reset at the start of every scan, because count is static and survives from
                // earlier scans.
                count = 0;
            }
        });



        imageView.startAnimation(anim);
    }



    /**
     * Confirm-and-save dialog that writes the current row with the stored body measurements,
     * without the summary shown by viewDialogSaveEntry1.
     */
    void viewDialogSaveEntry() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Save Data");



        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences sharedPreferences1= getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE);
                // Unit keys decide both the label and whether a measurement is used; without a
                // unit key the value is 0.0 and the unit empty.
                boolean check=sharedPreferences1.contains("WEIGHTUNIT");
                String strWeightUnit;
                double valueWeight=0.0;
                if(check)
                {
                    if(sharedPreferences1.getInt("WEIGHTUNIT",-1)==1)
                    {
                        // Stored as int and widened through a string to a float, for example
                        // WEIGHT 70 becomes 70.0; a missing WEIGHT key gives 0.0.
                        valueWeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("WEIGHT",0)));
                        strWeightUnit="kg";
                    }
                    else {
                        valueWeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("WEIGHT",0)));
                        strWeightUnit="lbs";
                    }
                }
                else {
                    strWeightUnit="";
                    valueWeight=0.0;
                }

                boolean check1=sharedPreferences1.contains("HEIGHTUNIT");
                String strHeightunit;
                double valueHeight=0.0;
                if(check1)
                {
                    if(sharedPreferences1.getInt("HEIGHTUNIT",-1)==1)
                    {
                        valueHeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("HEIGHT",0)));
                        strHeightunit="inches";
                    }
                    else {
                        valueHeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("HEIGHT",0)));
                        strHeightunit="cm";
                    }
                }
                else {
                    strHeightunit="";
                }



                // Timestamp in 12-hour form with an AM/PM marker, for example 05/03/2021 02:15 PM.
                SimpleDateFormat sdforg = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                DatabaseHandler db = new DatabaseHandler(getContext());
                db.addBP(new BloodPressure(Integer.toString(hb[nextInt]),Double.toString(sys[nextInt]),Double.toString(dia[nextInt]),sdforg.format(new Date()),Double.toString(valueHeight),strHeightunit,Double.toString(valueWeight),strWeightUnit));

                Toast.makeText(getContext(), "Record Added",Toast.LENGTH_SHORT).show();
                btnSave.setVisibility(View.INVISIBLE);
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() {



            public void onClick(DialogInterface dialog, int id) {


                alertDialog.cancel();

            }
        });



        alertDialog.show();

    }


	/**
	 * Builds the summary dialog for the last scanned row, then saves it on request and switches
	 * the host to its second tab.
	 */
	void viewDialogSaveEntry1() {
		String strWeightUnit;
		double valueWeight;
		String strHeightunit;
		double valueHeight;
		SharedPreferences sharedPreferences1= getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE);
		boolean check=sharedPreferences1.contains("WEIGHTUNIT");
		if(check)
		{
			// WEIGHTUNIT 1 means kg and any other stored value means lbs; HEIGHTUNIT 1 means
			// inches and any other value means cm.
			if(sharedPreferences1.getInt("WEIGHTUNIT",-1)==1)
			{
				valueWeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("WEIGHT",0)));
				strWeightUnit="kg";
			}
			else {
				valueWeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("WEIGHT",0)));
				strWeightUnit="lbs";
			}
		}
		else {
			strWeightUnit="";
			valueWeight=0.0;
		}


		boolean check1=sharedPreferences1.contains("HEIGHTUNIT");

		if(check1)
		{
			if(sharedPreferences1.getInt("HEIGHTUNIT",-1)==1)
			{
				valueHeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("HEIGHT",0)));
				strHeightunit="inches";
			}
			else {
				valueHeight= Float.parseFloat(String.valueOf(sharedPreferences1.getInt("HEIGHT",0)));
				strHeightunit="cm";
			}
		}
		else {
			strHeightunit="";
			valueHeight = 0.0;
		}

		// The layout's own background shows through because the window background is set
		// transparent.
		final  Dialog mydialog= new Dialog(getContext());

		mydialog.setContentView(R.layout.customdialog);

		mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView save = (TextView) mydialog.findViewById(R.id.textSave);
        TextView close = (TextView) mydialog.findViewById(R.id.textclose);

		TextView ddate = (TextView) mydialog.findViewById(R.id.date);
		ddate.setTextSize(12);

		TextView ttime =  (TextView) mydialog.findViewById(R.id.time);
		ttime.setTextSize(12);

		// These locals shadow the value tables, so the tables are reached below through
		// SimulatedFragment.this.
		TextView sys =  (TextView) mydialog.findViewById(R.id.sys);
		TextView dia =  (TextView) mydialog.findViewById(R.id.dia);
		TextView pul = (TextView) mydialog.findViewById(R.id.pul);
		TextView stage = (TextView) mydialog.findViewById(R.id.stagetx);

		TextView weight = (TextView) mydialog.findViewById(R.id.weight);

		SimpleDateFormat dateFor = new SimpleDateFormat("EEEE, dd MMM yyyy");
		final SimpleDateFormat sdforg = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
		SimpleDateFormat timeData = new SimpleDateFormat("hh:mm aa");
		Date date1 = null;
		try {
			// Formatting and parsing back drops seconds and milliseconds; the result fills the
			// date and time labels.
			date1 = sdforg.parse(sdforg.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ddate.setText(dateFor.format(date1));
		ttime.setText(timeData.format(date1));

		sys.setText(Double.toString(SimulatedFragment.this.sys[nextInt])+" MG/DL");
		dia.setText(Double.toString(SimulatedFragment.this.dia[nextInt])+" Mmol/L");
		pul.setText(""+Integer.toString(SimulatedFragment.this.hb[nextInt]));
		weight.setText(Double.toString(valueWeight)+" "+strWeightUnit);
        final Double sysv = SimulatedFragment.this.sys[nextInt];
        LinearLayout background=(LinearLayout)mydialog.findViewById(R.id.bar_color);

        // Stage from the sys value: 73.8 gives LOW, 75.6 gives NORMAL, 149.4 gives BORDER LINE and
        // 215.5 gives HIGH; a value of exactly 75 counts as LOW and exactly 140 as NORMAL.
        if(sysv<=75)
        {
            stage.setText("LOW");
            background.setBackgroundResource(R.drawable.low_stage);
        }
        else if(sysv>75 && sysv<=140)
        {
            stage.setText("NORMAL");
            background.setBackgroundResource(R.drawable.optimal_stage);
        }
        else if(sysv>140 && sysv<=200)
        {
            stage.setText("BORDER LINE");
            background.setBackgroundResource(R.drawable.normal_stage);
        }
        else if(sysv>200)
        {
            stage.setText("HIGH");
            background.setBackgroundResource(R.drawable.stage3_stage);
        }

        // The anonymous save listener needs effectively final copies of the measurement values.
        final String finalStrHeightunit = strHeightunit;
        final String finalStrWeightUnit = strWeightUnit;
        final double finalValueWeight = valueWeight;
        final double finalValueHeight = valueHeight;
        save.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                DatabaseHandler db = new DatabaseHandler(getContext());
                // Saves the row at nextInt with the current time, not the time shown in the
                // dialog.
                db.addBP(new BloodPressure(Integer.toString(SimulatedFragment.this.hb[nextInt]),Double.toString(SimulatedFragment.this.sys[nextInt]),Double.toString(SimulatedFragment.this.dia[nextInt]),sdforg.format(new Date()),Double.toString(finalValueHeight), finalStrHeightunit,Double.toString(finalValueWeight), finalStrWeightUnit));


                mydialog.dismiss();
                btnSave.setVisibility(View.INVISIBLE);
                   ((TabbedMain) getActivity()).dataUpdated();
                    TabLayout tabLayout= (TabLayout)((TabbedMain) getActivity()).findViewById(R.id.tabs);
                    tabLayout.getTabAt(1).select();


            }


        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mydialog.dismiss();
            }
        });


        mydialog.show();
    }

	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {

	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoCompleted() {

	}


	/**
	 * Flips the stored setting and its icon together; playSound reads the setting on each call, so
	 * the change applies to the next sound.
	 */
	class SoundToggleListener implements OnClickListener {

		@Override
		public void onClick(View v) {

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
	 * Flips the stored setting and its icon; the animation listener checks it before every
	 * vibration, so a change applies even during a scan.
	 */
	class VibrateToggleListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (prefs.getBoolean("vibrate", true)) {
				ivVibrate.setImageResource(R.drawable.viration_off);
				prefs.edit().putBoolean("vibrate", false).commit();
				
			} else {
				ivVibrate.setImageResource(R.drawable.viration);
				prefs.edit().putBoolean("vibrate", true).commit();

				
			}
		}
		
	}

}
