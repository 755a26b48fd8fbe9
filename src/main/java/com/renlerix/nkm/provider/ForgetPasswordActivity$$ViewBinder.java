/*
 * Binds each view field of ForgetPasswordActivity to its view in a given source and clears those
 * fields again. bind looks up every required id through the ButterKnife Finder and casts the
 * result to the field's type. unbind sets the same twelve fields back to null, so both methods
 * must name the same set of fields.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;

/**
 * T is bounded by ForgetPasswordActivity so the binder can assign that activity's package-private
 * view fields directly.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not found in source, so a
    // layout missing any of these ids stops binding at that point; view is reused for every lookup
    // and only holds the current one.
    view = finder.findRequiredView(source, R.id.btnDismiss, "field 'btnDismiss'");
    // castView casts to the declared field type, so btnDismiss becomes an ImageView while the
    // button fields become RelativeLayouts and the text fields RHLEditTexts.
    target.btnDismiss = finder.castView(view, R.id.btnDismiss, "field 'btnDismiss'");
    view = finder.findRequiredView(source, R.id.forgetPassLevel1, "field 'forgetPassLevel1'");
    target.forgetPassLevel1 = finder.castView(view, R.id.forgetPassLevel1, "field 'forgetPassLevel1'");
    view = finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.txt_username, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.forgetPassLevel2, "field 'forgetPassLevel2'");
    target.forgetPassLevel2 = finder.castView(view, R.id.forgetPassLevel2, "field 'forgetPassLevel2'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txtCode'");
    target.txtCode = finder.castView(view, R.id.txt_code, "field 'txtCode'");
    view = finder.findRequiredView(source, R.id.btnActivate, "field 'btnActivate'");
    target.btnActivate = finder.castView(view, R.id.btnActivate, "field 'btnActivate'");
    view = finder.findRequiredView(source, R.id.btnResend, "field 'btnResend'");
    target.btnResend = finder.castView(view, R.id.btnResend, "field 'btnResend'");
    view = finder.findRequiredView(source, R.id.forgetPassLevel3, "field 'forgetPassLevel3'");
    target.forgetPassLevel3 = finder.castView(view, R.id.forgetPassLevel3, "field 'forgetPassLevel3'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txt_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.btnUpdatePassword, "field 'btnUpdatePassword'");
    target.btnUpdatePassword = finder.castView(view, R.id.btnUpdatePassword, "field 'btnUpdatePassword'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Nulls every field that bind assigned, so the target keeps no references to its views; any of
   * these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.btnDismiss = null;
    target.forgetPassLevel1 = null;
    target.txtUsername = null;
    target.btnSend = null;
    target.forgetPassLevel2 = null;
    target.txtCode = null;
    target.btnActivate = null;
    target.btnResend = null;
    target.forgetPassLevel3 = null;
    target.txtPassword = null;
    target.btnUpdatePassword = null;
    target.spinner = null;
  }
}
