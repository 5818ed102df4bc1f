/*
 * Feeds a ListView with attendance reports, one row per student showing the name and either
 * Present or Absent in a matching colour. Each getView call inflates a fresh row and ignores the
 * recycled view it is offered. getItem returns null, so callers have to read reports through their
 * own list, and the position doubles as the item id.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.AttendanceReport;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<AttendanceReport> reports;
    /**
     * Fields shared across getView calls; after each call they point at the row built most
     * recently.
     */
    TextView txt_user, txt_absent_presnt;

    public ReportAdapter(Context context, List<AttendanceReport> reports) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated with no parent, so a new view is built on every call and the passed-in view is
        // never reused.
        View v = layoutInflater.inflate(R.layout.report_list_item, null);

        txt_user = v.findViewById(R.id.txt_user);
        txt_absent_presnt = v.findViewById(R.id.txt_absent_presnt);

        txt_user.setText(reports.get(i).getStudent());
        // Only the exact string "true" counts as present; any other value, such as "True" or an
        // empty string, shows Absent.
        if (reports.get(i).getAttendance().equals("true")) {
            txt_absent_presnt.setText("Present");
            txt_absent_presnt.setTextColor(Color.parseColor("#399C18"));
        } else {
            txt_absent_presnt.setText("Absent");
            txt_absent_presnt.setTextColor(Color.parseColor("#BF1A1A"));
        }
        return v;
    }
}
