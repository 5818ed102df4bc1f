/*
 * Binds the views of an EditUser screen to that activity's fields, wires four date inputs to click
 * handlers on the activity, and undoes all of it on request. The constructor looks up each view by
 * id under a root view, casts it to the field's type and stores it on the target. The four
 * clickable inputs are also kept here so unbind can detach their listeners. unbind clears the
 * target reference first, so a second call throws, and it nulls every field the constructor set.
 */
package com.example.myapplication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditUser_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private EditUser target;

  /**
   * Root views of the four clickable date inputs, held only so unbind can remove their listeners
   * and drop the references.
   */
  private View etDobView;

  private View etLcExpiryDateView;

  private View etPassIssueDateView;

  private View etPassExpiryDateView;

  @UiThread
  public EditUser_ViewBinding(EditUser target) {
    // Uses the activity window's decor view as the search root, so every id below must exist
    // somewhere in the window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUser_ViewBinding(final EditUser target, View source) {
    this.target = target;

    // Reused for the four inputs that need both a field and a click listener.
    View view;
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.sp_choose_role = Utils.findRequiredViewAsType(source, R.id.sp_choose_role, "field 'sp_choose_role'", Spinner.class);
    target.sp_choose_parent = Utils.findRequiredViewAsType(source, R.id.sp_choose_parent, "field 'sp_choose_parent'", Spinner.class);
    target.sp_choose_class = Utils.findRequiredViewAsType(source, R.id.sp_choose_class, "field 'sp_choose_class'", Spinner.class);
    target.ln_driver = Utils.findRequiredViewAsType(source, R.id.ln_driver, "field 'ln_driver'", LinearLayout.class);
    target.ln_student = Utils.findRequiredViewAsType(source, R.id.ln_student, "field 'ln_student'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    // One lookup serves both the et_dob field and the dob click handler, so the view is found once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.et_dob, "field 'et_dob' and method 'dob'");
    target.et_dob = Utils.castView(view, R.id.et_dob, "field 'et_dob'", EditText.class);
    etDobView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its next
    // posted task, so a rapid double tap reaches dob only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dob(v);
      }
    });
    target.et_blood_group = Utils.findRequiredViewAsType(source, R.id.et_blood_group, "field 'et_blood_group'", EditText.class);
    target.et_licence_number = Utils.findRequiredViewAsType(source, R.id.et_licence_number, "field 'et_licence_number'", EditText.class);
    // Same pattern as et_dob: the field is filled and the same view forwards debounced clicks to
    // expiry_date.
    view = Utils.findRequiredView(source, R.id.et_lc_expiry_date, "field 'et_lc_expiry_date' and method 'expiry_date'");
    target.et_lc_expiry_date = Utils.castView(view, R.id.et_lc_expiry_date, "field 'et_lc_expiry_date'", EditText.class);
    etLcExpiryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expiry_date(v);
      }
    });
    target.et_passport = Utils.findRequiredViewAsType(source, R.id.et_passport, "field 'et_passport'", EditText.class);
    // Same pattern, forwarding clicks to pass_issue_date.
    view = Utils.findRequiredView(source, R.id.et_pass_issue_date, "field 'et_pass_issue_date' and method 'pass_issue_date'");
    target.et_pass_issue_date = Utils.castView(view, R.id.et_pass_issue_date, "field 'et_pass_issue_date'", EditText.class);
    etPassIssueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pass_issue_date(v);
      }
    });
    // Same pattern, forwarding clicks to pass_expiry_date.
    view = Utils.findRequiredView(source, R.id.et_pass_expiry_date, "field 'et_pass_expiry_date' and method 'pass_expiry_date'");
    target.et_pass_expiry_date = Utils.castView(view, R.id.et_pass_expiry_date, "field 'et_pass_expiry_date'", EditText.class);
    etPassExpiryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pass_expiry_date(v);
      }
    });
    target.et_nationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'et_nationality'", EditText.class);
    target.et_buss_passid = Utils.findRequiredViewAsType(source, R.id.et_buss_passid, "field 'et_buss_passid'", EditText.class);
    target.txt_passport = Utils.findRequiredViewAsType(source, R.id.txt_passport, "field 'txt_passport'", TextView.class);
    target.txt_licence = Utils.findRequiredViewAsType(source, R.id.txt_licence, "field 'txt_licence'", TextView.class);
    target.ln_passport = Utils.findRequiredViewAsType(source, R.id.ln_passport, "field 'ln_passport'", RelativeLayout.class);
    target.ln_licence = Utils.findRequiredViewAsType(source, R.id.ln_licence, "field 'ln_licence'", RelativeLayout.class);
    target.img_profile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", ImageView.class);
    target.img_passport = Utils.findRequiredViewAsType(source, R.id.img_passport, "field 'img_passport'", ImageView.class);
    target.img_license = Utils.findRequiredViewAsType(source, R.id.img_license, "field 'img_license'", ImageView.class);
    target.btn_registration = Utils.findRequiredViewAsType(source, R.id.btn_registration, "field 'btn_registration'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // activity while this binding already counts as cleared.
    EditUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, EditUser's view fields are null, so activity code that touches them after unbind
    // gets a NullPointerException.
    target.img_back = null;
    target.sp_choose_role = null;
    target.sp_choose_parent = null;
    target.sp_choose_class = null;
    target.ln_driver = null;
    target.ln_student = null;
    target.et_name = null;
    target.et_address = null;
    target.et_phone = null;
    target.et_email = null;
    target.et_dob = null;
    target.et_blood_group = null;
    target.et_licence_number = null;
    target.et_lc_expiry_date = null;
    target.et_passport = null;
    target.et_pass_issue_date = null;
    target.et_pass_expiry_date = null;
    target.et_nationality = null;
    target.et_buss_passid = null;
    target.txt_passport = null;
    target.txt_licence = null;
    target.ln_passport = null;
    target.ln_licence = null;
    target.img_profile = null;
    target.img_passport = null;
    target.img_license = null;
    target.btn_registration = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it reachable.
    etDobView.setOnClickListener(null);
    etDobView = null;
    etLcExpiryDateView.setOnClickListener(null);
    etLcExpiryDateView = null;
    etPassIssueDateView.setOnClickListener(null);
    etPassIssueDateView = null;
    etPassExpiryDateView.setOnClickListener(null);
    etPassExpiryDateView = null;
  }
}
