/*
 * Builds a profile-and-settings screen whose controls read and write one private SharedPreferences
 * file named "mypref", storing most changes as they happen rather than on a single save.
 * onCreateView wires three tab rows that switch between profile, settings and info containers. It
 * also wires inline fields and number pickers for date of birth, height, weight and their units,
 * plus a full-screen profile dialog that repeats the inline profile wiring on its own views. A
 * reminder dialog schedules or cancels a daily AlarmManager broadcast, and further rows erase
 * records, rate, share and open a developer page. The same preference keys are written from
 * several places, so fields, dialog and pickers show whatever was written last. A rewarded video
 * ad is loaded only while "isdisabled" is true; a reward clears that flag, schedules a broadcast
 * half a day later and restarts the host activity.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.textfield.TextInputEditText;
import com.shawnlin.numberpicker.NumberPicker;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own rewarded-ad listener; of the callbacks, only onRewardedVideoAdClosed and
 * onRewarded do any work.
 */
public class ProfileFragment extends Fragment implements RewardedVideoAdListener {
    TextView nodata,Title;
    RadioButton radioCentimeters,radioInches,radioPound,radioKilo;
    LinearLayout weight,height,age;
    ImageView noads;
    NumberPicker AgePicker,WeightPicker, HeightPicker;
    RadioGroup radioGroupHeight,radioGroupWeight;
    RelativeLayout ContainerAge,ContainerHeight,ContainerWeight;
    private List<BloodPressure> bplogs = new ArrayList<BloodPressure>();
    LinearLayout btnProfile,btnHelp,Share,Erase,Reminder,Rate,Moreapp;
    RelativeLayout containerInfo;
    Switch detailSwitch;
    private CustomListAdapter adapter;
    private ListView listView;
    EditText EdHeight,EdWeight,EdAge;
    ImageView Datepop;
    Button save;
    Spinner SpHeightUnit,SpWeightUnit;
    /**
     * Preference keys for the pickers and units. "WEIGHT" and "HEIGHT" are also written as
     * literals by the text watchers, so picker and text field share one stored value each. Unit
     * keys hold 1 for kilograms or inches and 0 for pounds or centimetres.
     */
    final String Agepref="AGE",Dobpref="dob";
    final String Weightpref="WEIGHT",Heightpref="HEIGHT",WeightUnitPref="WEIGHTUNIT",HeightUnitPref="HEIGHTUNIT";
    /**
     * One ad instance, loaded in onCreateView and reloaded on close while "isdisabled" is still
     * true; the remove-ads dialog calls show() on it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    LinearLayout containerProfile,continerSettings;
    /**
     * Assigned at the start of onCreateView, before any listener can fire; every listener below
     * reads it at event time.
     */
    SharedPreferences sharedPreferences;
    Switch pulSwitch;
    /**
     * Date shared between the inline calendar picker, which sets its year, month and day, and the
     * reminder dialog, which sets its hours and minutes and formats it; the reminder reaches this
     * same object through finalNewDate.
     */
    Date NewDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // All settings in this screen live in the private "mypref" file; the profile dialog
        // fetches the same file again, so both work on identical data.
        sharedPreferences=getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE);
        Title=(TextView)v.findViewById(R.id.title);
        SpHeightUnit=(Spinner)v.findViewById(R.id.heightspin);
        SpWeightUnit=(Spinner)v.findViewById(R.id.weightspin);
        pulSwitch=(Switch)v.findViewById(R.id.pulseswitch);
        // The stored flag is the inverse of the switch. "pulsetlater" true, which is also the
        // default when the key is absent, shows the switch off; checking it writes false and
        // unchecking writes true.
        if (sharedPreferences.getBoolean("pulsetlater",true)){
            pulSwitch.setChecked(false);
        }else {
            pulSwitch.setChecked(true);
        }
        pulSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // commit() writes synchronously, so the new value is on disk before the
                    // listener returns and any screen that reads the key next sees it.
                    sharedPreferences.edit().putBoolean("pulsetlater",false).commit();
                }else {
                    sharedPreferences.edit().putBoolean("pulsetlater",true).commit();
                }
            }
        });
        save=(Button)v.findViewById(R.id.save);
        // Starts at the current moment; its date part changes only through the inline calendar
        // picker and its time part only through the reminder time picker.
        NewDate=new Date();
        Datepop=(ImageView)v.findViewById(R.id.datepop);
        EdAge=(EditText)v.findViewById(R.id.edAge);
        EdHeight=(EditText)v.findViewById(R.id.edheight);
        EdWeight=(EditText)v.findViewById(R.id.edweight);
        detailSwitch=(Switch)v.findViewById(R.id.detailswitch);
        containerInfo=(RelativeLayout)v.findViewById(R.id.containerinfo);
        containerProfile=(LinearLayout)v.findViewById(R.id.profilecontainer);
        continerSettings=(LinearLayout)v.findViewById(R.id.containerSetting);
        Reminder=(LinearLayout)v.findViewById(R.id.reminder);
        Erase=(LinearLayout)v.findViewById(R.id.erase);
        Rate=(LinearLayout)v.findViewById(R.id.rate);
        Moreapp=(LinearLayout)v.findViewById(R.id.more);
        Share=(LinearLayout)v.findViewById(R.id.share);
        btnProfile=(LinearLayout)v.findViewById(R.id.profilebtn);
        // Opens a full-screen dialog with its own copies of the profile controls. The locals
        // declared inside shadow the same-named fields, so everything here works on the dialog's
        // views while writing the same preference keys as the inline form.
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog mydialog=new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.profile_fullscreen_dialog);
                ColorDrawable colorDrawable=new ColorDrawable();
                colorDrawable.setColor(Color.TRANSPARENT);
                // A transparent window background lets the dialog layout's own background show in
                // place of the default dialog frame.
                mydialog.getWindow().setBackgroundDrawable(colorDrawable);
                TextView textclose=(TextView) mydialog.findViewById(R.id.textclose);
                // Both the close text and the toolbar arrow only dismiss. Height, weight and dates
                // are already stored by their watchers and pickers, so closing without saving
                // keeps them.
                textclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                Toolbar toolbar=(Toolbar)mydialog.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(R.drawable.arrow1);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                toolbar.setTitle("Set Profile");
                Spinner SpHeightUnit=(Spinner)mydialog.findViewById(R.id.heightspin);
                Spinner SpWeightUnit=(Spinner)mydialog.findViewById(R.id.weightspin);
                Button save=(Button)mydialog.findViewById(R.id.save);
                // This local Date shadows the NewDate field, so the dialog's calendar-icon picker
                // below updates this copy and not the Date the reminder dialog uses.
                Date NewDate=new Date();
                ImageView Datepop=(ImageView)mydialog.findViewById(R.id.datepop);
                EditText EdAge=(EditText)mydialog.findViewById(R.id.edAge);
                EditText EdHeight=(EditText)mydialog.findViewById(R.id.edheight);
                EditText EdWeight=(EditText)mydialog.findViewById(R.id.edweight);
                sharedPreferences=getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE);
                // Parses the stored date of birth once per dialog opening to seed the spinner
                // calendar. With no stored value the empty string throws ParseException, which is
                // caught, so d1 keeps the current date. Values are stored without zero padding,
                // e.g. 5/3/1980, which this pattern still parses because numeric fields accept
                // fewer digits.
                SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");

                Date d1= new Date();
                try {
                    d1 = sdf.parse(sharedPreferences.getString("dob",""));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the anonymous listener below can capture only
                // effectively final variables.
                final Date finalDate = d1;
                EdAge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // calendar is seeded with the parsed date of birth for the default
                        // selection, cal with now for the upper bound, so no future date can be
                        // chosen. The lower bound is 1 January 1900, since month 0 is January.
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        java.util.Calendar cal=java.util.Calendar.getInstance();
                        Date offerDate = new Date();
                        cal.setTime(offerDate);
                        Date date = finalDate;
                        calendar.setTime(date);
                        int mYear = calendar.get(Calendar.YEAR);
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                                .context(getContext())
                                .callback(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, so +1 gives the calendar
                                        // month: picking 5 March 1980 arrives as (1980, 2, 5) and
                                        // is shown and stored as "5/3/1980". Text and "dob" key
                                        // are set together, so no save press is needed for the
                                        // date.
                                        EdAge.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year );
                                        sharedPreferences.edit().putString("dob",String.valueOf(dayOfMonth) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(year)).commit();
                                    }
                                })
                                .spinnerTheme(R.style.NumberPickerStyle)
                                .showTitle(true)
                                .showDaySpinner(true)
                                .defaultDate(mYear, mMonth, mDay)
                                .maxDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                                .minDate(1900, 0, 1);

                        DatePickerDialog dialog = builder.build();
                        dialog.show();
                    }
                });
                // A stored 0, which is also the default for a missing key, leaves the field empty.
                // These fills run before the text watchers are attached below, so loading them
                // does not trigger a write.
                if(sharedPreferences.getInt("HEIGHT",0)!=0)
                EdHeight.setText(String.valueOf(sharedPreferences.getInt("HEIGHT",0)));
                if(sharedPreferences.getInt("WEIGHT",0)!=0)
                    EdWeight.setText(String.valueOf(sharedPreferences.getInt("WEIGHT",0)));
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // String.matches("") is true only for the empty string, so all three
                        // fields must be non-empty. Save then stores only the date text as "dob";
                        // height and weight were already stored by their watchers.
                        if (EdAge.getText().toString().matches("")||EdHeight.getText().toString().matches("")||EdWeight.getText().toString().matches("")){
                            Toast.makeText(getContext(),"Please Enter all fields",Toast.LENGTH_SHORT).show();
                        }else {
                            sharedPreferences.edit().putString("dob",EdAge.getText().toString()).commit();
                            Toast.makeText(getContext(),"Profile saved",Toast.LENGTH_SHORT).show();
                            mydialog.dismiss();
                        }
                    }
                });
                // Rewriting each unit with its own value, defaulting to 1, makes sure the key
                // exists: on first use it stores 1, so the spinner selection below starts on KGs
                // and Inches.
                sharedPreferences.edit().putInt("HEIGHTUNIT", sharedPreferences.getInt("HEIGHTUNIT", 1)).commit();
                sharedPreferences.edit().putInt("WEIGHTUNIT", sharedPreferences.getInt("WEIGHTUNIT", 1)).commit();
                // List order fixes the spinner positions: position 0 is KGs or Inches and position
                // 1 is LBs or cm. The selection code and listeners below map these positions to
                // the stored codes 1 and 0.
                List<String> weights = new ArrayList<String>();
                weights.add("KGs");
                weights.add("LBs");
                List<String> heights = new ArrayList<String>();
                heights.add("Inches");
                heights.add("cm");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, weights);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                SpWeightUnit.setAdapter(dataAdapter);

                ArrayAdapter<String> HeightAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, heights);

                // Drop down layout style - list view with radio button
                HeightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                SpHeightUnit.setAdapter(HeightAdapter);
                // Stored 1 selects position 0 and stored 0 selects position 1; any other value
                // leaves the spinner on its first item without touching the preference.
                if (sharedPreferences.getInt("WEIGHTUNIT", -1) == 1) {
                    SpWeightUnit.setSelection(0);
                } else if (sharedPreferences.getInt("WEIGHTUNIT", -1) == 0) {
                    SpWeightUnit.setSelection(1);
                }
                if (sharedPreferences.getInt("HEIGHTUNIT", -1) == 1) {
                    SpHeightUnit.setSelection(0);
                } else if (sharedPreferences.getInt("HEIGHTUNIT", -1) == 0) {
                    SpHeightUnit.setSelection(1);
                }
                // Shows the stored date-of-birth string unchanged; nothing is shown while the key
                // is absent or empty.
                if (!sharedPreferences.getString("dob","").matches("")){
                    String dob=sharedPreferences.getString("dob","");
                    EdAge.setText(dob);
                }
                // Weight is stored on every text change rather than on save, so the value survives
                // closing the dialog by any route.
                EdWeight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Each keystroke stores the whole field as an int: typing 7 then 2 stores
                        // 7, then 72. Clearing the field stores 60 instead of removing the key.
                        // The text must parse as an int; Integer.valueOf throws
                        // NumberFormatException for anything else.
                        if (!charSequence.toString().matches("")) {
                            sharedPreferences.edit().putInt("WEIGHT", Integer.valueOf(String.valueOf(charSequence))).commit();
                        }else {
                            sharedPreferences.edit().putInt("WEIGHT", 60).commit();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Height follows the same per-keystroke rule as weight.
                EdHeight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (!charSequence.toString().matches("")) {
                            sharedPreferences.edit().putInt("HEIGHT", Integer.valueOf(String.valueOf(charSequence))).commit();
                        }else {
                            // An empty field stores 65. "HEIGHT" is also the key the height picker
                            // reads when the view is next created, so this value appears there
                            // too.
                            sharedPreferences.edit().putInt("HEIGHT", 65).commit();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // Parsed a second time for the calendar icon; with no stored date the caught
                // ParseException leaves d2 at now.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                Date d2= new Date();
                try {
                    d2 = sdf1.parse(sharedPreferences.getString("dob",""));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Date finalDate2 = d2;
                Datepop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        Date date = finalDate2;
                        calendar.setTime(date);
                        int mYear = calendar.get(Calendar.YEAR);
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // Uses the platform DatePickerDialog, whose month is also zero-based.
                        // Besides showing and storing the date like the spinner picker, it copies
                        // the date into the dialog-local NewDate. Date.setYear takes years since
                        // 1900, hence year-1900: 1980 becomes 80.
                        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getContext(), new android.app.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(android.widget.DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                NewDate.setMonth(monthOfYear);
                                NewDate.setYear(year-1900);
                                NewDate.setDate(dayOfMonth);
                                EdAge.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year );
                                sharedPreferences.edit().putString("dob",String.valueOf(dayOfMonth) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(year)).commit();
                            }
                        }, mYear, mMonth, mDay);
                        // setMaxDate(now) blocks future dates; unlike the spinner picker, no
                        // minimum is set.
                        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                        datePickerDialog.show();
                    }
                });

                // Position 0 (Inches) stores 1 and position 1 (cm) stores 0, the same encoding the
                // inline radio buttons use.
                SpHeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i==0){
                            sharedPreferences.edit().putInt("HEIGHTUNIT", 1).commit();
                        }else if (i==1){
                            sharedPreferences.edit().putInt("HEIGHTUNIT", 0).commit();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                SpWeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i==0){
                            sharedPreferences.edit().putInt("WEIGHTUNIT", 1).commit();
                        }else if (i==1){
                            sharedPreferences.edit().putInt("WEIGHTUNIT", 0).commit();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Shown only after every listener is attached, so no control in the dialog is live
                // before it is wired.
                mydialog.show();
            }
        });
        btnHelp=(LinearLayout)v.findViewById(R.id.help);
        // Help opens an info dialog whose only controls, toolbar arrow and close text, dismiss it.
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog mydialog=new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.info_fullscreen_dialog);
                ColorDrawable colorDrawable=new ColorDrawable();
                colorDrawable.setColor(Color.TRANSPARENT);
                mydialog.getWindow().setBackgroundDrawable(colorDrawable);
                Toolbar toolbar=(Toolbar)mydialog.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(R.drawable.arrow1);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                toolbar.setTitle("Help");
                TextView close=(TextView)mydialog.findViewById(R.id.textclose);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
            }
        });
        // db is used only by the erase confirmation. finalNewDate is the same Date object as the
        // NewDate field, captured so the reminder listeners can read and change it.
        DatabaseHandler db = new DatabaseHandler(getContext());
        final Date finalNewDate = NewDate;
        // Reminder dialog: it shows the alarm flag and last saved time, lets the user pick a time
        // and, on save, either schedules a daily repeating broadcast to AlarmReceiver or cancels
        // it.
        Reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog mydialog=new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.reminderdialog);
                ColorDrawable colorDrawable=new ColorDrawable();
                colorDrawable.setColor(Color.TRANSPARENT);
                mydialog.getWindow().setBackgroundDrawable(colorDrawable);
                TextView textClose=(TextView) mydialog.findViewById(R.id.textclose1);
                TextInputEditText txtime=(TextInputEditText)mydialog.findViewById(R.id.time_id);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                Switch reminderSwitch=(Switch)mydialog.findViewById(R.id.reminderswitch);
                // calendar starts at the moment the dialog opens and is the value save schedules.
                // Only its hour and minute are overwritten, so the seconds and milliseconds of
                // that moment carry into the alarm time.
                final Calendar calendar = Calendar.getInstance();
                // A one-element array lets the switch listener change a value the save listener
                // reads, since anonymous classes capture only effectively final locals. A missing
                // "alarm" key counts as on.
                final boolean[] istrue = {sharedPreferences.getBoolean("alarm", true)};
                // Checked before its listener is attached, so this initial state does not run the
                // listener and txtime's enabled state is left as the layout defines it.
                if (!sharedPreferences.getBoolean("alarm", true)) {
                    reminderSwitch.setChecked(false);
                } else {
                    reminderSwitch.setChecked(true);
                }
                reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            txtime.setEnabled(true);
                            istrue[0] =true;
                        }else {
                            txtime.setEnabled(false);
                            istrue[0] =false;
                        }
                    }
                });
                Button saveButton=(Button)mydialog.findViewById(R.id.savebtn);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (istrue[0]){
                            Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
                            // The same request code 0 and AlarmReceiver target in both branches
                            // make the cancel branch match the PendingIntent the schedule branch
                            // created, and FLAG_UPDATE_CURRENT reuses it instead of adding
                            // another.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                            // If the chosen time has already passed today, the first trigger moves
                            // to tomorrow: at 15:00 a pick of 08:00 first fires tomorrow at 08:00,
                            // then every INTERVAL_DAY after.
                            if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1);
                            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                                    AlarmManager.INTERVAL_DAY, pendingIntent);
                            // Hour is read from the calendar in 24-hour form, not from the
                            // displayed text, so the next opening can restore the same time into
                            // calendar.
                            sharedPreferences.edit().putInt("hour",calendar.get(Calendar.HOUR_OF_DAY)).commit();
                            sharedPreferences.edit().putInt("minutes",calendar.get(Calendar.MINUTE)).commit();
                            sharedPreferences.edit().putBoolean("alarm",true).commit();
                        }else {
                            // Turning the reminder off cancels the alarm and stores false; the
                            // saved hour and minutes stay, so the next opening still shows the
                            // last time.
                            Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);
                            sharedPreferences.edit().putBoolean("alarm",false).commit();
                        }
                        mydialog.dismiss();
                    }
                });
                // With a saved time, the text is built from the raw ints, so 8 and 5 show as
                // "8:5", and calendar is set to that time, so saving without picking reschedules
                // it. Without one, the field shows NewDate's time in 12-hour form.
                if (sharedPreferences.contains("hour")){
                    txtime.setText(String.valueOf(sharedPreferences.getInt("hour",0))+":"+String.valueOf(sharedPreferences.getInt("minutes",0)));
                    calendar.set(Calendar.HOUR_OF_DAY, sharedPreferences.getInt("hour",0));
                    calendar.set(Calendar.MINUTE, sharedPreferences.getInt("minutes",0));
                }else {
                    txtime.setText(sdf.format(finalNewDate));
                }
                textClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                txtime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens at calendar's hour and minute in 12-hour mode, the last
                        // argument being false. The picked time goes into calendar, which save
                        // schedules, and into the shared Date, which is shown in 24-hour HH:mm.
                        TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                                finalNewDate.setHours(i);
                                finalNewDate.setMinutes(i1);
                                calendar.set(Calendar.HOUR_OF_DAY, i);
                                calendar.set(Calendar.MINUTE, i1);
                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                                txtime.setText(formatter.format(finalNewDate));
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE), false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                });
                mydialog.show();
            }
        });
        // Asks for confirmation first; only the positive button deletes every record through
        // DatabaseHandler.
        Erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete All Records")
                        .setMessage("Are you sure you want to delete All records?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                db.DeleteAllBpLogs();
                                Toast toast = Toast.makeText(getContext(), "All Data Erased!!", Toast.LENGTH_SHORT);
                                toast.show();
                                ((TabbedMain)getActivity()).dataUpdated();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store listing address from this app's own package name, so it follows
                // whichever package the build produces.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getContext().getPackageName())));
            }
        });
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain-text ACTION_SEND offers the message to any installed app that accepts
                // shared text.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id="+getContext().getPackageName());
                share.setType("text/plain");
                startActivity(share);
            }
        });
        Moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed developer page in whatever app handles the web address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            }
        });
        // The inline form repeats the dialog's wiring on the fragment's own views. The date of
        // birth is parsed once here to seed the spinner calendar, falling back to now when nothing
        // is stored or parsing fails.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date d2= new Date();
        try {
            d2 = sdf1.parse(sharedPreferences.getString("dob",""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final Date finalDate = d2;
        // Same spinner calendar as the dialog: default at the stored date of birth, range 1
        // January 1900 to today, picked date shown and stored as d/M/yyyy.
        EdAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                java.util.Calendar cal=java.util.Calendar.getInstance();
                Date offerDate = new Date();
                cal.setTime(offerDate);
                Date date = finalDate;
                calendar.setTime(date);
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                        .context(getContext())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                EdAge.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year );
                                sharedPreferences.edit().putString("dob",String.valueOf(dayOfMonth) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(year)).commit();
                            }
                        })
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(mYear, mMonth, mDay)
                        .maxDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                        .minDate(1900, 0, 1);

                DatePickerDialog dialog = builder.build();
                dialog.show();
            }
        });
        // Filled before the watchers below are attached, so showing stored values does not write
        // them back.
        if(sharedPreferences.getInt("HEIGHT",0)!=0)
            EdHeight.setText(String.valueOf(sharedPreferences.getInt("HEIGHT",0)));
        if(sharedPreferences.getInt("WEIGHT",0)!=0)
            EdWeight.setText(String.valueOf(sharedPreferences.getInt("WEIGHT",0)));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the dialog, the inline save checks only the date field, since height and
                // weight are stored by their watchers as they change.
                if (!EdAge.getText().toString().matches("")){
                    sharedPreferences.edit().putString("dob",EdAge.getText().toString()).commit();
                    Toast.makeText(getContext(),"Profile saved",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getContext(),"Please Enter Date",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Writing each unit back with default 1 guarantees the key exists, so the spinner
        // selection below and the contains() checks further down find kilograms and inches on
        // first use.
        sharedPreferences.edit().putInt("HEIGHTUNIT",sharedPreferences.getInt("HEIGHTUNIT",1)).commit();
        sharedPreferences.edit().putInt("WEIGHTUNIT",sharedPreferences.getInt("WEIGHTUNIT",1)).commit();
        List<String> weights = new ArrayList<String>();
        weights.add("KGs");
        weights.add("LBs");
        List<String> heights = new ArrayList<String>();
        heights.add("Inches");
        heights.add("cm");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, weights);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        SpWeightUnit.setAdapter(dataAdapter);

        ArrayAdapter<String> HeightAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, heights);

        // Drop down layout style - list view with radio button
        HeightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpHeightUnit.setAdapter(HeightAdapter);
        // Stored 1 maps to spinner position 0 and stored 0 to position 1, as in the dialog; other
        // values leave the first item selected.
        if (sharedPreferences.getInt("WEIGHTUNIT", -1) == 1) {
            SpWeightUnit.setSelection(0);
        } else if (sharedPreferences.getInt("WEIGHTUNIT", -1) == 0) {
            SpWeightUnit.setSelection(1);
        }
        if (sharedPreferences.getInt("HEIGHTUNIT", -1) == 1) {
            SpHeightUnit.setSelection(0);
        } else if (sharedPreferences.getInt("HEIGHTUNIT", -1) == 0) {
            SpHeightUnit.setSelection(1);
        }
        // The inline field shows the stored string as written by whichever picker or save ran
        // last.
        if (!sharedPreferences.getString("dob","").matches("")){
            String dob=sharedPreferences.getString("dob","");
            EdAge.setText(dob);
        }
        // Stores weight on every text change; an empty field stores 60. The "WEIGHT" key is shared
        // with the weight picker.
        EdWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().matches("")) {
                    sharedPreferences.edit().putInt("WEIGHT", Integer.valueOf(String.valueOf(charSequence))).commit();
                }else {
                    sharedPreferences.edit().putInt("WEIGHT", 60).commit();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Stores height on every text change; an empty field stores 65. The "HEIGHT" key is shared
        // with the height picker.
        EdHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().matches("")) {
                    sharedPreferences.edit().putInt("HEIGHT", Integer.valueOf(String.valueOf(charSequence))).commit();
                }else {
                    sharedPreferences.edit().putInt("HEIGHT", 65).commit();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A third parse of the same string, for the inline calendar icon. The captured Date is
        // fixed when the view is built, so reopening this picker starts from that value, not from
        // a date picked since.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date d1= new Date();
        try {
            d1 = sdf.parse(sharedPreferences.getString("dob",""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final Date finalDate1 = d1;
        Datepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                Date date = finalDate1;
                calendar.setTime(date);
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getContext(), new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Writes the picked date into the NewDate field, the same object the
                        // reminder dialog formats for its default time text.
                        NewDate.setMonth(monthOfYear);
                        NewDate.setYear(year-1900);
                        NewDate.setDate(dayOfMonth);
                        EdAge.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year );
                        sharedPreferences.edit().putString("dob",String.valueOf(dayOfMonth) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(year)).commit();
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });

        // Spinners and radio buttons write the same unit keys; only the radio listeners also
        // change the number picker ranges.
        SpHeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    sharedPreferences.edit().putInt("HEIGHTUNIT", 1).commit();
                }else if (i==1){
                    sharedPreferences.edit().putInt("HEIGHTUNIT", 0).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SpWeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    sharedPreferences.edit().putInt("WEIGHTUNIT", 1).commit();
                }else if (i==1){
                    sharedPreferences.edit().putInt("WEIGHTUNIT", 0).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Tab rows: each is a LinearLayout whose child 0 is an ImageView and child 1 a TextView,
        // and the click handlers below depend on that order when recolouring.
        age=(LinearLayout) v.findViewById(R.id.age);
        weight=(LinearLayout) v.findViewById(R.id.weight);
        height=(LinearLayout) v.findViewById(R.id.height);
        ContainerAge=(RelativeLayout)v.findViewById(R.id.containerAge);
        ContainerHeight=(RelativeLayout)v.findViewById(R.id.containerHeight);
        ContainerWeight=(RelativeLayout)v.findViewById(R.id.containerWeight);

        AgePicker=(NumberPicker)v.findViewById(R.id.npAge);
        WeightPicker=(NumberPicker)v.findViewById(R.id.npWeight);
        HeightPicker=(NumberPicker)v.findViewById(R.id.npHeight);
        radioGroupHeight=(RadioGroup)v.findViewById(R.id.radioUnitHeight);
        radioGroupWeight=(RadioGroup)v.findViewById(R.id.radioUnitWeight);
        radioInches=(RadioButton)v.findViewById(R.id.radioInches);
        radioCentimeters=(RadioButton)v.findViewById(R.id.radioCentimeters);
        radioKilo=(RadioButton)v.findViewById(R.id.radioKilo);
        radioPound=(RadioButton)v.findViewById(R.id.radioPound);



        // Age covers 0 to 100 without wrapping; with no stored value the picker shows 50,
        // otherwise the stored value as read.
        AgePicker.setMinValue(0);
        AgePicker.setMaxValue(100);
        AgePicker.setWrapSelectorWheel(false);
        if(sharedPreferences.contains(Agepref)){
            AgePicker.setValue(sharedPreferences.getInt(Agepref,-1));
        }
        else {
            AgePicker.setValue(50);
        }

        // Unit 1 means kilograms with range 20 to 200; any other stored value means pounds with
        // range 44 to 440, the kilogram bounds times 2.2. The range is set before
        // WeightPicker.setValue below, so a stored weight meets the matching range.
        if(sharedPreferences.contains(WeightUnitPref))
        {
            if(sharedPreferences.getInt(WeightUnitPref,-1)==1) {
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
        else {
            radioKilo.setChecked(true);
            radioPound.setChecked(false);
            WeightPicker.setMinValue(20);
            WeightPicker.setMaxValue(200);
        }
        // The switch mirrors "detailview" directly, default on. Each change is committed first and
        // then the host TabbedMain is told through dataUpdated.
        if (sharedPreferences.getBoolean("detailview",true)){
            detailSwitch.setChecked(true);
        }else {
            detailSwitch.setChecked(false);
        }
        detailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sharedPreferences.edit().putBoolean("detailview",true).commit();
                }else{
                    sharedPreferences.edit().putBoolean("detailview",false).commit();
                }
                ((TabbedMain)getActivity()).dataUpdated();
            }
        });

        // The listener is attached before loading so load and later callbacks reach this fragment.
        // Loading happens only while "isdisabled" is true, its default when absent.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener( this);
        if(sharedPreferences.getBoolean("isdisabled",true)){
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }

        noads=(ImageView)v.findViewById(R.id.noads);
        // Once a reward has stored "isdisabled" false, the remove-ads icon is hidden.
        if(!sharedPreferences.getBoolean("isdisabled",true)){
            noads.setVisibility(View.GONE);
        }
        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button calls show() on the rewarded ad; a granted reward arrives in
                // onRewarded, the negative button only dismisses.
                final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext()).create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Remove ads for 12 hours?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Watch Video Ad", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mRewardedVideoAd.show();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Weight value comes from "WEIGHT", the key EdWeight's watcher also writes; 50 when
        // absent.
        WeightPicker.setWrapSelectorWheel(false);
        if(sharedPreferences.contains(Weightpref)){
            WeightPicker.setValue(sharedPreferences.getInt(Weightpref,-1));
        }
        else {
            WeightPicker.setValue(50);
        }

        // Unit 1 means inches with range 30 to 96; any other stored value means centimetres with
        // range 80 to 200.
        if(sharedPreferences.contains(HeightUnitPref))
        {
            if(sharedPreferences.getInt(HeightUnitPref,-1)==1) {
                radioInches.setChecked(true);
                radioCentimeters.setChecked(false);
                HeightPicker.setMinValue(30);
                HeightPicker.setMaxValue(96);
            }
            else {
                radioCentimeters.setChecked(true);
                radioInches.setChecked(false);
                HeightPicker.setMinValue(80);
                HeightPicker.setMaxValue(200);
            }
        }
        else {
            radioInches.setChecked(true);
            radioCentimeters.setChecked(false);
            HeightPicker.setMinValue(30);
            HeightPicker.setMaxValue(96);
        }
        HeightPicker.setWrapSelectorWheel(false);
        // Height value comes from "HEIGHT", shared with EdHeight's watcher; 50 when absent.
        if(sharedPreferences.contains(Heightpref)){
            HeightPicker.setValue(sharedPreferences.getInt(Heightpref,-1));
        }
        else
        {
            HeightPicker.setValue(50);
        }
        // Each picker stores picker.getValue(), which equals newVal here, on every step of the
        // wheel.
        AgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int val=picker.getValue();
                sharedPreferences.edit().putInt(Agepref,val).commit();
            }
        });

        HeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int val=picker.getValue();
                sharedPreferences.edit().putInt(Heightpref,val).commit();
            }
        });

        WeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int val=picker.getValue();
                sharedPreferences.edit().putInt(Weightpref,val).commit();
            }
        });


        // Changing unit stores the code and swaps the picker range but does not convert the stored
        // height: a stored 70 remains 70 whichever unit is chosen.
        radioGroupHeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioCentimeters:
                        sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();
                        HeightPicker.setMinValue(80);
                        HeightPicker.setMaxValue(200);
                        break;
                    case R.id.radioInches:
                        sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();
                        HeightPicker.setMinValue(30);
                        HeightPicker.setMaxValue(96);
                        break;
                }
            }
        });

        // Weight units work the same way: stored weight is not converted, only the unit code and
        // the picker range change, 20 to 200 for kilograms and 44 to 440 for pounds.
        radioGroupWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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

        // The age row highlights itself in cyan with the bottom border, resets the other two rows
        // to black, shows only the profile container and sets the title to match.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age.setBackgroundResource(R.drawable.border_bottom2);
                ((TextView)age.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorMaterialCyan));
                ((ImageView)age.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorMaterialCyan), PorterDuff.Mode.SRC_IN);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                ((ImageView)weight.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                ((TextView)weight.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ((ImageView)height.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                ((TextView)height.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                containerProfile.setVisibility(View.VISIBLE);
                containerInfo.setVisibility(View.GONE);
                continerSettings.setVisibility(View.GONE);
                Title.setText("Set Profile");
            }
        });
        // The weight row highlights itself, resets the others and shows only the settings
        // container.
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight.setBackgroundResource(R.drawable.border_bottom2);
                ((ImageView)weight.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorMaterialCyan), PorterDuff.Mode.SRC_IN);
                ((TextView)weight.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorMaterialCyan));
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                ((TextView)age.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                ((ImageView)age.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                ((ImageView)height.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                ((TextView)height.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                containerProfile.setVisibility(View.GONE);
                containerInfo.setVisibility(View.GONE);
                continerSettings.setVisibility(View.VISIBLE);
                Title.setText("Settings");
            }
        });
        // The height row highlights itself, resets the others and shows only the info container.
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                height.setBackgroundResource(R.drawable.border_bottom2);
                ((ImageView)height.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorMaterialCyan), PorterDuff.Mode.SRC_IN);
                ((TextView)height.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorMaterialCyan));
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                ((ImageView)weight.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                ((TextView)weight.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                ((TextView)age.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                ((ImageView)age.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                containerProfile.setVisibility(View.GONE);
                containerInfo.setVisibility(View.VISIBLE);
                continerSettings.setVisibility(View.GONE);
                Title.setText("Info");
            }
        });

        sharedPreferences.getBoolean("firstrun",true);

        return v;
    }

    /**
     * After the ad closes, another is loaded so the remove-ads dialog has one ready, unless a
     * reward has already cleared "isdisabled".
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(sharedPreferences.getBoolean("isdisabled",true)){
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Storing false hides the remove-ads icon and stops ad loading on the next build. The
        // AdReceiver broadcast fires INTERVAL_HALF_DAY, 12 hours, after now. A later reward gets
        // an equal PendingIntent, and AlarmManager.set with it replaces the earlier alarm,
        // restarting the 12 hours.
        sharedPreferences.edit().putBoolean("isdisabled",false).commit();
        Intent intent=new Intent(getContext(), AdReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),(int) 234324243, intent,0);
        AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
        // Finishing the host and starting its original intent rebuilds every fragment, so the new
        // flag takes effect on screen at once.
        Intent intent1 = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent1);
    }

    /**
     * The remaining listener callbacks are required by RewardedVideoAdListener and do nothing
     * here.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
}
