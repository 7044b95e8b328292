/*
 * Collects the user's age during set-up. A 0–100 picker starts at the stored AGE (50 if none) and
 * writes each change to mypref straight away; Next then leaves for Congrats.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

//Set-up step: asks the age, then Congrats ends the set-up
public class Age extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    public static final String mypreference = "mypref";
    public static final String Agepref = "AGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age);
        sharedPreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        NumberPicker AgePicker = (NumberPicker) findViewById(R.id.npAge);
        AgePicker.setMinValue(0);
        AgePicker.setMaxValue(100);
        // Only a change is saved: if the user never moves the picker, AGE stays unset and the 50
        // shown here is never stored.
        AgePicker.setValue(sharedPreferences.getInt(Agepref, 50));
        AgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // commit() writes synchronously, so the value is on disk before Next can be
                // pressed.
                sharedPreferences.edit().putInt(Agepref, newVal).commit();
            }
        });
        ImageView Next = (ImageView) findViewById(R.id.nextButton);
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first so that Back from Congrats does not return to this step.
                finish();
                startActivity(new Intent(Age.this, Congrats.class));
            }
        });
    }
}
