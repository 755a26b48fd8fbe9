/*
 * Renders the coordinates of TaskDetailsActivity.SELECTED's client as one line of text when the
 * page view is built.
 */
package com.renlerix.nkm.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;

/**
 * The selected task's client location as text; TaskDetailsActivity's location button navigates
 * there.
 */
public class AddressFragment extends Fragment {

    RHLTextView txtLocation;

    public AddressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address, container, false);
        txtLocation = (RHLTextView) rootView.findViewById(R.id.txtLocation);
        // A static shared with TaskDetailsActivity; it must be set before this page inflates.
        Task task = TaskDetailsActivity.SELECTED;
        // Latitude comes first, so "1.5" and "2.5" show as "1.5, 2.5".
        txtLocation.setText(task.getClientLat() + ", " + task.getClientLong());
        return rootView;
    }
}
