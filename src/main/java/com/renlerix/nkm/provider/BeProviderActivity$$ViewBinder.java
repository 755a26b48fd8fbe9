/*
 * Binds the six view fields of BeProviderActivity to the views of a given source. bind looks each
 * view up by id and casts it to the field's type, and unbind sets the same six fields back to
 * null.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;

public class BeProviderActivity$$ViewBinder<T extends BeProviderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here instead of leaving
   * a null field. The quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etMail, "field 'etMail'");
    target.etMail = finder.castView(view, R.id.etMail, "field 'etMail'");
    view = finder.findRequiredView(source, R.id.txtMessageBody, "field 'txtMessageBody'");
    target.txtMessageBody = finder.castView(view, R.id.txtMessageBody, "field 'txtMessageBody'");
    view = finder.findRequiredView(source, R.id.btnSendProvider, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSendProvider, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btnDismissPrvider, "field 'btnDismiss'");
    target.btnDismiss = finder.castView(view, R.id.btnDismissPrvider, "field 'btnDismiss'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.etMail = null;
    target.txtMessageBody = null;
    target.btnSend = null;
    target.btnDismiss = null;
  }
}
