/*
 * Lists the logged-in user's transactions, with pull-to-refresh and a button that opens
 * TransferActivity. onCreateView finds the views and starts the first load, and onRefresh and
 * onResume start further loads through getTransactions. Each load runs LoadTransactions in the
 * background. Back on the UI thread, it stores the response in transactionsResponse and calls
 * updateView. updateView then picks between the list, the empty message and the transfer button,
 * based on the result flag and the transaction count.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renlerix.nkm.provider.Adapters.TransactionsListAdapter;
import com.renlerix.nkm.provider.Beans.Transaction;
import com.renlerix.nkm.provider.Beans.TransactionsResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.TransactionsJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.ArrayList;

public class TransactionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * View references set in onCreateView. updateView and the load task rely on it having run
     * first.
     */
    ListView commentsList;
    ProgressBar progressBar;
    RHLTextView txtempty;
    TransactionsListAdapter adapter;
    TransactionsResponse transactionsResponse;
    RelativeLayout btnTransfer;
    SwipeRefreshLayout swipe_refresh_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        commentsList = (ListView) view.findViewById(R.id.commentsList);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtempty = (RHLTextView) view.findViewById(R.id.txtempty);
        btnTransfer = (RelativeLayout) view.findViewById(R.id.btnTransfer);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The fragment itself handles the swipe gesture, so pulling down calls onRefresh.
        swipe_refresh_layout.setOnRefreshListener(this);
        getTransactions();
        return view;
    }

    public void getTransactions() {
        // A placeholder until the load finishes. onPostExecute overwrites it with whatever the
        // handler returned, including null.
        transactionsResponse = new TransactionsResponse();
        LoadTransactions loadTransactions = new LoadTransactions();
        loadTransactions.execute();
    }

    @Override
    public void onRefresh() {
        getTransactions();
    }

    public void updateView() {
        // There are three outcomes. True with items shows the list. True with none shows the empty
        // text. False shows the empty text and leaves the transfer button's visibility and
        // listener as they were.
        if (transactionsResponse.getResult()) {
            if (transactionsResponse.getTransactions().size() > 0) {
                // The cast needs getTransactions to hold an ArrayList, otherwise it throws
                // ClassCastException. A new adapter is built on every successful load rather than
                // updating the old one.
                ArrayList<Transaction> transactions = (ArrayList<Transaction>) transactionsResponse.getTransactions();
                adapter = new TransactionsListAdapter(getContext(), transactions);
                commentsList.setAdapter(adapter);
                commentsList.setVisibility(View.VISIBLE);
                btnTransfer.setVisibility(View.VISIBLE);
                // Re-registered on each update, replacing the previous listener.
                btnTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), TransferActivity.class));
                    }
                });
                txtempty.setVisibility(View.GONE);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            } else {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                txtempty.setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.GONE);
                // An empty but successful result still offers a transfer.
                btnTransfer.setVisibility(View.VISIBLE);
                btnTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), TransferActivity.class));
                    }
                });
            }
        } else {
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
        // onResume follows onCreateView in the fragment lifecycle, so the first display starts a
        // second load here. Each return to the fragment, such as after TransferActivity closes,
        // reloads the list.
        getTransactions();
    }

    private class LoadTransactions extends AsyncTask<String, Void, TransactionsResponse> {

        @Override
        protected TransactionsResponse doInBackground(String... params) {
            // Sends the logged-in user's id as a string.
            TransactionsJsonHandler transactionsJsonHandler = new TransactionsJsonHandler();
            // A local: the field is only set on the UI thread, in onPostExecute.
            TransactionsResponse transactionsResponse = transactionsJsonHandler.getData(Constants.LOGGED_USER.getId() + "");
            return transactionsResponse;
        }

        @Override
        protected void onPostExecute(TransactionsResponse result) {
            // Runs on the UI thread, so the field and the views are only touched here.
            transactionsResponse = result;
            // Hidden and stopped on every completion. On a null result, or once the fragment is no
            // longer added (updateView needs its context), updateView is skipped and the list keeps
            // its previous state.
            progressBar.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);
            if (transactionsResponse != null && isAdded()) {
                updateView();
            }
        }
    }
}
