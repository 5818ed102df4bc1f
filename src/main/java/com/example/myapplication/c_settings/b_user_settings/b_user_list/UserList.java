/*
 * Shows three tabs over a swipeable pager. The adapter builds a fragment for each page from its
 * position, and both the page count and the titles come from titles. That array and getItem must
 * therefore list the pages in the same order. setupWithViewPager then makes one tab per page,
 * labelled by getPageTitle.
 */
package com.example.myapplication.c_settings.b_user_settings.b_user_list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Parents, Students and Attenders tabs. The tabs look their views up in this activity,
 * so their layouts use distinct ids.
 */
public class UserList extends AppCompatActivity {

    ImageButton img_back;
    TextView main_title_txt;
    TabLayout tabs;
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list);

        img_back = (ImageButton) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_title_txt = (TextView) findViewById(R.id.main_title_txt);
        main_title_txt.setText(getResources().getString(R.string.user_list));

        final String[] titles = {getResources().getString(R.string.user_parents),
                getResources().getString(R.string.user_students), getResources().getString(R.string.user_attenders)};
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // With this behavior only the visible tab's fragment is resumed, while the others stay at
        // most started. Work a tab does on resume therefore happens only when that tab is shown.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives Parents, 1 gives Students and any other position Attenders. The
                // pager calls this only when it does not yet hold a fragment for that page.
                return position == 0 ? new Parents() : position == 1 ? new Students() : new Attenders();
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
        tabs = (TabLayout) findViewById(R.id.tabs);
        // Runs after the adapter is set so the tabs can read the page count and titles from it.
        tabs.setupWithViewPager(viewpager);
    }
}
