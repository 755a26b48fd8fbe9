/*
 * Fetches the logged-in user's payment history off the main thread and lists it in server order,
 * or shows an empty-state text when the reply reports failure or has no entries. First display,
 * pull-to-refresh and onResume all call getPaymentHistory, which starts a new LoadPaymentHistory
 * task. That task's onPostExecute stores the reply in paymentsHistoryResponse and calls updateView
 * on the UI thread. onPostExecute uses the views from onCreateView without checks, so they must be
 * bound before any task finishes.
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

import com.renlerix.nkm.provider.Adapters.PaymentHistoryListAdapter;
import com.renlerix.nkm.provider.Beans.PaymentsHistory;
import com.renlerix.nkm.provider.Beans.PaymentsHistoryResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.PaymentHistoryJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;

public class PaymentHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    ListView commentsList;
    RHLTextView txtempty;
    PaymentsHistoryResponse paymentsHistoryResponse;
    PaymentHistoryListAdapter adapter;

    SwipeRefreshLayout swipe_refresh_layout;

    public PaymentHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        commentsList = (ListView) rootView.findViewById(R.id.commentsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        txtempty = (RHLTextView) rootView.findViewById(R.id.txtempty);
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // First load. onResume calls getPaymentHistory again, so the first display sends two
        // requests.
        getPaymentHistory();
        return rootView;
    }

    public void getPaymentHistory(){
        // A blank response holds the field until a task finishes. Calls that overlap each start a
        // task, and the last one to finish sets the list.
        paymentsHistoryResponse = new PaymentsHistoryResponse();
        LoadPaymentHistory loadPaymentHistory = new LoadPaymentHistory();
        loadPaymentHistory.execute();
    }
    @Override
    public void onRefresh() {
        getPaymentHistory();
    }

    private class LoadPaymentHistory extends AsyncTask<String, Void, PaymentsHistoryResponse> {

        @Override
        protected PaymentsHistoryResponse doInBackground(String... params) {
            PaymentHistoryJsonHandler paymentHistoryJsonHandler = new PaymentHistoryJsonHandler();
            // Runs off the main thread. Constants.LOGGED_USER must already be set, because its id
            // is sent as a string. A local: the field is only set on the UI thread, in onPostExecute.
            PaymentsHistoryResponse paymentsHistoryResponse = paymentHistoryJsonHandler.getData(Constants.LOGGED_USER.getId()+"");
            return paymentsHistoryResponse;
        }

        @Override
        protected void onPostExecute(PaymentsHistoryResponse result) {
            paymentsHistoryResponse = result;
            // The progress bar and refresh spinner are cleared before the null and isAdded checks,
            // so they stop even when the view is not updated.
            progressBar.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);
            // On a null result, or once the fragment is no longer added (updateView needs its
            // context), updateView is skipped and the previous list is left as it was.
            if(paymentsHistoryResponse != null && isAdded()) {
                updateView();
            }
        }
    }

    public void updateView(){
        // Two cases show the empty text with the list hidden: a false result, and a true result
        // with zero entries.
        if (paymentsHistoryResponse.getResult()) {
            if(paymentsHistoryResponse.getPaymentsHistory().size() > 0) {
                // The cast needs getPaymentsHistory to return an ArrayList. Unlike the
                // notifications screen, entries are not sorted and keep the order the handler
                // returned.
                ArrayList<PaymentsHistory> paymentsHistory =  (ArrayList<PaymentsHistory>) paymentsHistoryResponse.getPaymentsHistory();
                // A new adapter per load swaps the whole list at once.
                adapter = new PaymentHistoryListAdapter(getContext(), paymentsHistory);
                commentsList.setAdapter(adapter);
                commentsList.setVisibility(View.VISIBLE);

                txtempty.setVisibility(View.GONE);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }

            }
            else
            {
                // The spinner was already stopped in onPostExecute; the isRefreshing check makes
                // this a no-op then.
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
        // Runs a fresh load each time the fragment resumes.
        getPaymentHistory();
    }

}
