/*
 * Connects the six view fields of the task details screen to views found by id, and clears them
 * again. bind finds each view in the layout source and casts it to its field's type; unbind sets
 * every field back to null so the screen no longer holds its views.
 */
package com.renlerix.nkm.provider;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class TaskDetailsActivity$$ViewBinder<T extends com.renlerix.nkm.provider.TaskDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Two fields take a view whose id differs from the field name: btnBack fills btnDismiss and
    // btnClientLocation fills btnAddress. A view that is absent or of another type stops binding
    // with an error naming the field in the quoted text.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnDismiss'");
    target.btnDismiss = (ImageView) finder.castView(view, R.id.btnBack, "field 'btnDismiss'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnClientLocation, "field 'btnAddress'");
    target.btnAddress = (RelativeLayout) finder.castView(view, R.id.btnClientLocation, "field 'btnAddress'");
    view = finder.findRequiredView(source, R.id.btnCancelTaks, "field 'btnCancelTaks'");
    target.btnCancelTaks = (RelativeLayout) finder.castView(view, R.id.btnCancelTaks, "field 'btnCancelTaks'");
    view = finder.findRequiredView(source, R.id.btnFinishTask, "field 'btnFinishTask'");
    target.btnFinishTask = (RelativeLayout) finder.castView(view, R.id.btnFinishTask, "field 'btnFinishTask'");
  }

  @Override
  public void unbind(T target) {
    target.btnDismiss = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnAddress = null;
    target.btnCancelTaks = null;
    target.btnFinishTask = null;
  }
}
