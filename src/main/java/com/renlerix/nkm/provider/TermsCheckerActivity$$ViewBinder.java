/*
 * Wires the terms screen's four views into TermsCheckerActivity's fields and releases them again.
 * bind looks up each id in the source, failing with the quoted field name if the view is absent,
 * then casts it to the field's declared type. unbind nulls the same four fields so the activity no
 * longer holds the views.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLTextView;

public class TermsCheckerActivity$$ViewBinder<T extends TermsCheckerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTerms, "field 'txtTerms'");
    target.txtTerms = finder.castView(view, R.id.txtTerms, "field 'txtTerms'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.cont, "field 'cont'");
    target.cont = finder.castView(view, R.id.cont, "field 'cont'");
    view = finder.findRequiredView(source, R.id.btnCanel, "field 'btnCanel'");
    target.btnCanel = finder.castView(view, R.id.btnCanel, "field 'btnCanel'");
  }

  @Override public void unbind(T target) {
    target.txtTerms = null;
    target.btnSend = null;
    target.cont = null;
    target.btnCanel = null;
  }
}
