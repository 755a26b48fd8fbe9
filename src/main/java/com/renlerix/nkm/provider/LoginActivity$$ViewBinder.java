/*
 * Binds the login screen's views onto a LoginActivity. bind looks up each view in source by its
 * resource id through the ButterKnife finder, casts it to the field's type and assigns it. unbind
 * sets the same six fields back to null. A required lookup fails when an id is missing from the
 * layout, and the description string names the field in that failure.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;

/**
 * Generic over T, so one binder serves LoginActivity and any subclass; the fields it writes must
 * not be private for these direct assignments to compile.
 */
public class LoginActivity$$ViewBinder<T extends com.renlerix.nkm.provider.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.txt_username, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txt_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.txtBeProvider, "field 'txtBeProvider'");
    target.txtBeProvider = finder.castView(view, R.id.txtBeProvider, "field 'txtBeProvider'");
    view = finder.findRequiredView(source, R.id.txtForgetPassword, "field 'txtForgetPassword'");
    target.txtForgetPassword = finder.castView(view, R.id.txtForgetPassword, "field 'txtForgetPassword'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Clearing the references after teardown lets the views be garbage-collected.
   */
  @Override public void unbind(T target) {
    target.txtUsername = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.txtBeProvider = null;
    target.txtForgetPassword = null;
    target.spinner = null;
  }
}
