/*
 * Lists the logged-in user's task history with pull-to-refresh. A load starts from onCreateView,
 * from every onResume and from each swipe, so a first display starts two. Each load runs
 * TasksHistoryJsonHandler off the UI thread with the user's id, and its onPostExecute stores the
 * response and calls updateView. updateView shows the list when the result flag is true and the
 * list is non-empty, and the empty-state text otherwise.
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

import com.renlerix.nkm.provider.Adapters.TasksHistoryListAdapter;
import com.renlerix.nkm.provider.Beans.TasksHistory;
import com.renlerix.nkm.provider.Beans.TasksHistoryResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.TasksHistoryJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;

public class TasksFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RHLTextView txtempty;
    ListView commentsList;
    ProgressBar progressBar;
    SwipeRefreshLayout swipe_refresh_layout;

    TasksHistoryListAdapter adapter;

    /**
     * Replaced by each completed load. A fresh empty response is put here when a load starts, so
     * updateView must only run after onPostExecute has set the real one.
     */
    TasksHistoryResponse tasksHistoryResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tasks, container, false);


        commentsList = (ListView)view.findViewById(R.id.commentsList);
        // This code only ever hides the bar, so it shows during the first load alone; later loads
        // show at most the swipe spinner.
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        txtempty = (RHLTextView)view.findViewById(R.id.txtempty);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(TasksFragment.this);

        getTaskHistory();

        return view;

    }

    public void getTaskHistory(){

        // Each call starts its own request, so calls in quick succession overlap and the one that
        // finishes last decides what is shown.
        tasksHistoryResponse = new TasksHistoryResponse();
        TasksFragment.LoadTasksHistory loadTasksHistory = new LoadTasksHistory();
        loadTasksHistory.execute();

    }

    @Override
    public void onRefresh() {

        getTaskHistory();

    }

    public void updateView(){

        // A false result flag and an empty list end in the same state: empty text visible, list
        // gone.
        if(tasksHistoryResponse.getResult()){

            if(tasksHistoryResponse.getTasksHistory().size() > 0){

                // A new adapter is made on each load; the cast requires the bean's list to be an
                // ArrayList at run time.
                ArrayList<TasksHistory> tasksHistories = (ArrayList<TasksHistory>) tasksHistoryResponse.getTasksHistory();

                adapter = new TasksHistoryListAdapter(getContext(), tasksHistories);
                commentsList.setAdapter(adapter);
                commentsList.setVisibility(View.VISIBLE);
                txtempty.setVisibility(View.GONE);

                if(swipe_refresh_layout.isRefreshing()){

                    swipe_refresh_layout.setRefreshing(false);
                }

            }else{

                if(swipe_refresh_layout.isRefreshing()){

                    swipe_refresh_layout.setRefreshing(false);
                }
                txtempty.setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.GONE);
            }

        }else{

            if(swipe_refresh_layout.isRefreshing()){

                swipe_refresh_layout.setRefreshing(false);
            }
            txtempty.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each return to the fragment, and also on first display right after the load
        // started in onCreateView.
        getTaskHistory();

    }

    private class LoadTasksHistory extends AsyncTask<String, Void, TasksHistoryResponse> {

        @Override
        protected TasksHistoryResponse doInBackground(String... params) {
            TasksHistoryJsonHandler tasksHistoryJsonHandler = new TasksHistoryJsonHandler();
            // A local: the field that updateView reads is only set on the UI thread, in
            // onPostExecute.
            TasksHistoryResponse tasksHistoryResponse = tasksHistoryJsonHandler.getData(""+Constants.LOGGED_USER.getId());

            return tasksHistoryResponse;

        }
        @Override
        protected void onPostExecute(TasksHistoryResponse result) {
            tasksHistoryResponse = result;

            // Hidden and stopped on every completion. On a null result, or once the fragment is no
            // longer added (updateView needs its context), the previous list is left as it was.
            progressBar.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);

            if(tasksHistoryResponse != null && isAdded()){
                updateView();
            }
        }
    }
}
