/*
 * Connects the four annotated OtpParent view fields to their views and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and each lookup fails
 * with an exception if the id is absent or the view has another type.
 */
package com.example.myapplication.b_otp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.myapplication.R;
import com.goodiebag.pinview.Pinview;

public class OtpParent_ViewBinding implements Unbinder {
  private OtpParent target;

  public OtpParent_ViewBinding(OtpParent target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtpParent_ViewBinding(OtpParent target, View source) {
    this.target = target;

    target.tv_sendto = Utils.findRequiredViewAsType(source, R.id.tv_sendto, "field 'tv_sendto'", TextView.class);
    target.pinview_otp = Utils.findRequiredViewAsType(source, R.id.pinview_otp, "field 'pinview_otp'", Pinview.class);
    target.img_next = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
    target.tv_resend_otp = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp, "field 'tv_resend_otp'", TextView.class);
  }

  @Override
  public void unbind() {
    OtpParent target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sendto = null;
    target.pinview_otp = null;
    target.img_next = null;
    target.tv_resend_otp = null;
  }
}
