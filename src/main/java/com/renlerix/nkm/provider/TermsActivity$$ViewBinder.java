/*
 * Connects the terms screen's dismiss button and terms text to views found by id, and sets both
 * fields back to null on unbind; a view that is absent or of another type stops binding with an
 * error naming the field.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLTextView;

public class TermsActivity$$ViewBinder<T extends com.renlerix.nkm.provider.TermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnDismiss, "field 'btnDismiss'");
    target.btnDismiss = (ImageView) finder.castView(view, R.id.btnDismiss, "field 'btnDismiss'");
    view = finder.findRequiredView(source, R.id.txtTerms, "field 'txtTerms'");
    target.txtTerms = (RHLTextView) finder.castView(view, R.id.txtTerms, "field 'txtTerms'");
  }

  @Override
  public void unbind(T target) {
    target.btnDismiss = null;
    target.txtTerms = null;
  }
}
