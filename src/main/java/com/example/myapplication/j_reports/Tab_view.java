// SKELETON: replace with the real class
package com.example.myapplication.j_reports;

import androidx.appcompat.app.AppCompatActivity;

public class Tab_view extends AppCompatActivity {
    public static String s_date;

    public interface FragmentRefreshListener {
        void onRefresh();
    }

    public void setFragmentRefreshListener(FragmentRefreshListener listener) {
    }
}
