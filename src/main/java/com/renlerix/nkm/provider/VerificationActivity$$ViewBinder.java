/*
 * Connects VerificationActivity's code field and its Activate and Resend views to their layout
 * views by id, and clears those references again on unbind.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must be present in the source layout. findRequiredView fails otherwise, and castView
   * turns it into the target field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtVerifyCode, "field 'txtVerifyCode'");
    target.txtVerifyCode = finder.castView(view, R.id.txtVerifyCode, "field 'txtVerifyCode'");
    view = finder.findRequiredView(source, R.id.btnActivate, "field 'btnActivate'");
    target.btnActivate = finder.castView(view, R.id.btnActivate, "field 'btnActivate'");
    view = finder.findRequiredView(source, R.id.btnResend, "field 'btnResend'");
    target.btnResend = finder.castView(view, R.id.btnResend, "field 'btnResend'");
  }

  /**
   * Nulls each bound field so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.txtVerifyCode = null;
    target.btnActivate = null;
    target.btnResend = null;
  }
}
