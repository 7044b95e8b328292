/*
 * Shows the saved readings in one of two list views that are filled from the same DatabaseHandler
 * query. It also hosts a settings panel with a daily reminder alarm, erase-all, share, rate and a
 * rewarded-video offer that turns ads off for twelve hours. onCreateView inflates the layout,
 * reads shared preferences and wires every button and list listener, then loads bplogs and builds
 * one adapter per list over that same list. Both lists index their clicks into bplogs, so after
 * any delete the list is re-read and both adapters are rebuilt together to keep positions aligned.
 * The fragment registers with its TabbedMain host in onAttach, reloads in onDataUpdate when told
 * data changed, and unregisters in onDestroy.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Implements TabbedMain.DataUpdateListener to receive onDataUpdate calls, and
 * RewardedVideoAdListener, of whose callbacks only onRewardedVideoAdClosed and onRewarded do any
 * work.
 */
public class RecordsFragment extends Fragment implements TabbedMain.DataUpdateListener,RewardedVideoAdListener {
    /**
     * Created once in onCreateView. The noads dialog shows it, and onRewardedVideoAdClosed
     * requests a new ad while ads are still enabled.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Readings last read from the database. The position argument of every list click handler
     * indexes into this list, so it is replaced, not edited in place, together with both adapters
     * after each reload.
     */
    public List<BloodPressure> bplogs = new ArrayList<>();
    TextView nodata;
    /**
     * listView is paired with adapter and listView1 with adapter1. Only one of the two is visible
     * at a time.
     */
    public ListView listView;
    public ListView listView1;
    public CustomNewListAdapter adapter;
    public CustomListAdapter adapter1;
    ImageView change;
    ImageView setting;
    /**
     * True while listView is the visible list. The change button flips it and stores the opposite
     * state under "detailview".
     */
    boolean changebool = true;
    /**
     * True while the records container is shown rather than the settings panel.
     */
    boolean changeboolsetting = true;
    TextView title;
    LinearLayout datacontainer,settingcontainer;
    LinearLayout Reminder,Erase,Share,Moreapp,Rate;
    /**
     * Opened in onCreateView from the private "mypref" file. The ad callbacks also read it, so
     * they rely on onCreateView having run first.
     */
    SharedPreferences sharedPreferences ;
    String Agepref="AGE";
    String Weightpref="WEIGHT";
    String Heightpref="HEIGHT";
    String WeightUnitPref="WEIGHTUNIT";
    String HeightUnitPref="HEIGHTUNIT";
    String RecordUpdated="RECORD";
    ImageView noads;
    @Override
    public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

    /**
     * Builds the whole screen in one pass. It inflates views, starts the ad state, attaches every
     * listener, and only then loads the readings and picks which list to show from the
     * "detailview" preference.
     */
    @Nullable
    @Override


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);

        sharedPreferences = getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE);
        //init video ads
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // "isdisabled" defaults to true, which here means ads are still on. A rewarded ad is
        // requested only in that state, so after a reward nothing is loaded.
        if (sharedPreferences.getBoolean("isdisabled",true)){
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
        }
        //Disable/Eanable ads
        noads = view.findViewById(R.id.noads);
        // Hides the offer button once a reward has set "isdisabled" to false; the default is the
        // same as above.
        if (!sharedPreferences.getBoolean("isdisabled",true)){
            noads.setVisibility(View.GONE);
        }
        // The offer dialog holds no reward logic of its own: "Watch Video Ad" only calls show(),
        // and the result arrives later through onRewarded.
        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Remove ads for 12 hours?");


                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Watch Video Ad", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRewardedVideoAd.show();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();


                    }
                });
                alertDialog.show();            }
        });
        title = view.findViewById(R.id.title);
        datacontainer= view.findViewById(R.id.containerData);
        settingcontainer= view.findViewById(R.id.containerSetting);
        Reminder= view.findViewById(R.id.reminder);
        Erase= view.findViewById(R.id.erase);
        Rate= view.findViewById(R.id.rate);
        Moreapp= view.findViewById(R.id.more);
        Share= view.findViewById(R.id.share);
        // One Date shared by every reminder dialog opened from this view. The time picker changes
        // its hour and minute, so a later opening with no stored time shows the last picked time
        // instead of the current one.
        final Date finalNewDate = new Date();

        // One handler shared by the erase and delete listeners below; onDataUpdate creates its
        // own.
        final DatabaseHandler db = new DatabaseHandler(getContext());
        // Reminder dialog: it loads the saved state from preferences and lets the user pick a
        // time. On save it either schedules a repeating daily alarm or cancels it.
        Reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog mydialog = new Dialog(getContext());

                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.reminderdialog);
                TextView t = mydialog.findViewById(R.id.textclose1);
                final TextInputEditText txtime = mydialog.findViewById(R.id.time_id);
                // Display format for the first showing when no time is stored: 12-hour clock with
                // AM/PM marker.
                final SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aa");
                Switch s= mydialog.findViewById(R.id.reminderswitch);
                // Starts at the current moment. A stored or picked hour and minute overwrite its
                // time fields, while the date and seconds stay those of now.
                final Calendar calendar = Calendar.getInstance();
                // One-element array so the anonymous switch listener can change a value that the
                // save button reads later; a plain local would have to be final. "alarm" defaults
                // to true, so a first opening shows the switch on.
                final boolean[] istrue = {sharedPreferences.getBoolean("alarm",true)};
                if(!sharedPreferences.getBoolean("alarm",true)){
                    s.setChecked(false);
                }
                else {
                    s.setChecked(true);
                }
                // Registered after setChecked, so the initial state set above does not pass
                // through it and the time field starts enabled either way. Toggling only changes
                // istrue; nothing is saved until the save button is pressed.
                s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            txtime.setEnabled(true);
                            istrue[0] =true;
                        }
                        else {
                            txtime.setEnabled(false);
                            istrue[0]=false;
                        }
                    }
                });
                Button b= mydialog.findViewById(R.id.savebtn);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch state at save time decides between scheduling and cancelling.
                        if (istrue[0]){
                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);


                            // Both branches use request code 0 with the same explicit intent, so
                            // the cancel branch matches the PendingIntent set here.
                            // FLAG_UPDATE_CURRENT reuses an existing matching one instead of
                            // making a second.
                            final PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            AlarmManager alarm = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
                            // Moves a time already past today to tomorrow so the first trigger
                            // lies in the future. For example, at 20:00 a chosen 08:30 becomes
                            // 08:30 the next day, and it then repeats every INTERVAL_DAY.
                            if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1);
                            // RTC_WAKEUP fires on wall-clock time and wakes the device if it is
                            // asleep.
                            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY , pIntent);
                            // The hour is stored in 24-hour form from HOUR_OF_DAY. Reopening the
                            // dialog rebuilds calendar from these keys, and commit writes each one
                            // synchronously.
                            sharedPreferences.edit().putInt("hour",calendar.get(Calendar.HOUR_OF_DAY)).commit();

                            sharedPreferences.edit().putInt("minutes",calendar.get(Calendar.MINUTE)).commit();

                            sharedPreferences.edit().putBoolean("alarm",true).commit();

                        }else {
                            // Off branch: it builds an equal PendingIntent only to cancel the
                            // registered alarm. The stored hour and minutes are kept, so the
                            // previous time reappears on the next opening.
                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);

                            final PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarm = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
                            alarm.cancel(pIntent);
                            sharedPreferences.edit().putBoolean("alarm",false).commit();
                        }
                                // Runs after either branch, so saving always closes the dialog.
                                mydialog.dismiss();

                    }
                });
                // A stored time takes precedence over the current one. The text joins the raw ints
                // without padding, so hour 8 and minute 5 show as "8:5", and calendar is set so
                // the picker opens on that time.
                if(sharedPreferences.contains("hour")){
                    txtime.setText(String.valueOf(sharedPreferences.getInt("hour",0)) + ":" + String.valueOf(sharedPreferences.getInt("minutes",0)));
                    calendar.set(Calendar.HOUR_OF_DAY,sharedPreferences.getInt("hour",0));
                    calendar.set(Calendar.MINUTE,sharedPreferences.getInt("minutes",0));

                }else {
                    // No stored time: shows finalNewDate, which is now unless an earlier dialog in
                    // this view picked a time.
                    txtime.setText(formatTime.format(finalNewDate));

                }
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                txtime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on calendar's hour and minute in 12-hour mode (the last
                        // argument is false). Its result updates finalNewDate, calendar and the
                        // text; nothing is scheduled until save.
                        TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                finalNewDate.setHours(hourOfDay);
                                finalNewDate.setMinutes(minute);
                                calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                                calendar.set(Calendar.MINUTE,minute);
                                // After a pick the field shows 24-hour HH:mm, while the first
                                // display uses hh:mm aa.
                                SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
                                txtime.setText(formatTime.format(finalNewDate));
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();

                    }
                });
                mydialog.show();

            }
        });
        //Button changing view to toggle between detailed and simple view
                change = view.findViewById(R.id.change);


                // Switches between the two list layouts and shows a one-time hint on the first
                // tap.
                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // "firstrunrecord" defaults to true. The showcase is posted to appear 300
                        // ms later, and the flag is cleared inside that delayed runnable.
                        if(sharedPreferences.getBoolean("firstrunrecord",true)){
                            final Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sharedPreferences.edit().putBoolean("firstrunrecord",false).commit();
                                            // singleUse with a fixed id also lets the showcase
                                            // library remember the hint was shown, alongside the
                                            // "firstrunrecord" flag.
                                            new MaterialShowcaseView.Builder(getActivity())
                                                    .setTarget(change)
                                                    .setDismissText("GOT IT")
                                                    .setMaskColour(getResources().getColor(R.color.colorAccent))
                                                    .setDismissOnTouch(true).setContentText("Click this icon to change between detailed views and simple row views")
                                                    .setDelay(0).singleUse("twice")
                                                    .show();

                                        }
                                    },300);
                                }
                            });
                        }
                        // With changebool true, listView was visible, so listView1 is shown and
                        // "detailview" true is stored. The stored value is read the next time the
                        // view is created.
                        if (changebool){
                            listView.setVisibility(View.GONE);
                            listView1.setVisibility(View.VISIBLE);
                            changebool=false;
                            sharedPreferences.edit().putBoolean("detailview",true).commit();

                        }
                        else {
                            listView.setVisibility(View.VISIBLE);
                            listView1.setVisibility(View.GONE);
                            changebool=true;
                            sharedPreferences.edit().putBoolean("detailview",false).commit();

                        }
                    }
                });
        setting = view.findViewById(R.id.settings);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the records container and the settings panel and sets the matching
                // title.
                if(changeboolsetting){
                    datacontainer.setVisibility(View.GONE);
                    settingcontainer.setVisibility(View.VISIBLE);
                    title.setText("Settings");
                    changeboolsetting=!changeboolsetting;
                }else {
                    datacontainer.setVisibility(View.VISIBLE);
                    settingcontainer.setVisibility(View.GONE);
                    title.setText("History");
                    changeboolsetting=!changeboolsetting;

                }
            }
        });
        Erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; nothing is deleted unless the positive button is pressed.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete All Records")
                        .setMessage("Are you sure you want to delete All records?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation
                                db.DeleteAllBpLogs();
                                // Notifies the old adapters, then re-reads bplogs instead of
                                // clearing it in place. Both lists get new adapters on that same
                                // new list, so click positions stay aligned.
                                adapter.notifyDataSetChanged();
                                adapter1.notifyDataSetChanged();
                                bplogs = db.GetAllBpLogs();
                                adapter = new CustomNewListAdapter(getActivity(),bplogs);
                                adapter1 = new CustomListAdapter(getActivity(),bplogs);
                                listView.setAdapter(adapter);
                                listView1.setAdapter(adapter1);
                                // Here nodata is only made visible, never hidden; onDataUpdate is
                                // the path that can hide it again.
                                if (bplogs.isEmpty()){
                                    nodata.setVisibility(View.VISIBLE);
                                }
                                ((TabbedMain)getActivity()).dataUpdated();


                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        // Opens the store page for this app's package name with an ACTION_VIEW intent, leaving the
        // choice of app to the system.
        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+getContext().getPackageName())));

            }
        });
        // Sends a plain-text message containing the store link through ACTION_SEND, started
        // directly without a chooser.
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: "+"https://play.google.com/store/apps/details?id="+getContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // Opens the developer's page in the store through an ACTION_VIEW intent.
        Moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio+Team")));

            }
        });


                //Data is here being read through the getallbplogs method in database handler class

                bplogs = db.GetAllBpLogs();

                // Initial load: adapter and adapter1 wrap the same bplogs list, so both lists show
                // the same rows in different layouts.
                adapter = new CustomNewListAdapter(getActivity(),bplogs);
                adapter.notifyDataSetChanged();
                adapter1 = new CustomListAdapter(getActivity(),bplogs);
                adapter1.notifyDataSetChanged();
                //Declaring views and building the adapter
                listView = view.findViewById(R.id.list);
                listView.setAdapter(adapter);
                    listView1 = view.findViewById(R.id.list1);

                listView1.setAdapter(adapter1);
                // "detailview" defaults to true, so a first run shows listView1. changebool is set
                // to match whichever list is visible so the change button's next tap swaps
                // correctly.
                if (!sharedPreferences.getBoolean("detailview",true)){
                    listView1.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    changebool=true;
                }else {
                    listView1.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    changebool=false;

                }
                // Starts as laid out in the XML and is made visible only when the query returned
                // no rows.
                nodata = view.findViewById(R.id.noDataData);
                if (bplogs.isEmpty()){
                    nodata.setVisibility(View.VISIBLE);
                }
                //Handling long click items to delete certain entries from the list

                        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            // Long press asks before deleting. Returning true consumes the event,
                            // so the item click dialog does not open as well.
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                                // The entry is captured now, so the confirmed delete removes the
                                // pressed entry even though bplogs may be replaced in the
                                // meantime.
                                final BloodPressure bp = bplogs.get(position);
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Delete entry")
                                        .setMessage("Are you sure you want to delete this entry?")

                                        // Specifying a listener allows you to take an action before dismissing the dialog.
                                        // The dialog is automatically dismissed when a dialog button is clicked.
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Continue with delete operation
                                                db.deleteBloodpressure(bp);
                                                // Same reload sequence as erase-all: re-read,
                                                // rebuild both adapters, then show nodata if empty.
                                                adapter.notifyDataSetChanged();
                                                adapter1.notifyDataSetChanged();
                                                bplogs = db.GetAllBpLogs();
                                                adapter = new CustomNewListAdapter(getActivity(),bplogs);
                                                adapter1 = new CustomListAdapter(getActivity(),bplogs);

                                                listView.setAdapter(adapter);
                                                listView1.setAdapter(adapter1);
                                                if (bplogs.isEmpty()){
                                                    nodata.setVisibility(View.VISIBLE);
                                                }
                                                ((TabbedMain)getActivity()).dataUpdated();


                                            }
                                        })

                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })

                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                return true;
                            }
                        });

                //Method to show users entry in the listview , itemClick handles the actions to be carried out when user clicks on a certain item

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Details dialog: parses the stored date-time and fills the customdialognew
                    // layout with the reading. It computes BMI from weight and height, converting
                    // units and falling back to 62 kg and 60 in when none are saved, then picks
                    // stage labels from the BMI and the systolic value.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        final BloodPressure bp = bplogs.get(position);
                        // W holds kilograms and H holds metres once the branches below run; both
                        // stay 0 when a unit matches neither case.
                        double H=0,W=0,BMI=0;
                        final Dialog dialog = new Dialog(getContext());
                        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yy");
                        SimpleDateFormat formatDateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aa");
                        // Stays null if parsing fails. In that case the raw stored string goes
                        // into the date field and the time field is left blank.
                        Date date = null;
                        try {
                            date = formatDateTime.parse(bp.GetDateTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.customdialognew);
                        // Transparent window background so only the layout's own shaped background
                        // shows.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView t =  dialog.findViewById(R.id.textclose1);

                        TextView d= dialog.findViewById(R.id.date);
                        TextView time= dialog.findViewById(R.id.time);
                        TextView sys = dialog.findViewById(R.id.sys);
                        TextView diasys = dialog.findViewById(R.id.dia);
                        TextView stage = dialog.findViewById(R.id.stage);
                        LinearLayout back= dialog.findViewById(R.id.back);
                        TextView pulse= dialog.findViewById(R.id.pulse);
                        final TextView weight= dialog.findViewById(R.id.weight);
                        final TextView height= dialog.findViewById(R.id.height);
                        final TextView bmi= dialog.findViewById(R.id.bmi);
                        final TextView stageBmi= dialog.findViewById(R.id.bmistage);
                        // Kilograms are used as is and pounds are divided by 2.2, so 150 lbs gives
                        // about 68.18 kg. A unit other than "kg" or "lbs" leaves both the text and
                        // W untouched.
                        if (bp.GetWeight()!=null){
                       if(bp.GetWeightUnit().equals("kg")){
                            weight.setText(bp.GetWeight()+" KG");
                            W = Float.parseFloat(bp.GetWeight());
                        }
                        else if(bp.GetWeightUnit().equals("lbs")){
                            weight.setText(bp.GetWeight()+ " Lbs.");
                            W = Float.parseFloat(bp.GetWeight())/2.2f;
                        }}
                       else {
                            // No saved weight: 62 kg is both shown and used in the calculation.
                            weight.setText("62 KG");
                            W = 62.0;
                        }
                        // Converted to metres: inches × 2.54 / 100, so 65 in gives 1.651 m;
                        // centimetres / 100.
                        if (bp.GetHeight()!=null){
                        if(bp.GetHeightUnit().equals("inches")){
                            height.setText(bp.GetHeight()+" IN");
                            float p = 2.54f;

                            H = Float.parseFloat(bp.GetHeight())* p /100.0f ;

                        }
                        else if(bp.GetHeightUnit().equals("cm")){
                            height.setText(bp.GetHeight()+ " cm");
                            H = Float.parseFloat(bp.GetHeight())/100.0f;

                        }}
                        else
                        {
                            height.setText("60 IN");
                            // 1.524 m is the metric value of the 60 inches shown: 60 × 2.54 / 100.
                            H = 1.524f;
                        }
                        // For 150 lbs and 65 in: 68.18 / 1.651² = 68.18 / 2.7258 ≈ 25.01. With
                        // both defaults: 62 / 1.524² ≈ 26.69.
                        BMI = W/(H*H);
                        // Unrounded text, replaced by a one-decimal value in whichever band
                        // matches below. Float.compare orders NaN above every value, so a zero
                        // height falls in the last band whether the weight is zero (NaN) or not
                        // (infinity).
                        bmi.setText(String.valueOf(BMI));

                        //W/H^2

                        if (Float.compare((float)BMI, 15.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Very severely underweight");

                        }
                        else if (Float.compare((float)BMI, 15.0f) > 0 && Float.compare((float)BMI, 16.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Severely underweight");

                        }
                        else if (Float.compare((float)BMI, 16.0f) > 0 && Float.compare((float)BMI, 18.5f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Underweight");

                        }
                        else if (Float.compare((float)BMI, 18.5f) > 0 && Float.compare((float)BMI, 25.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Normal");

                        }
                        else if (Float.compare((float)BMI, 25.0f) > 0 && Float.compare((float)BMI, 30.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Overweight");

                        }
                        else if (Float.compare((float)BMI, 30.0f) > 0 && Float.compare((float)BMI, 35.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Obese Class I(Moderately obese)");

                        }
                        else if (Float.compare((float)BMI, 35.0f) > 0 && Float.compare((float)BMI, 40.0f) <= 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Obese Class II(Severely obese)");

                        }
                        else if (Float.compare((float)BMI, 40.0f) > 0)
                        {
                            bmi.setText(String.format("%.1f", BMI));

                            stageBmi.setText("Obese Class III(Very severely obese)");
                        }
                        // The date and time fields are filled from the parsed value when
                        // available, otherwise they fall back as described above.
                        d.setText(date != null ? formatDate.format(date) : bp.GetDateTime());
                        time.setText(date != null ? formatTime.format(date) : "");
                        // Systolic and diastolic get fixed unit suffixes, and the heart-rate
                        // string is shown as stored.
                        sys.setText(bp.GetSystolic() + " MG/dl");
                        diasys.setText(bp.Getdiastolic()+" Mmol/L");
                        pulse.setText(bp.GetHeartrate());
                        //Logic  to determine which stage the user falls in according to its systolic reading
                        double S = Double.parseDouble(bp.GetSystolic());
                        // Systolic bands with inclusive upper bounds: 75 is LOW, 140 is NORMAL,
                        // 141 is BORDER LINE and 201 is HIGH. parseDouble throws
                        // NumberFormatException on non-numeric text, before the dialog is shown.
                        if(S<=75){
                            stage.setText("LOW");
                            back.setBackgroundResource(R.drawable.circularbuttonlow);
                        }else if(S>75 && S<=140){
                            stage.setText("NORMAL");
                            back.setBackgroundResource(R.drawable.circularbuttonoptimal);
                        }else if(S>140&&S<=200){
                            stage.setText("BORDER LINE");
                            back.setBackgroundResource(R.drawable.circularbuttonnorm);
                        }else if(S>200){
                            back.setBackgroundResource(R.drawable.circularbuttonhigh2);
                            stage.setText("HIGH");
                        }
                        //Close button handling
                        t.setOnClickListener(new View.OnClickListener() {
                            // The close label is the only control here that dismisses the dialog.
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();



                    }
                });
        // Same delete-with-confirmation flow as listView's long press; it also rebuilds both
        // adapters so the hidden list stays in step.
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is captured before the dialog so the pressed row is the one deleted.
                final BloodPressure bp = bplogs.get(position);

                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation
                                db.deleteBloodpressure(bp);
                                // Re-reads the readings and sets fresh adapters on both lists,
                                // then shows nodata if the new list is empty.
                                adapter.notifyDataSetChanged();
                                adapter1.notifyDataSetChanged();
                                bplogs = db.GetAllBpLogs();
                                adapter = new CustomNewListAdapter(getActivity(),bplogs);
                                listView.setAdapter(adapter);

                                adapter1 = new CustomListAdapter(getActivity(),bplogs);

                                listView1.setAdapter(adapter1);
                                if (bplogs.isEmpty()){
                                    nodata.setVisibility(View.VISIBLE);
                                }
                                ((TabbedMain)getActivity()).dataUpdated();


                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                return true;
            }
        });

            // Same details dialog as listView's item click, including the BMI defaults and the
            // systolic bands.
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final BloodPressure bp = bplogs.get(position);
                    final Dialog dialog = new Dialog(getContext());
                    SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yy");
                    SimpleDateFormat formatDateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                    SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aa");
                    Date date = null;
                    // W in kilograms and H in metres, both staying 0 for an unmatched unit.
                    double H=0,W=0,BMI=0;

                    try {
                        date = formatDateTime.parse(bp.GetDateTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialognew);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView t =  dialog.findViewById(R.id.textclose1);

                    TextView d= dialog.findViewById(R.id.date);
                    TextView time= dialog.findViewById(R.id.time);
                    TextView sys = dialog.findViewById(R.id.sys);
                    TextView diasys = dialog.findViewById(R.id.dia);
                    TextView stage = dialog.findViewById(R.id.stage);
                    LinearLayout back= dialog.findViewById(R.id.back);
                    TextView pulse= dialog.findViewById(R.id.pulse);
                    final TextView weight= dialog.findViewById(R.id.weight);
                    final TextView height= dialog.findViewById(R.id.height);
                    final TextView bmi= dialog.findViewById(R.id.bmi);
                    final TextView stageBmi= dialog.findViewById(R.id.bmistage);
                    // Same unit conversion as the other list: pounds / 2.2, kilograms unchanged,
                    // 62 kg when no weight is saved.
                    if (bp.GetWeight()!=null){
                        if(bp.GetWeightUnit().equals("kg")){
                            weight.setText(bp.GetWeight()+" KG");
                            W = Float.parseFloat(bp.GetWeight());
                        }
                        else if(bp.GetWeightUnit().equals("lbs")){
                            weight.setText(bp.GetWeight()+ " Lbs.");
                            W = Float.parseFloat(bp.GetWeight())/2.2f;
                        }}
                    else {
                        weight.setText("62 KG");
                        W = 62.0;
                    }
                    // Inches × 2.54 / 100 or centimetres / 100. The 1.524 m default matches the 60
                    // inches shown.
                    if (bp.GetHeight()!=null){
                        if(bp.GetHeightUnit().equals("inches")){
                            height.setText(bp.GetHeight()+" IN");
                            float p = 2.54f;

                            H = Float.parseFloat(bp.GetHeight())* p /100.0f ;

                        }
                        else if(bp.GetHeightUnit().equals("cm")){
                            height.setText(bp.GetHeight()+ " cm");
                            H = Float.parseFloat(bp.GetHeight())/100.0f;

                        }}
                    else
                    {
                        height.setText("60 IN");
                        H = 1.524f;
                    }
                 // Weight over height squared. For example, 80 kg and 180 cm give 80 / 3.24 ≈
                 // 24.69, which is Normal.
                 BMI = W/(H*H);
                bmi.setText(String.valueOf(BMI));

                    //W/H^2

                    if (Float.compare((float)BMI, 15.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                                stageBmi.setText("Very severely underweight");

                    }
                    else if (Float.compare((float)BMI, 15.0f) > 0 && Float.compare((float)BMI, 16.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Severely underweight");

                    }
                    else if (Float.compare((float)BMI, 16.0f) > 0 && Float.compare((float)BMI, 18.5f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Underweight");

                    }
                    else if (Float.compare((float)BMI, 18.5f) > 0 && Float.compare((float)BMI, 25.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Normal");

                    }
                    else if (Float.compare((float)BMI, 25.0f) > 0 && Float.compare((float)BMI, 30.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Overweight");

                    }
                    else if (Float.compare((float)BMI, 30.0f) > 0 && Float.compare((float)BMI, 35.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Obese Class I(Moderately obese)");

                    }
                    else if (Float.compare((float)BMI, 35.0f) > 0 && Float.compare((float)BMI, 40.0f) <= 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Obese Class II(Severely obese)");

                    }
                    else if (Float.compare((float)BMI, 40.0f) > 0)
                    {
                        bmi.setText(String.format("%.1f", BMI));

                        stageBmi.setText("Obese Class III(Very severely obese)");
                    }
                    d.setText(date != null ? formatDate.format(date) : bp.GetDateTime());
                    time.setText(date != null ? formatTime.format(date) : "");
                    sys.setText(bp.GetSystolic() + " MG/DL");
                    diasys.setText(bp.Getdiastolic()+" Mmol/L");
                    pulse.setText(bp.GetHeartrate());
                    double S = Double.parseDouble(bp.GetSystolic());
                    // Systolic bands: 75 and below LOW, up to 140 NORMAL, up to 200 BORDER LINE,
                    // above 200 HIGH.
                    if(S<=75){
                        stage.setText("LOW");
                        back.setBackgroundResource(R.drawable.circularbuttonlow);
                    }else if(S>75 && S<=140){
                        stage.setText("NORMAL");
                        back.setBackgroundResource(R.drawable.circularbuttonoptimal);
                    }else if(S>140&&S<=200){
                        stage.setText("BORDER LINE");
                        back.setBackgroundResource(R.drawable.circularbuttonnorm);
                    }else if(S>200){
                        back.setBackgroundResource(R.drawable.circularbuttonhigh2);
                        stage.setText("HIGH");
                    }
                    //Close button handling
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();


                }
            });

        // Both lists already have adapters at this point; this only requests a redraw.
        listView.invalidate();
        listView1.invalidate();
        return view;

    }

    /**
     * Called by the TabbedMain host through DataUpdateListener. It re-reads with its own
     * DatabaseHandler and rebuilds both adapters on the new list. Unlike the delete handlers, it
     * sets nodata both ways. It uses listView and nodata, so it needs onCreateView to have run.
     */
    @Override
        //Method to refresh the list after any update in the datas happens.
        public void onDataUpdate() {

        DatabaseHandler db = new DatabaseHandler(getContext());
        bplogs = db.GetAllBpLogs();

        adapter = new CustomNewListAdapter(getActivity(),bplogs);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
            adapter1 = new CustomListAdapter(getActivity(),bplogs);
            adapter1.notifyDataSetChanged();
            listView1.setAdapter(adapter1);
            nodata.setVisibility(bplogs.isEmpty() ? View.VISIBLE : View.GONE);

    }



    /**
     * The cast assumes the host is a TabbedMain and throws ClassCastException otherwise.
     * Registration lasts until onDestroy.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        ((TabbedMain) activity).registerDataUpdateListener(this);

    }

    /**
     * Unregisters after super.onDestroy, relying on getActivity still returning the TabbedMain
     * host at this point.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        ((TabbedMain) getActivity()).unregisterDataUpdateListener(this);

    }
    /**
     * Left empty, like the other callbacks without a body; only close and reward do any work.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Loads the next video after one closes, but only while ads remain enabled. After a reward
     * "isdisabled" is false, so nothing loads.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (sharedPreferences.getBoolean("isdisabled",true)){
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
        }
    }

    /**
     * Turns ads off and schedules a one-shot AdReceiver broadcast 12 × 60 × 60 × 1000 = 43,200,000
     * ms, or 12 hours, later. It then restarts the host activity with its own intent so the view
     * is rebuilt with the offer button hidden.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // commit writes synchronously, so the restarted activity already reads false.
        sharedPreferences.edit().putBoolean("isdisabled",false).commit();
        Intent intent = new Intent(getContext(), AdReceiver.class);

        final PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 234324243,
                intent, 0);
        // set, not setRepeating: the broadcast fires once, and RTC_WAKEUP wakes the device for it.
        AlarmManager alarm = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);

        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+12*60*60*1000 , pIntent);

        // Keeps the activity's launch intent before finishing it, then starts a new instance from
        // it. startActivity needs the fragment still attached at that moment.
        Intent mIntent = getActivity().getIntent();
        getActivity().finish();

        startActivity(mIntent);



    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
