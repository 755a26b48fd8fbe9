/*
 * Loads the logged-in user's notifications off the main thread and shows them, sorted, in a list,
 * or shows an empty-state text when the server reports failure or sends none. Each load goes
 * through getNotifications, whether it comes from first display, pull-to-refresh or onResume. That
 * method starts a new LoadNotifications task, whose onPostExecute stores the reply in
 * notificationsResponse and calls updateView on the UI thread. The views bound in onCreateView
 * must exist before any task finishes, since onPostExecute uses them without checks.
 */
package com.renlerix.nkm.provider;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renlerix.nkm.provider.Adapters.NotificationsListAdapter;
import com.renlerix.nkm.provider.Beans.Notification;
import com.renlerix.nkm.provider.Beans.NotificationsResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.NotificationsJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    ListView commentsList;
    RHLTextView txtempty;
    NotificationsResponse notificationsResponse;
    NotificationsListAdapter adapter;

    SwipeRefreshLayout swipe_refresh_layout;

    public NotificationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        commentsList = (ListView) rootView.findViewById(R.id.commentsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        txtempty = (RHLTextView) rootView.findViewById(R.id.txtempty);

        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Starts the first load once the views are bound; onResume also calls getNotifications, so
        // the first display requests the notifications twice.
        getNotifications();
        return rootView;
    }

    public void getNotifications(){
        // The empty response stands in until a task finishes. Each call starts its own task, so if
        // loads overlap, the one that finishes last decides the list.
        notificationsResponse = new NotificationsResponse();
        LoadNotifications loadNotifications = new LoadNotifications();
        loadNotifications.execute();
    }

    @Override
    public void onRefresh() {
        getNotifications();
    }

    public class LoadNotifications extends AsyncTask<String, Void, NotificationsResponse> {

        @Override
        protected NotificationsResponse doInBackground(String... params) {
            NotificationsJsonHandler notificationsJsonHandler = new NotificationsJsonHandler();
            // Runs off the main thread. Constants.LOGGED_USER must already be set, because its id
            // is sent as a string. A local: the field is only set on the UI thread, in onPostExecute.
            NotificationsResponse notificationsResponse = notificationsJsonHandler.getData(Constants.LOGGED_USER.getId()+"");
            return notificationsResponse;
        }

        @Override
        protected void onPostExecute(NotificationsResponse result) {
            notificationsResponse = result;
            // Both loading indicators are cleared before the checks below, so they stop even when
            // updateView is skipped.
            progressBar.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);
            // On a null result, or once the fragment is no longer added (updateView needs its
            // context), updateView is skipped and the old list stays shown.
            if(notificationsResponse != null && isAdded()) {
                updateView();
            }
        }
    }

    public void updateView(){
        // A false result and a successful but empty list both end in the empty-state text with the
        // list hidden.
        if (notificationsResponse.getResult()) {
            if(notificationsResponse.getNotifications().size() > 0) {
                // The cast needs getNotifications to return an ArrayList. Collections.sort orders
                // that same list in place, using Notification's own compareTo.
                ArrayList<Notification> notifications =  (ArrayList<Notification>) notificationsResponse.getNotifications();
                Collections.sort(notifications);
                // Each load builds a new adapter, which replaces the previous list contents in one
                // step.
                adapter = new NotificationsListAdapter(getContext(), notifications);
                commentsList.setAdapter(adapter);
                commentsList.setVisibility(View.VISIBLE);

                txtempty.setVisibility(View.GONE);
                // onPostExecute has already stopped the spinner; the isRefreshing check makes this
                // call do nothing in that case.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }

            }
            else
            {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                txtempty.setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.GONE);
            }
        }
        else
        {
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
            txtempty.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows fresh notifications.
        getNotifications();
    }
}
