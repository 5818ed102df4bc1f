/*
 * Connects SettingsSuperAdmin's annotated fields and its back handler to views under a root view,
 * and undoes this in unbind. The constructor looks up each required view by id and fails with a
 * message naming the field if one is missing or has the wrong type. unbind nulls the fields,
 * removes the click listener and may run only once.
 */
package com.example.myapplication.c_settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.myapplication.R;

public class SettingsSuperAdmin_ViewBinding implements Unbinder {
  private SettingsSuperAdmin target;

  private View imgBackView;

  public SettingsSuperAdmin_ViewBinding(SettingsSuperAdmin target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsSuperAdmin_ViewBinding(final SettingsSuperAdmin target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'backPress'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    imgBackView = view;
    // The debouncing listener drops rapid repeat clicks before calling backPress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backPress(clicked);
      }
    });
    target.main_title_txt = Utils.findRequiredViewAsType(source, R.id.main_title_txt, "field 'main_title_txt'", TextView.class);
    target.lv_registration = Utils.findRequiredViewAsType(source, R.id.lv_registration, "field 'lv_registration'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsSuperAdmin target = this.target;
    // A second call to unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.main_title_txt = null;
    target.lv_registration = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
