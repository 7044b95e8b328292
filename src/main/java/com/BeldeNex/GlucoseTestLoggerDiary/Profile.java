/*
 * Provides the profile screen, where the user sets age, weight and height with number pickers and
 * chooses kilograms or pounds and inches or centimetres with radio groups. Every value and unit
 * choice is written to the private "mypref" preferences as soon as it changes, and onCreate reads
 * the same keys back to restore the pickers. Three tab buttons switch which picker container is
 * visible, and every third tab click shows an interstitial ad. A bottom bar moves to the diary or
 * simulated screens. Back shows an interstitial and then a quit dialog.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Profile extends AppCompatActivity {
    RadioGroup radioGroupHeight,radioGroupWeight;
    RadioButton radioInches,radioCentimeters;
    RadioButton radioKilo,radioPound;
    RelativeLayout ContainerAge,ContainerHeight,ContainerWeight;
    NumberPicker AgePicker,WeightPicker,HeightPicker;
    Button  diary, profile, age, height, weight, simulated;
     /**
      * Opened once in onCreate and then shared by every listener and by CheckInternet, so it must
      * be assigned before any of them run.
      */
     SharedPreferences sharedPreferences;
    /**
     * Preference file name and keys shared by all reads and writes here. The unit keys hold codes,
     * not labels: HEIGHTUNIT is 1 for inches and 0 for centimetres, and WEIGHTUNIT is 1 for
     * kilograms and 0 for pounds.
     */
    public static final String mypreference = "mypref";
    public static final String Agepref = "AGE";
    public static final String Heightpref = "HEIGHT";
    public static final String Weightpref = "WEIGHT";
    public static final String HeightUnitPref = "HEIGHTUNIT";
    public static final String WeightUnitPref = "WEIGHTUNIT";
    AdRequest adRequest2;
    /**
     * Counts tab clicks across all three tabs, cycling 0, 1, 2, so the interstitial appears on
     * every third click.
     */
    int addCount=0;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
  /**
   * Finds all views, starts the banner and interstitial loads, restores saved values into the
   * pickers and radio buttons, and then attaches the listeners. Ranges are set before values, so
   * the pickers are configured before a restored value is applied.
   */
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.nothing,R.anim.nothing);
        sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        diary = (Button) findViewById(R.id.diary);
        profile = (Button) findViewById(R.id.profile);
        simulated = (Button) findViewById(R.id.simulated);
        CheckInternet();
        age = (Button) findViewById(R.id.age);
        weight = (Button) findViewById(R.id.weight);
        height = (Button) findViewById(R.id.height);
        ContainerAge = (RelativeLayout) findViewById(R.id.containerAge);
        ContainerHeight = (RelativeLayout) findViewById(R.id.containerHeight);
        ContainerWeight = (RelativeLayout) findViewById(R.id.containerWeight);
        profile.setBackgroundResource(R.drawable.border_bottom);
        diary.setBackgroundResource(R.drawable.border_bottom_none);
        simulated.setBackgroundResource(R.drawable.border_bottom_none);
          AgePicker = (NumberPicker) findViewById(R.id.npAge);
          WeightPicker=(NumberPicker) findViewById(R.id.npWeight);
          HeightPicker=(NumberPicker) findViewById(R.id.npHeight);
        radioGroupHeight = (RadioGroup) findViewById(R.id.radioUnitHeight);
        radioGroupWeight = (RadioGroup) findViewById(R.id.radioUnitWeight);
        radioInches = (RadioButton) findViewById(R.id.radioInches);
        radioCentimeters = (RadioButton) findViewById(R.id.radioCentimeters);
        radioKilo = (RadioButton) findViewById(R.id.radioKilo);
        radioPound=(RadioButton)findViewById(R.id.radioPound);
        mAdView = (AdView)findViewById(R.id.gAdView);
        adRequest2 = new AdRequest.Builder().build();
        // One request object is built once and reused for the banner, the first interstitial load
        // and each reload in ShowInter.
        mAdView.loadAd(adRequest2);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Code to be executed when an ad finishes loaded.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Collapses the banner when no ad arrives, so its empty space is not left in the
                // layout.
                mAdView.setVisibility(View.GONE);
            }

        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter));
        mInterstitialAd.loadAd(adRequest2);

        // Age spans 0 to 100. The saved age is restored if present, otherwise the picker starts at
        // 50.
        AgePicker.setMinValue(0);
        AgePicker.setMaxValue(100);
        AgePicker.setWrapSelectorWheel(false);
        if(sharedPreferences.contains(Agepref)) {
            AgePicker.setValue(sharedPreferences.getInt(Agepref, -1));
        }
        else  {
            AgePicker.setValue(50);}
        // Any stored code other than 1 selects pounds (range 44 to 440). A missing key falls back
        // to kilograms (range 20 to 200), the same as code 1.
        if(sharedPreferences.contains(WeightUnitPref)) {
            int unit = sharedPreferences.getInt(WeightUnitPref, -1);
          if(unit==1){        //Kilo
          radioKilo.setChecked(true);
                radioPound.setChecked(false);
              WeightPicker.setMinValue(20);
              WeightPicker.setMaxValue(200); }
          else {            //Pound
          radioPound.setChecked(true);
              radioKilo.setChecked(false);
              WeightPicker.setMinValue(44);
              WeightPicker.setMaxValue(440);
          }
        }
        else {              //Default Kilo
            radioKilo.setChecked(true);
            radioPound.setChecked(false);
            WeightPicker.setMinValue(20);
            WeightPicker.setMaxValue(200);
        }
        // With wrapping off, scrolling stops at the range ends instead of jumping from max back to
        // min.
        WeightPicker.setWrapSelectorWheel(false);
        if(sharedPreferences.contains(Weightpref)) {
            WeightPicker.setValue(sharedPreferences.getInt(Weightpref, -1));
        }
        else  {
            WeightPicker.setValue(50);}
        // Any stored code other than 1 selects centimetres (80 to 200). A missing key defaults to
        // inches (30 to 78), the same as code 1.
        if(sharedPreferences.contains(HeightUnitPref)) {
            int unit = sharedPreferences.getInt(HeightUnitPref, -1);
            if(unit==1){        //Inches
                radioInches.setChecked(true);
                radioCentimeters.setChecked(false);
                HeightPicker.setMinValue(30);
                HeightPicker.setMaxValue(78); }
            else {            //Centimeters
                radioCentimeters.setChecked(true);
                radioInches.setChecked(false);
                HeightPicker.setMinValue(80);
                HeightPicker.setMaxValue(200);
            }
        }
        else {              //Default Inches
            radioInches.setChecked(true);
            radioCentimeters.setChecked(false);
            HeightPicker.setMinValue(30);
            HeightPicker.setMaxValue(78);
        }
        HeightPicker.setWrapSelectorWheel(false);
        if(sharedPreferences.contains(Heightpref)) {
            HeightPicker.setValue(sharedPreferences.getInt(Heightpref, -1));
        }
        else  {
            HeightPicker.setValue(50);}

        // Each picker listener writes its value the moment it changes. commit() writes
        // synchronously, so the value is on disk before the next change arrives.
        AgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //Save the newly selected number from picker
                int num=picker.getValue();
                sharedPreferences.edit().putInt(Agepref, num).commit();
            }
        });
        HeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //Save the newly selected number from picker
                int num=picker.getValue();
                sharedPreferences.edit().putInt(Heightpref, num).commit();
            }
        });
        WeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //Save the newly selected number from picker
                int num=picker.getValue();
                sharedPreferences.edit().putInt(Weightpref, num).commit();
            }
        });
        // Switching units stores the new code and swaps the picker bounds. The number the picker
        // holds is not converted between units; only its allowed range changes.
        radioGroupHeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioInches:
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
        // Same pattern as height: code 1 with 20 to 200 for kilograms, code 0 with 44 to 440 for
        // pounds.
        radioGroupWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioKilo:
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
        // Highlights the diary tab and then replaces this screen with mainlayout. Calling finish
        // keeps Profile off the back stack, and overridePendingTransition(0, 0) suppresses the
        // switch animation.
        diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diary.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                simulated.setBackgroundResource(R.drawable.border_bottom_none);
                Intent intent = new Intent(Profile.this, mainlayout.class);
             Profile.this.finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        // Already on this screen, so this only moves the underline back to the profile tab without
        // navigating.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile.setBackgroundResource(R.drawable.border_bottom);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                simulated.setBackgroundResource(R.drawable.border_bottom_none);
            }
        });
        // Same as the diary button but opens Simulated. This button is only visible when
        // CheckInternet found the "check" flag set.
        simulated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simulated.setBackgroundResource(R.drawable.border_bottom);
                profile.setBackgroundResource(R.drawable.border_bottom_none);
                diary.setBackgroundResource(R.drawable.border_bottom_none);
                Intent intent = new Intent(Profile.this, Simulated.class);
                Profile.this.finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        // Shows only the age container and underlines its tab. The ad counter is shared with the
        // other two tabs. Starting from 0, clicks one and two raise it to 1 and 2, and click three
        // finds 2, resets it to 0 and shows the ad.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age.setBackgroundResource(R.drawable.border_bottom2);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerAge.setVisibility(View.VISIBLE);
                ContainerHeight.setVisibility(View.GONE);
                ContainerWeight.setVisibility(View.GONE);
                if(addCount==2)
                {
                    addCount=0;
                    ShowInter();
                }
                else
                {
                    addCount++;
                }
            }
        });
        // Same visibility and ad-counter logic as the age tab, but for the weight container.
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight.setBackgroundResource(R.drawable.border_bottom2);
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerWeight.setVisibility(View.VISIBLE);
                ContainerAge.setVisibility(View.GONE);
                ContainerHeight.setVisibility(View.GONE);
                if(addCount==2)
                {
                    addCount=0;
                    ShowInter();
                }
                else
                {
                    addCount++;
                }
            }
        });
        // Same visibility and ad-counter logic as the age tab, but for the height container.
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                height.setBackgroundResource(R.drawable.border_bottom2);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                ContainerHeight.setVisibility(View.VISIBLE);
                ContainerAge.setVisibility(View.GONE);
                ContainerWeight.setVisibility(View.GONE);
                if(addCount==2)
                {
                    addCount=0;
                    ShowInter();
                }
                else
                {
                    addCount++;
                }
            }
        });


    }
    /**
     * Shows the current interstitial, then immediately requests the next one with the shared
     * request, so a fresh ad is loading for the following call.
     */
    public void ShowInter(){
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest2);
    }

    /**
     * Suppresses the transition animation when this screen returns to the foreground, matching the
     * zero-animation navigation used by the tab buttons.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        overridePendingTransition(0,0);
       }

    /**
     * Visibility of the simulated tab depends only on the boolean "check" preference. A missing
     * key reads as false and hides the button.
     */
    public void CheckInternet() {
        if (sharedPreferences.getBoolean("check", false)) {
            simulated.setVisibility(View.VISIBLE);
        } else {
            simulated.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when the system reports an active network that is connected or connecting.
     * A null active network yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * The superclass is not called, so back never closes the screen directly. It shows an
     * interstitial and leaves the decision to the quit dialog.
     */
    @Override
    public void onBackPressed() {
        ShowInter();
        viewDialog1();
    }

    /**
     * Builds a cancelable three-button dialog: Yes exits the app, Rate Us opens the Play Store
     * listing for this app's package name, and No cancels the dialog.
     */
    void viewDialog1() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Profile
                .this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
         alertDialog.setTitle("Quit");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new
                ExitAppListener()); alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate Us", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel(); } }); alertDialog.show(); }

    /**
     * Finishes this activity and then ends the whole process with System.exit(0), so no other
     * screen is resumed.
     */
    class ExitAppListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which)
        {
            Profile.this.finish();
            System.exit(0);
        }
    }
}
