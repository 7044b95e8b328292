/*
 * Provides a fragment for entering a glucose reading, recording it with a timestamp and the stored
 * height and weight, and showing a one-time profile dialog on first launch. onCreateView wires
 * every listener. Two mirrored text watchers keep the mg/dL field (etSys) and the mmol/L field
 * (etDia) converted into each other. Date and time pickers change the shared NewDate field in
 * place. The save button checks the values, writes a BloodPressure row through DatabaseHandler and
 * switches TabbedMain to its second tab. Unit, height, weight and date-of-birth choices are kept
 * in the "mypref" SharedPreferences, which the profile dialog writes and the save handler reads.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Nearly all state lives in fields, because anonymous listeners made in onCreateView read and
 * write them long after that method returns. NewDate is the timestamp that gets saved, and each
 * picker callback mutates it.
 */
public class AddDataNewFragment extends Fragment {

    /**
     * Preference key under which the date of birth is stored as a day/month/year string.
     */
    private static final String Dobpref = "dob";
    EditText etSys, etDia, etPul;
    LinearLayout dateLayout, datetime, pulLayout;
    Button Save, Save1;
    TextInputLayout datelayout, timelayout;
    TextInputEditText txdate, txtime;
    /**
     * Hold the date the pickers open on. Each click on a date field overwrites them with today's
     * date, so a picker never opens on the last choice.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Starting hour and minute for the time pickers, taken from the clock when the picker opens.
     */
    private int mHour, mMinute;
    DatabaseHandler db;
    ImageView datecancel;
    ScrollView scrollView;
    TextView tvDate, tvTime, tvAverageBP, tvSdBp, map, pulsePressure;
    SharedPreferences sharedPreferences;
    /**
     * Kept in fields so each watcher can detach and reattach the other one while it rewrites the
     * other field.
     */
    TextWatcher systextwatcher, diatextwatcher;
    String Weightpref = "WEIGHT";
    String Heightpref = "HEIGHT";
    String WeightUnitPref = "WEIGHTUNIT";
    String HeightUnitPref = "HEIGHTUNIT";
    /**
     * Filled from preferences on each save. If the unit key is missing they keep the values from
     * the previous save, or 0 before any save.
     */
    double heightValue = 0;
    double weightValue = 0;
    String heightunit = "", weightunit = "";
    private Date NewDate = null;
    final String[] points = {".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
    final String[] units = {"kgs", "lbs"};



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, seeds the date and time fields with the current moment and attaches the
     * focus, text, picker and save listeners. On first run it also builds and shows the profile
     * dialog. Every listener shares the fields above, so the wiring order matters: SetTodayDate
     * runs after txdate and txtime are filled and replaces NewDate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_adddatanew, container, false);
        // The same "mypref" file holds the unit codes, height, weight, date of birth and the
        // pulsetlater and firstrun flags used below.
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        dateLayout = (LinearLayout) view.findViewById(R.id.datelayout);
        tvDate = (TextView) view.findViewById(R.id.tvdate);
        tvTime = (TextView) view.findViewById(R.id.tvtime);
        datecancel = (ImageView) view.findViewById(R.id.datecancel);
        datetime = (LinearLayout) view.findViewById(R.id.datetime);
        pulLayout = (LinearLayout) view.findViewById(R.id.pulselayout);
        NewDate = new Date();
        etSys = (EditText) view.findViewById(R.id.etsys);
        etDia = (EditText) view.findViewById(R.id.etdia);
        etPul = (EditText) view.findViewById(R.id.etpul);
        Save = (Button) view.findViewById(R.id.save);
        Save1 = (Button) view.findViewById(R.id.save1);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        datelayout = (TextInputLayout) view.findViewById(R.id.date_layout);
        timelayout = (TextInputLayout) view.findViewById(R.id.time_layout);
        txdate = (TextInputEditText) view.findViewById(R.id.date_id);
        txtime = (TextInputEditText) view.findViewById(R.id.time_id);


        // "hh" and "aa" give 12-hour time with an AM/PM marker, so 14:05 is shown as 02:05 PM.
        // Both formatters use the default locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        txtime.setText(sdf1.format(NewDate));
        txdate.setText(sdf.format(NewDate));


        txdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // These assignments target the fields. Inside onDateSet the parameter year shadows
                // the field.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, so +1 is added for display.
                                // March 5 arrives as monthOfYear 2 and is shown as 5/3/2024,
                                // without zero padding.
                                txdate.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                                // Date.setYear takes years since 1900, hence the subtraction. Hour
                                // and minute of NewDate are left unchanged.
                                NewDate.setMonth(monthOfYear);
                                NewDate.setYear(year - 1900);
                                NewDate.setDate(dayOfMonth);
                            }
                        }, year, month, day);
                // The picker cannot go past the current moment, so future readings cannot be
                // chosen.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();

            }
        });

        txtime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);


                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Only the hour and minute change. The date part set by the date picker
                        // stays as it was.
                        NewDate.setHours(selectedHour);
                        NewDate.setMinutes(selectedMinute);
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                        txtime.setText(sdf.format(NewDate));

                    }
                }, mHour, mMinute, false);
                // requestWindowFeature has to be called before show, or the title removal does not
                // take effect.
                mTimePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mTimePicker.show();
            }
        });

        etSys.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While a field has focus its hint is cleared and its background is tinted with
                // the accent colour. On focus loss the sample hint comes back and the tint is
                // removed.
                if (hasFocus) {
                    etSys.setHint("");
                    etSys.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

                } else {
                    etSys.setHint("120");
                    etSys.getBackground().setColorFilter(null);

                }
            }
        });


        etDia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDia.setHint("");
                    etDia.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

                } else {
                    etDia.setHint("7.8");
                    etDia.getBackground().setColorFilter(null);

                }
            }
        });


        etPul.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etPul.setHint("");
                    etPul.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

                } else {
                    etPul.getBackground().setColorFilter(null);
                    etPul.setHint("72");

                }
            }
        });


        systextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detaching diatextwatcher first means the etDia.setText below does not fire it.
                // Otherwise it would write back into etSys, and the two fields would keep updating
                // each other.
                etDia.removeTextChangedListener(diatextwatcher);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches needs the whole string to match, so only a lone "." is treated like
                // empty. That text cannot be parsed yet, so the other field is cleared instead.
                if(etSys.getText().toString().isEmpty() || etSys.getText().toString().matches("\\."))
                {
                    etDia.setText("");
                }
                else {
                    // mg/dL to mmol/L
                    float mmol = Float.parseFloat(etSys.getText().toString()) / 18;
                    // Locale.US forces a '.' decimal separator, so the other watcher's
                    // Float.parseFloat can read the text back on any device locale.
                    etDia.setText(String.format(Locale.US, "%.1f", mmol));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reattaches the mirror watcher once this edit is complete, so typing in etDia
                // converts again.
                etDia.addTextChangedListener(diatextwatcher);
                if(!etSys.getText().toString().isEmpty() && !etSys.getText().toString().matches("\\.")) {
                    // Only an inline error is shown here, and typing is not blocked. Values from
                    // 40 to 400 mg/dL clear the error. The save handler has its own limits.
                    if (Double.parseDouble(etSys.getText().toString()) < 40) {
                        etSys.setError("MG/DL value cannot be less than 40 MG/DL");
                    } else if(Double.parseDouble(etSys.getText().toString())>400) {
                        etSys.setError("MG/DL value cannot be Greater than 999 MG/DL");
                    }
                    else
                    {
                        etSys.setError(null);
                    }
                }

            }
        };

        etSys.addTextChangedListener(systextwatcher);

        diatextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Mirror of systextwatcher: etSys is detached so the write-back below does not
                // bounce into etDia.
                etSys.removeTextChangedListener(systextwatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etDia.getText().toString().isEmpty() || etDia.getText().toString().matches("\\."))
                {
                    etSys.setText("");
                }
                else
                {
                    // mmol/L to mg/dL
                    float mmol = Float.parseFloat(etDia.getText().toString()) * 18;
                    etSys.setText(String.format(Locale.US, "%.1f", mmol));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                etSys.addTextChangedListener(systextwatcher);
                if(!etDia.getText().toString().isEmpty() && !etDia.getText().toString().matches("\\.")) {
                    // 2.22 and 22.2 mmol/L are 39.96 and 399.6 mg/dL, roughly the 40–400 window
                    // used by the etSys watcher.
                    if (Double.parseDouble(etDia.getText().toString()) > 22.2) {
                        etDia.setError("Mmol/L value cannot be greater than 55 Mmol/L");
                    } else if(Double.parseDouble(etDia.getText().toString())<2.22) {
                        etDia.setError("Mmol/L value cannot be less than 2 Mmol/L");
                    }
                    else
                    {
                        etDia.setError(null);
                    }
                }
            }
        };

        etDia.addTextChangedListener(diatextwatcher);
        // The pulse watcher only validates. Nothing is converted, so it needs no detach and
        // reattach step.
        etPul.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The error is set only for non-empty text. Clearing the field leaves any earlier
                // error in place.
                if(!etPul.getText().toString().isEmpty()) {
                    if (Double.parseDouble(etPul.getText().toString()) > 200) {
                        etPul.setError("Pulse value cannot be greater than 200");
                    } else if(Double.parseDouble(etPul.getText().toString())<40) {
                        etPul.setError("pulse value cannot be less than 40");
                    }
                    else
                    {
                        etPul.setError(null);
                    }
                }
            }
        });
        db = new DatabaseHandler(getContext());
        // Fetched once and reused by every save for a 50 ms vibration.
        final Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        Save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weight unit code 1 means kg, and any other stored code means lbs. The profile
                // dialog's weight spinner writes 1 for KGs and 0 for LBs.
                if(sharedPreferences.contains(WeightUnitPref)) {
                    if (sharedPreferences.getInt(WeightUnitPref, -1) == 1) {
                        weightunit = "kg";

                        weightValue = sharedPreferences.getInt(Weightpref, 0);
                    }
                    else {
                        weightunit = "lbs";

                        weightValue = sharedPreferences.getInt(Weightpref, 0);
                    }
                }
                // Height unit code 0 means cm and 1 means inches. The profile dialog's height
                // spinner writes 1 for Inches and 0 for cm. The stored int is widened, so 65
                // becomes 65.0.
                if(sharedPreferences.contains(HeightUnitPref)) {
                    if (sharedPreferences.getInt(HeightUnitPref, -1) == 0) {
                        heightunit = "cm" ;

                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    }
                    else
                    if (sharedPreferences.getInt(HeightUnitPref, -1) == 1) {
                        heightunit = "inches" ;

                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    }
                    else {
                        heightunit = "inchesss" ;

                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    }
                }
                // Records are stored with a four-digit year and 12-hour time, for example
                // "05/03/2024 02:05 PM", in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                // pulsetlater defaults to true, the same default used to hide the pulse row below.
                // In that mode pulse is neither required nor range-checked, and whatever etPul
                // holds is saved.
                if (sharedPreferences.getBoolean("pulsetlater", true)) {

                    if (etSys.getText().toString().matches("") || etDia.getText().toString().matches("")) {
                        Toast.makeText(getContext(), "Enter All values to add record", Toast.LENGTH_SHORT).show();
                    } else if ((Double.parseDouble(etDia.getText().toString()) > 55.5) || (Double.parseDouble(etDia.getText().toString()) < 2.22) || (Double.parseDouble(etSys.getText().toString()) > 999) || (Double.parseDouble(etSys.getText().toString()) < 40)) {
                        Toast.makeText(getContext(), "Please Enter values in Range", Toast.LENGTH_SHORT).show();
                    } else {
                        // Constructor order is pulse, mg/dL, mmol/L, timestamp, height, height
                        // unit, weight, weight unit. Height is written with Double.toString (65
                        // becomes "65.0"), and weight with one decimal in US format (70 becomes
                        // "70.0").
                        db.addBP(new BloodPressure(etPul.getText().toString(), etSys.getText().toString(), etDia.getText().toString(), sdf.format(NewDate),Double.toString(heightValue),heightunit,String.format(Locale.US, "%.1f",weightValue),weightunit));
                        vibe.vibrate(50);
                        // After the row is written, TabbedMain is told that data changed and tab
                        // index 1 is selected. This handler therefore only works inside a
                        // TabbedMain activity.
                        Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();
                        ((TabbedMain) getActivity()).dataUpdated();

                        ((TabLayout) ((TabbedMain) getActivity()).findViewById(R.id.tabs)).getTabAt(1).select();
                        // Clearing etSys fires its watcher, which also clears etDia. The explicit
                        // clears still leave every field empty for the next entry.
                        etSys.setText("");
                        etDia.setText("");
                        etPul.setText("");
                    }

                } else {

                    // Same flow as the branch above, except that pulse is required and must be
                    // between 40 and 200.
                    if (etSys.getText().toString().matches("") || etDia.getText().toString().matches("") || etPul.getText().toString().matches("")) {
                        Toast.makeText(getContext(), "Enter All values to add record", Toast.LENGTH_SHORT).show();
                    } else if ((Double.parseDouble(etPul.getText().toString()) > 200) || (Double.parseDouble(etPul.getText().toString()) < 40) || (Double.parseDouble(etDia.getText().toString()) > 55.5) || (Double.parseDouble(etDia.getText().toString()) < 2.22) || (Double.parseDouble(etSys.getText().toString()) > 999) || (Double.parseDouble(etSys.getText().toString()) < 40)) {
                        Toast.makeText(getContext(), "Please Enter values in Range", Toast.LENGTH_SHORT).show();
                    } else {
                        db.addBP(new BloodPressure(etPul.getText().toString(), etSys.getText().toString(), etDia.getText().toString(), sdf.format(NewDate),Double.toString(heightValue),heightunit,String.format(Locale.US, "%.1f",weightValue),weightunit));
                        vibe.vibrate(50);
                        Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();
                        ((TabbedMain) getActivity()).dataUpdated();

                        ((TabLayout) ((TabbedMain) getActivity()).findViewById(R.id.tabs)).getTabAt(1).select();
                        etSys.setText("");
                        etDia.setText("");
                        etPul.setText("");
                    }
                }
            }
        });


        pulsePressure = (TextView) view.findViewById(R.id.pp);
        map = (TextView) view.findViewById(R.id.map);


        datecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the date row to a transparent background and hides the cancel icon.
                // Together these undo the highlight set after a custom date is picked.
                dateLayout.setBackgroundColor(Color.parseColor("#00000000"));
                datecancel.setVisibility(View.GONE);
                NewDate = new Date();
                // NewDate is already replaced by SetTodayDate, so the assignment just above gives
                // the same result.
                SetTodayDate();
            }
        });


        // Runs after txdate and txtime were formatted from the first NewDate and swaps in a fresh
        // Date. Later picker callbacks read the field, so they change this new instance.
        SetTodayDate();


        // Chains the two pickers: the time picker opens only after a date is chosen, so cancelling
        // the date dialog leaves NewDate unchanged.
        datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                NewDate.setMonth(monthOfYear);
                                NewDate.setYear(year-1900);
                                NewDate.setDate(dayOfMonth);

                                // "dd MMM yyyy" uses the default locale's month abbreviation. The
                                // trailing comma separates the date from the time label next to
                                // it.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                                    tvDate.setText(sdf.format(NewDate) + ",");
                                dateLayout.setBackgroundResource(R.drawable.round_backgroundgrey);
                                datecancel.setVisibility(View.VISIBLE);
                                // Uses the Calendar c captured when the row was clicked, so the
                                // time picker starts at that moment, not at the time the date was
                                // confirmed.
                                mHour = c.get(Calendar.HOUR_OF_DAY);
                                mMinute = c.get(Calendar.MINUTE);


                                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {


                                        NewDate.setHours(selectedHour);
                                        NewDate.setMinutes(selectedMinute);
                                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                                        tvTime.setText(sdf.format(NewDate));
                                    }
                                }, mHour, mMinute, false);
                                mTimePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                mTimePicker.show();
                            }
                        }, year, month, day);
                datePickerDialog.show();
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            }
        });



        // Uses the same pulsetlater flag and default as the save handler, so the pulse row is
        // visible exactly when pulse is required.
        if(sharedPreferences.getBoolean("pulsetlater", true)) {
            pulLayout.setVisibility(View.GONE);
        }
        else
        {
            pulLayout.setVisibility(View.VISIBLE);
        }
        // firstrun defaults to true, so a fresh install shows the profile dialog once. The flag is
        // committed before the dialog is built, so it does not show again even if the user closes
        // it without saving.
        if (sharedPreferences.getBoolean("firstrun", true)) {
            sharedPreferences.edit().putBoolean("firstrun", false).commit();

            final Dialog mydialog = new Dialog(getContext());
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.setContentView(R.layout.profile_fullscreen_dialog);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The close text and the toolbar's back arrow both just dismiss the dialog. Height,
            // weight and unit choices are already stored as they change.
            TextView close = (TextView) mydialog.findViewById(R.id.textclose);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mydialog.dismiss();
                }
            });


            Toolbar toolbar = (Toolbar) mydialog.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.arrow1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mydialog.dismiss();
                }
            });
            toolbar.setTitle("Set Profile");

            Spinner heightspin = (Spinner) mydialog.findViewById(R.id.heightspin);
            Spinner weightspin = (Spinner) mydialog.findViewById(R.id.weightspin);
            Button Save =(Button)mydialog.findViewById(R.id.save);
            final Date mydate =new Date();
            ImageView datepop =(ImageView)mydialog.findViewById(R.id.datepop);
            final EditText EdAge = (EditText) mydialog.findViewById(R.id.edAge);
            final EditText EdHeight =(EditText)mydialog.findViewById(R.id.edheight);
            final EditText EdWeight =(EditText)mydialog.findViewById(R.id.edweight);


            SimpleDateFormat dobFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date date1 = new Date();
            try
            {
                // With no stored date of birth, or text that does not fit dd/MM/yyyy, parse throws
                // ParseException and date1 stays at the current moment.
                date1 = dobFormat.parse(sharedPreferences.getString(Dobpref, ""));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // A final copy is needed because the anonymous click listener below can only capture
            // final or effectively final locals.
            final Date finalDate1 = date1;
            EdAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());

                    calendar.setTime(finalDate1);
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DATE);
                    int maxYear = cal.get(Calendar.YEAR);
                    int maxMonth = cal.get(Calendar.MONTH);
                    int maxDay = cal.get(Calendar.DATE);

                    // The spinner picker opens on the stored date of birth, or today if there is
                    // none. It allows dates from 1 January 1900 up to today, with zero-based
                    // months as in java.util.Calendar.
                    SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder().context(getContext()).callback(new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.tsongkha.spinnerdatepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            EdAge.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);
                            // Stores an unpadded d/M/yyyy string, for example "5/3/1990".
                            // SimpleDateFormat's dd/MM/yyyy parsing accepts single-digit day and
                            // month, so the parse above reads it back.
                            sharedPreferences.edit().putString(Dobpref,String.valueOf(dayOfMonth)+ "/"
                                    + String.valueOf(monthOfYear + 1)+"/" + String.valueOf(year)).commit();

                        }
                    }).spinnerTheme(R.style.NumberPickerStyle).showTitle(true).showDaySpinner(true).defaultDate(mYear, mMonth, mDay).maxDate(maxYear, maxMonth, maxDay).minDate(1900, 0, 1);
                    builder.build().show();

                }
            });
            // 0 is the default from getInt, so the field is filled only when a height has been
            // stored.
            if (sharedPreferences.getInt(Heightpref, 0) != 0) {

                EdHeight.setText(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
            }

            if (sharedPreferences.getInt(Weightpref, 0) != 0) {
                EdWeight.setText(String.valueOf(sharedPreferences.getInt(Weightpref, 0)));
            }
            // Saving requires all three fields but writes only the date-of-birth text. Height and
            // weight were already committed by their text watchers on every change.
            Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(EdAge.getText().toString().matches("") || EdHeight.getText().toString().matches("") || EdWeight.getText().toString().matches("") )
                    {
                        Toast.makeText(getContext(),"Please Enter all fields",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        sharedPreferences
                                .edit()
                                .putString(Dobpref, EdAge.getText().toString())
                                .commit();
                        Toast.makeText(getContext(),"Profile saved",Toast.LENGTH_SHORT).show();
                        mydialog.dismiss();
                    }
                }
            });


            // Both unit codes are reset to 1 (inches and kg) each time the dialog is built. So the
            // selection code below always picks index 0 on first run.
            sharedPreferences.edit().putInt(HeightUnitPref,1).commit();
            sharedPreferences.edit().putInt(WeightUnitPref,1).commit();


            // List order matters: the spinner listeners map position 0 to code 1 and position 1 to
            // code 0 for both lists.
            List<String> weight = new ArrayList<String>();
            weight.add("KGs");
            weight.add("LBs");

            List<String> height = new ArrayList<String>();
            height.add("Inches");
            height.add("cm");

            final ArrayAdapter<String> weightspinner = new ArrayAdapter(getContext(), R.layout.spinner_item, weight);
            weightspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            weightspin.setAdapter(weightspinner);

            final ArrayAdapter<String> heightspinner = new ArrayAdapter(getContext(), R.layout.spinner_item, height);
            heightspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            heightspin.setAdapter(heightspinner);

            // Turns the stored code back into a spinner index: code 1 selects position 0 and code
            // 0 selects position 1. Any other code leaves the default selection.
            if (sharedPreferences.getInt(WeightUnitPref, -1) == 1) {
                weightspin.setSelection(0);
            } else if (sharedPreferences.getInt(WeightUnitPref, -1) == 0) {
                weightspin.setSelection(1);
            }

            if (sharedPreferences.getInt(HeightUnitPref, -1) == 1) {
                heightspin.setSelection(0);
            } else if (sharedPreferences.getInt(HeightUnitPref, -1) == 0) {
                heightspin.setSelection(1);
            }

            // Shows any stored date of birth. Unless the user edits it, the text required by the
            // Save check comes from here.
            if (!sharedPreferences.getString(Dobpref, "").matches("")) {
                EdAge.setText(sharedPreferences.getString(Dobpref, ""));
            }

            EdWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke commits the field as an int. Clearing the field stores a
                    // default weight of 60 instead of removing the key.
                    if(!s.toString().matches(""))
                    {
                        sharedPreferences.edit().putInt(Weightpref,Integer.valueOf(String.valueOf(s))).commit();
                    }
                    else
                        sharedPreferences.edit().putInt(Weightpref,60).commit();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            EdHeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same as the weight watcher, except that a cleared height field stores 65.
                    if(!s.toString().matches(""))
                    {
                        sharedPreferences.edit().putInt(Heightpref,Integer.valueOf(String.valueOf(s))).commit();
                    }
                    else
                        sharedPreferences.edit().putInt(Heightpref,65).commit();


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });



            // finalDate starts from date1, so it keeps the same fallback when the parse below
            // throws.
            Date finalDate = date1;
            try
            {
                finalDate = sdf1.parse(sharedPreferences.getString(Dobpref, ""));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }


            final Date finalDate2 = finalDate;
            datepop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Calendar c = Calendar.getInstance();
                    // The platform date picker opened from the icon starts on finalDate2 and
                    // cannot go past today.
                    c.setTime(finalDate2);
                    int year1 = c.get(Calendar.YEAR);
                    int month1 = c.get(Calendar.MONTH);
                    int day1 = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // The picked date goes to both EdAge and the Dobpref key in
                                    // the same unpadded d/M/yyyy form as the spinner picker.
                                    mydate.setMonth(monthOfYear);
                                    mydate.setYear(year - 1900);
                                    mydate.setDate(dayOfMonth);
                                    EdAge.setText(dayOfMonth + "/"
                                            + (monthOfYear + 1) + "/" + year);
                                    sharedPreferences.edit().putString(Dobpref,String.valueOf(dayOfMonth)+ "/"
                                            + String.valueOf(monthOfYear + 1)+"/" + String.valueOf(year)).commit();
                                }
                            }, year1, month1, day1);
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    datePickerDialog.show();

                }
            });



            // Position 0 (Inches) stores code 1 and position 1 (cm) stores code 0. These are the
            // codes the save handler reads. Android calls onItemSelected for the initial selection
            // too, so a code is stored even without user input.
            heightspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position == 0) {
                        sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();

                    } else if (position == 1) {

                        sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Position 0 (KGs) stores code 1 and position 1 (LBs) stores code 0. The save handler
            // treats 1 as kg and anything else as lbs.
            weightspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position == 0) {
                        sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();

                    } else if (position == 1) {

                        sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            // Shown only after every listener and adapter is attached, so the first selection
            // events reach the listeners above.
            mydialog.show();

        }

        return view;
    }

    /**
     * Replaces NewDate with a new Date holding the current moment and shows it in the
     * tvDate/tvTime labels in the same formats as the datetime picker. Any date or time picked
     * earlier is discarded. tvDate and tvTime must already be bound, so it can only run after
     * onCreateView has found them.
     */
    public void  SetTodayDate()
    {
        NewDate = new Date();

        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        tvDate.setText(sdf.format(NewDate) + ",");
        tvTime.setText(sdf1.format(NewDate));
    }
}
