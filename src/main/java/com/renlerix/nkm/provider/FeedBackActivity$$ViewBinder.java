/*
 * Binds the four view fields of FeedBackActivity (title, body, send button and dismiss button) to
 * the views of a source by id, casting each to its field type. unbind sets all four back to null.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required; a missing id makes bind fail, with the quoted field name in the
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtMessageTitle, "field 'txtMessageTitle'");
    target.txtMessageTitle = finder.castView(view, R.id.txtMessageTitle, "field 'txtMessageTitle'");
    view = finder.findRequiredView(source, R.id.txtMessageBody, "field 'txtMessagebody'");
    target.txtMessagebody = finder.castView(view, R.id.txtMessageBody, "field 'txtMessagebody'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btnDismiss, "field 'btnDismiss'");
    target.btnDismiss = finder.castView(view, R.id.btnDismiss, "field 'btnDismiss'");
  }

  /**
   * Drops every view reference taken in bind.
   */
  @Override public void unbind(T target) {
    target.txtMessageTitle = null;
    target.txtMessagebody = null;
    target.btnSend = null;
    target.btnDismiss = null;
  }
}
