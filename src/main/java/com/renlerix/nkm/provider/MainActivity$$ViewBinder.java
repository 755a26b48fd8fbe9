/*
 * Looks up six views in the given source by id, casts each to the type of the matching field on a
 * MainActivity and stores it there. unbind clears the same six fields. The finder calls follow the
 * ButterKnife library, which treats a missing required view as an error and names the field in its
 * message.
 */
package com.renlerix.nkm.provider;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.renlerix.nkm.provider.CustomViews.RHLTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends com.renlerix.nkm.provider.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched and then cast in two steps. The quoted field name is the description the
   * finder uses if that id is absent or the view has another type. The first such failure stops
   * the remaining assignments.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swSatatus, "field 'swSatatus'");
    target.swSatatus = (Switch) finder.castView(view, R.id.swSatatus, "field 'swSatatus'");
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    target.userPic = (CircleImageView) finder.castView(view, R.id.user_pic, "field 'userPic'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (RHLTextView) finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = (RHLTextView) finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  /**
   * Drops every view reference that bind set, so the target no longer holds these views after
   * unbinding. The finder and source are not touched.
   */
  @Override public void unbind(T target) {
    target.swSatatus = null;
    target.userPic = null;
    target.username = null;
    target.txtStatus = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
