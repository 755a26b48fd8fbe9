/*
 * Shows the logged-in user's current payments in a list with a total, loading them from
 * CurrentPaymentJsonHandler on a background task. A load starts from onCreateView, from every
 * onResume and from a swipe-to-refresh, and each one runs LoadCurrentPayments. Its onPostExecute
 * stores the response, stops the progress and refresh indicators and calls updateView. updateView
 * then shows either the list with its total or the empty text.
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
import android.widget.RelativeLayout;

import com.renlerix.nkm.provider.Adapters.CurrentPaymentListAdapter;
import com.renlerix.nkm.provider.Beans.CurrentPayment;
import com.renlerix.nkm.provider.Beans.CurrentPaymentsResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.CurrentPaymentJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;

public class CurrentPaymentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView commentsList;
    CurrentPaymentListAdapter adapter;
    ProgressBar progressBar;
    CurrentPaymentsResponse currentPaymentsResponse;
    SwipeRefreshLayout swipe_refresh_layout;
    RHLTextView txtempty;
    RHLTextView txtAmount;
    RHLTextView txtTotal;
    RelativeLayout RelAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_current_payment, container, false);
        commentsList=(ListView) view.findViewById(R.id.commentsList);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        txtempty=(RHLTextView) view.findViewById(R.id.txtempty);
        txtAmount = (RHLTextView) view.findViewById(R.id.txtAmount);
        txtTotal = (RHLTextView) view.findViewById(R.id.txtTotla);
        RelAmount = (RelativeLayout) view.findViewById(R.id.RelAmount);
        swipe_refresh_layout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        // The fragment itself handles the pull gesture, and onRefresh simply starts another load.
        swipe_refresh_layout.setOnRefreshListener(this);
        // onResume follows this in the lifecycle and starts a load of its own.
        getCurrentPayments();
        return view;
    }
    public void getCurrentPayments(){
        // A blank response is stored while the task runs. onPostExecute replaces it with the
        // task's result, which may be null.
        currentPaymentsResponse = new CurrentPaymentsResponse();
        LoadCurrentPayments loadCurrentPayments = new LoadCurrentPayments();
        loadCurrentPayments.execute();
    }

    @Override
    public void onRefresh() {
        getCurrentPayments();
    }

    public void updateView(){
        // There are three outcomes. A true result with at least one payment shows the list and
        // total. A true result with an empty list, or a false result, hides the list and total and
        // shows the empty text.
        if (currentPaymentsResponse.getResult()){
            if (currentPaymentsResponse.getCurrentPayments().size()>0){
                // The cast needs the handler to return an ArrayList; any other List type would
                // throw ClassCastException here.
                ArrayList<CurrentPayment> currentPayments=(ArrayList<CurrentPayment>) currentPaymentsResponse.getCurrentPayments();
                adapter=new CurrentPaymentListAdapter(getContext(),currentPayments);
                commentsList.setAdapter(adapter);
                RelAmount.setVisibility(View.VISIBLE);
                // The total is shown as the server's string, then a space, then the localized
                // currency name, so a total of "150" becomes "150 " followed by
                // R.string.saudi_reyal.
                String amount = currentPaymentsResponse.getTotal();
                amount+=" ";
                amount+=getString(R.string.saudi_reyal);
                txtAmount.setText(amount);
                commentsList.setVisibility(View.VISIBLE);
                txtempty.setVisibility(View.GONE);
                if (swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.setRefreshing(false);
            }
            else {
                RelAmount.setVisibility(View.GONE);
                if (swipe_refresh_layout.isRefreshing())
                    swipe_refresh_layout.setRefreshing(false);
                txtempty.setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.GONE);
            }
        }
        else {
            RelAmount.setVisibility(View.GONE);
            if (swipe_refresh_layout.isRefreshing())
                swipe_refresh_layout.setRefreshing(false);
            txtempty.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the list is reloaded after the user comes back
        // from other screens.
        getCurrentPayments();
    }

    private class LoadCurrentPayments extends AsyncTask<String,Void,CurrentPaymentsResponse> {

        @Override
        protected CurrentPaymentsResponse doInBackground(String... params) {
            CurrentPaymentJsonHandler  currentPaymentJsonHandler = new CurrentPaymentJsonHandler();
            // The user id is sent as its decimal string; Constants.LOGGED_USER must be set before
            // this fragment loads.
            // A local: the field is only set on the UI thread, in onPostExecute.
            CurrentPaymentsResponse currentPaymentsResponse = currentPaymentJsonHandler.getData(""+ Constants.LOGGED_USER.getId());
            return currentPaymentsResponse;
        }

        @Override
        protected void onPostExecute(CurrentPaymentsResponse currentPaymentsResponse) {
           CurrentPaymentsFragment.this.currentPaymentsResponse=currentPaymentsResponse;
            // The progress bar is hidden on the first result, and nothing shown here makes it
            // visible again. The refresh spinner stops whatever the response.
            progressBar.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);
            // A null result leaves the list and the empty text as they were; updateView is reached
            // only with a response, and only while the fragment is added (it needs its context).
            if ( CurrentPaymentsFragment.this.currentPaymentsResponse != null && isAdded()) {
               updateView();
            }
        }
    }
}
