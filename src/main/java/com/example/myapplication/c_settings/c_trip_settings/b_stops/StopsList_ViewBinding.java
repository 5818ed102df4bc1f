/*
 * Assigns the activity's four @BindView fields by looking up their ids, and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches the given view.
 */
package com.example.myapplication.c_settings.c_trip_settings.b_stops;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.myapplication.R;

public class StopsList_ViewBinding implements Unbinder {
  private StopsList target;

  public StopsList_ViewBinding(StopsList target) {
    this(target, target.getWindow().getDecorView());
  }

  public StopsList_ViewBinding(StopsList target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.main_title_txt, "field 'tv_title'", TextView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.recycler_stops = Utils.findRequiredViewAsType(source, R.id.recycler_stops, "field 'recycler_stops'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StopsList target = this.target;
    // target is cleared right after this check, so a second unbind call throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_add = null;
    target.img_back = null;
    target.recycler_stops = null;
  }
}
