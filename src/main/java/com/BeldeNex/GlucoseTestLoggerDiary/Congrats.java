/*
 * Marks the first run as finished and then waits for the user to go on to TabbedMain, with a quit
 * dialog on back press. On creation it stores firstrun as false in the private mypref preferences,
 * so the flag is saved before the user taps anything. The next button closes this screen and
 * starts TabbedMain, while the back button opens viewDialog1 instead.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Congrats extends AppCompatActivity {

    ImageView Next;

    SharedPreferences sharedPreferences;
    public static final String mypreference="mypref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
         sharedPreferences=getSharedPreferences(mypreference,MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // commit writes synchronously, so the flag is saved before onCreate goes on.
        editor.putBoolean("firstrun",false).commit();
        Next=(ImageView)findViewById(R.id.nextButton);
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks this activity to close, so startActivity below still runs and
                // Congrats does not stay on the back stack.
                finish();
                Intent homeIntent=new Intent(Congrats.this,TabbedMain.class);
                startActivity(homeIntent);
            }
        });



    }
    @Override
    public void  onBackPressed(){
        viewDialog1();

    }
    /**
     * Yes exits through ExitAppListener, Rate Us opens the store details page for this app's
     * package name, and No cancels the dialog; because it is cancelable, back also closes it.
     */
    void viewDialog1()
    {
        final AlertDialog maindialog=new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        maindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        maindialog.setCancelable(true);
        maindialog.setTitle("Quit");
        maindialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes", new ExitAppListener());
        maindialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));

            }
        });
        maindialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                maindialog.cancel();
            }
        });
        maindialog.show();

    }
    class ExitAppListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            Congrats.this.finish();
            // System.exit ends the whole process after finish, not just this screen.
            System.exit(0);
        }
    }
}
