/*
 * Wires the transfer form's nine views into TransferActivity's fields and releases them again.
 * bind looks each id up in the source, failing with the quoted field name when the view is absent.
 * It then casts the view to the field's declared type, so each layout view must match its field:
 * an ImageView, a Spinner, editable text fields, and RelativeLayouts for the buttons. unbind nulls
 * all nine fields.
 */
package com.renlerix.nkm.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLEditText;

public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind in TransferActivity.initUI after setContentView, so the views
   * exist when they are looked up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnDismiss, "field 'btnDismiss'");
    target.btnDismiss = finder.castView(view, R.id.btnDismiss, "field 'btnDismiss'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.etAccountName, "field 'etAccountName'");
    target.etAccountName = finder.castView(view, R.id.etAccountName, "field 'etAccountName'");
    view = finder.findRequiredView(source, R.id.etTransfereNumber, "field 'etTransfereNumber'");
    target.etTransfereNumber = finder.castView(view, R.id.etTransfereNumber, "field 'etTransfereNumber'");
    view = finder.findRequiredView(source, R.id.etBankName, "field 'etBankName'");
    target.etBankName = finder.castView(view, R.id.etBankName, "field 'etBankName'");
    view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.etDate, "field 'etDate'");
    target.etDate = finder.castView(view, R.id.etDate, "field 'etDate'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btnCanel, "field 'btnCanel'");
    target.btnCanel = finder.castView(view, R.id.btnCanel, "field 'btnCanel'");
  }

  /**
   * Clears the same fields bind set, in the same order, so no view reference outlives the binding.
   */
  @Override public void unbind(T target) {
    target.btnDismiss = null;
    target.spinner = null;
    target.etAccountName = null;
    target.etTransfereNumber = null;
    target.etBankName = null;
    target.etAmount = null;
    target.etDate = null;
    target.btnSend = null;
    target.btnCanel = null;
  }
}
