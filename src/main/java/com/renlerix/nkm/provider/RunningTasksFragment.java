/*
 * Loads the logged-in user's current tasks off the main thread and lists them, or shows an
 * empty-state text when the reply reports failure or has no tasks. Tapping a row stores that task
 * in the static SELECTED and opens TaskDetailsActivity. getCurrentTasks is the single entry point
 * for loading, from first display, pull-to-refresh and onResume. It starts a LoadCurrentTasks
 * task, whose onPostExecute saves the reply and calls updateView on the UI thread.
 */
package com.renlerix.nkm.provider;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renlerix.nkm.provider.Adapters.CurrentTasksListAdapter;
import com.renlerix.nkm.provider.Beans.CurrentTasksResponse;
import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.CurrentTasksJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;

public class RunningTasksFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    ListView commentsList;
    RHLTextView txtempty;
    CurrentTasksResponse currentTasksResponse;
    CurrentTasksListAdapter adapter;
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Static, so it outlives this fragment instance and is shared by every instance. onItemClick
     * sets it just before starting TaskDetailsActivity.
     */
    public static Task SELECTED;
    public RunningTasksFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_running_tasks, container, false);
        commentsList = (ListView) rootView.findViewById(R.id.commentsList);
        progressBar = (ProgressBar) rootView .findViewById(R.id.progressBar);
        txtempty = (RHLTextView) rootView.findViewById(R.id.txtempty);
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // onResume also calls getCurrentTasks, so the first display requests the tasks twice.
        getCurrentTasks();
        return rootView;
    }

    @Override
    public void onRefresh() {
        getCurrentTasks();
    }

    public void getCurrentTasks(){
        // Stays an empty response until the task finishes; overlapping loads each run a task, and
        // the last to finish wins.
        currentTasksResponse = new CurrentTasksResponse();
        LoadCurrentTasks loadCurrentTasks = new LoadCurrentTasks();
        loadCurrentTasks.execute();
    }

    private class LoadCurrentTasks extends AsyncTask<String, Void, CurrentTasksResponse> {

        @Override
        protected CurrentTasksResponse doInBackground(String... params) {
            CurrentTasksJsonHandler currentTasksJsonHandler = new CurrentTasksJsonHandler();
            // Runs off the main thread. Constants.LOGGED_USER must already be set, because its id
            // is sent as a string. A local: the field is only set on the UI thread, in onPostExecute.
            CurrentTasksResponse currentTasksResponse = currentTasksJsonHandler.getData(Constants.LOGGED_USER.getId()+"");
            return currentTasksResponse;
        }

        @Override
        protected void onPostExecute(CurrentTasksResponse result) {
            currentTasksResponse = result;
            progressBar.setVisibility(View.GONE);
            // Both indicators are cleared before the checks below, even when updateView is
            // skipped.
            swipe_refresh_layout.setRefreshing(false);
            // On a null result, or once the fragment is no longer added (updateView needs its
            // context), updateView is skipped and the previous list is left as it was.
            if(currentTasksResponse != null && isAdded()) {
                updateView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's task: during a reload currentTasksResponse is a placeholder.
        SELECTED =  (Task) parent.getItemAtPosition(position);
        // The intent carries no extras; the chosen task is passed only through SELECTED, set on
        // the line above.
        startActivity(new Intent(getContext(),TaskDetailsActivity.class));

    }

    public void updateView(){
        // A false result and a true result with no tasks both lead to the empty-state text and a
        // hidden list.
        if (currentTasksResponse.getResult()) {
            if(currentTasksResponse.getTasks().size() > 0) {
                // The cast needs getTasks to return an ArrayList; tasks stay in the order the
                // handler returned them.
                ArrayList<Task> tasks =  (ArrayList<Task>) currentTasksResponse.getTasks();
                adapter = new CurrentTasksListAdapter(getContext(), tasks);
                commentsList.setAdapter(adapter);
                commentsList.setVisibility(View.VISIBLE);
                // The click listener is attached only once a non-empty list is shown. It stays
                // attached after later empty loads, while the list is hidden.
                commentsList.setOnItemClickListener(this);
                txtempty.setVisibility(View.GONE);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }

            }
            else
            {
                // onPostExecute already stopped the spinner; the isRefreshing check leaves this as
                // a no-op in that case.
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
        // Reloads on each resume, for example after returning from TaskDetailsActivity.
        getCurrentTasks();
    }

}
