/*
 * Builds one compact list_row view per BloodPressure log entry. getView splits each entry's stored
 * date-time text into date and time labels and shows systolic, diastolic and heart rate as plain
 * text. It then sets a circular background drawable on the stage view, chosen from the systolic
 * value. Count and items come straight from the list given to the constructor.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomNewListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private View color;

    private List<BloodPressure> bpLogs;

    public CustomNewListAdapter(Activity activity, List<BloodPressure> bpLogs) {
        this.activity = activity;
        this.bpLogs = bpLogs;

    }

    @Override
    public int getCount() {
        return bpLogs.size();
    }

    @Override
    public Object getItem(int location) {
        return bpLogs.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so an id is tied to the row slot and not to a particular
        // entry.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity
                .getLayoutInflater();
        // a fresh row is inflated every time
        convertView = inflater.inflate(R.layout.list_row, null);
        // Only a background is set on the stage view, so it is looked up as a plain View with no
        // cast.
        color = convertView.findViewById(R.id.stage);
       TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        TextView sys = (TextView) convertView.findViewById(R.id.sys);
        TextView dia = (TextView) convertView.findViewById(R.id.dia);
        TextView pul = (TextView) convertView.findViewById(R.id.pul);



        // getting the log entry for the row
        BloodPressure bp = bpLogs.get(position);
        // getting date
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat outputFormatTime = new SimpleDateFormat("hh:mm aa");
        Date d = null;
        try {
             // The text must match dd/MM/yyyy hh:mm aa; on a parse failure d stays null.
             d = inputFormat1.parse(bp.GetDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, the raw stored text is shown as the date and the time stays empty.
        date.setText(d != null ? inputFormat.format(d) : bp.GetDateTime());
        time.setText(d != null ? outputFormatTime.format(d) : "");

        // Concatenating onto an empty string turns each value into text with no unit suffix.
        sys.setText(""+bp.GetSystolic());
        dia.setText(""+bp.Getdiastolic());
        pul.setText(""+bp.GetHeartrate());
        // Uses the same inclusive-upper-bound ranges as CustomListAdapter; for example 220 exceeds
        // 200, so the stage view gets circularbuttonhigh2.
        double num=Double.parseDouble(bp.GetSystolic());

        // LOW
        if(num<=75){


            color.setBackgroundResource(R.drawable.circularbuttonlow);


        }
        // OPTIMAL
        else if (num > 75 && num <= 140) {



            color.setBackgroundResource(R.drawable.circularbuttonoptimal);

        }

        //BORDER LINE
        else if(num>140 && num<=200){

            color.setBackgroundResource(R.drawable.circularbuttonnorm);

        }
        // HIGH
        else if (num > 200) {

            color.setBackgroundResource(R.drawable.circularbuttonhigh2);

        }

        return convertView;
    }


}
