/*
 * Hosts the main screen as tabs over a ViewPager and relays changes to saved readings. On first
 * launch it runs the database's one-time update, then builds one page per entry in titles.
 * Fragments register through registerDataUpdateListener, and a call to dataUpdated notifies every
 * one of them.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

//Main screen: one tab per fragment, History at index 1
public class TabbedMain extends AppCompatActivity {

    /**
     * Implemented by pages that must refresh when a reading is added or changed elsewhere.
     */
    public interface DataUpdateListener {
        void onDataUpdate();
    }

    /**
     * Listeners are kept in registration order and notified in that order.
     */
    private final List<DataUpdateListener> listeners = new ArrayList<>();
    /**
     * Its length sets the page count, and each position must match the fragment chosen in getItem.
     */
    final String[] titles = {"Add", "History", "Charts", "Stats", "Scan", "Profile"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefManager prefManager = new PrefManager(this);
        // The flag is cleared only after updateonce returns, so if that call throws the update
        // runs again on the next launch.
        if (prefManager.isFirstTimeLaunch()) {
            new DatabaseHandler(this).updateonce();
            prefManager.setFirstTimeLaunch(false);
        }
        setContentView(R.layout.activity_tabbed_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // With this behaviour only the visible page reaches the resumed state; the others stay
        // started. getItem is called only for positions whose fragment the manager has not already
        // created.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new AddDataNewFragment();
                    case 1: return new RecordsFragment();
                    case 2: return new ChartsFragment();
                    case 3: return new StatsFragment();
                    case 4: return new SimulatedFragment();
                    // Position 5 ("Profile") lands here, as does any position above 5.
                    default: return new ProfileFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    public void registerDataUpdateListener(DataUpdateListener listener) {
        // Nothing stops duplicates: registering the same listener twice makes it be notified twice
        // per update.
        listeners.add(listener);
    }

    public void unregisterDataUpdateListener(DataUpdateListener listener) {
        // remove drops only the first matching entry.
        listeners.remove(listener);
    }

    //Tells every registered listener that the saved readings changed
    public void dataUpdated() {
        // A listener must not register or unregister during onDataUpdate, because changing the
        // ArrayList while this loop walks it throws ConcurrentModificationException.
        for (DataUpdateListener listener : listeners) {
            listener.onDataUpdate();
        }
    }
}
