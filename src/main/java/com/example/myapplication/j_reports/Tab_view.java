/*
 * Shows two report tabs in a ViewPager and keeps one report date in the static s_date. onCreate
 * wires the back button, calls setDate for the current date, then builds the pager with Report at
 * position 0 and Report_MainActivity at position 1. Picking a day in the DatePickerDialog updates
 * myCalendar, rewrites s_date and the label through setDate, then calls the registered
 * FragmentRefreshListener so the shown report can reload. setDate runs before the pager is built,
 * so s_date is filled before any tab is created.
 */
package com.example.myapplication.j_reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.R;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reports host: the attendance report and the route report as tabs, and the report date picker.
 */
public class Tab_view extends AppCompatActivity {

    // "MM-dd-yyyy HH:mm:ss"; Report sends the part before the space.
    public static String s_date;
    /**
     * Holds a single listener, and each setFragmentRefreshListener call replaces the previous one.
     * It stays null until that call, which is why onDateSet checks for null.
     */
    FragmentRefreshListener fragmentRefreshListener;
    /**
     * Starts at the current date and time. onDateSet sets only year, month and day, so the time of
     * day from creation stays in s_date.
     */
    Calendar myCalendar = Calendar.getInstance();
    TextView tv_date;

    public interface FragmentRefreshListener {
        void onRefresh();
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_view);

        ((TextView) findViewById(R.id.main_title_txt)).setText(getResources().getString(R.string.dashboard_reports));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must be assigned before setDate, which writes the date into this label.
        tv_date = (TextView) findViewById(R.id.tv_date);
        setDate();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is passed on unchanged.
                myCalendar.set(year, monthOfYear, dayOfMonth);
                setDate();
                if (fragmentRefreshListener != null) {
                    fragmentRefreshListener.onRefresh();
                }
            }
        };
        findViewById(R.id.img_datepicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(Tab_view.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position, so each call builds a new instance.
                return position == 0 ? new Report() : new Report_MainActivity();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(position == 0 ? R.string.attendane_report : R.string.routes);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    void setDate() {
        // Locale.US keeps the digits Western whatever the device language. The single space
        // between date and time lets the next line keep only the date for the label.
        s_date = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US).format(myCalendar.getTime());
        tv_date.setText(s_date.split(" ")[0]);
    }
}
