/*
 * Collects the details of a bank transfer and posts it for the logged-in user. initUI binds the
 * form, wires clicks, prepares a date picker and starts LoadBankAccounts, whose result fills the
 * spinner. Choosing an entry sets rhl_bank to that account's id. On Send, submitTransfer copies
 * the text fields into string fields. If none is empty, sendTransaction starts
 * SendTransferToServer, which reads those same fields in the background. Both tasks share
 * progressDialog, which is replaced on each start and dismissed on each completion, and a
 * successful send closes the screen.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Beans.BankAccountsResponse;
import com.renlerix.nkm.provider.Beans.SendTransferResponse;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.BanksJsonHandler;
import com.renlerix.nkm.provider.Handlers.SendTransferJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TransferActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener,View.OnFocusChangeListener {

    @Bind(R.id.btnDismiss)
    ImageView btnDismiss;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.etAccountName)
    RHLEditText etAccountName;
    @Bind(R.id.etTransfereNumber)
    RHLEditText etTransfereNumber;
    @Bind(R.id.etBankName)
    RHLEditText etBankName;
    @Bind(R.id.etAmount)
    RHLEditText etAmount;
    @Bind(R.id.etDate)
    RHLEditText etDate;
    @Bind(R.id.btnSend)
    RelativeLayout btnSend;
    @Bind(R.id.btnCanel)
    RelativeLayout btnCanel;

    ProgressDialog progressDialog;
    ArrayList<BankAccountsResponse> bankAccountsResponses;
    SendTransferResponse sendTransferResponse;
    /**
     * Shared by every instance and used only from the date callback on the UI thread. The US
     * locale keeps the digits and field order fixed; for example, month index 0 prints as 01.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    private DatePickerDialog datePickerDialog;

    /**
     * Filled by submitTransfer just before sending and read by SendTransferToServer. rhl_bank
     * instead follows the spinner selection.
     */
    String rhl_bank;
    String bank_name;
    String account_name;
    String transaction_id;
    String amount;
    String date;

    /**
     * Index-parallel to bankAccountsResponses and rebuilt on each updateSpinner.
     */
    String[] bankNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_transfer);
        initUI();
    }

    public void initUI() {
        ButterKnife.bind(this);
        // For the "ar" language setting, the dismiss icon is turned half a turn so it points the
        // other way.
        if (StaticMethods.getLang(TransferActivity.this).equals("ar")) {
            btnDismiss.setRotation(180);
        }
        btnDismiss.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnCanel.setOnClickListener(this);

        // No keyboard input: the date text comes only from the picker.
        etDate.setInputType(InputType.TYPE_NULL);
        // Focus covers the first tap, which in touch mode only focuses the field. The click
        // listener from setDateTimeField covers later taps, so either way the picker opens.
        etDate.setOnFocusChangeListener(this);
        setDateTimeField();
        getBankAccounts();
    }


    private void setDateTimeField() {
        etDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // Built once, starting at today's date. Opening it again reuses this dialog.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month, so it goes to set unchanged and
                // the formatter adds one when printing MM.
                newDate.set(year, monthOfYear, dayOfMonth);
                String dateSelected = FORMATTER.format(newDate.getTime());
                etDate.setText(dateSelected);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public void getBankAccounts() {
        // Reset before the load. The task replaces it with the handler's result, which may be
        // null.
        bankAccountsResponses = new ArrayList<>();
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        LoadBankAccounts loadBankAccounts = new LoadBankAccounts();
        loadBankAccounts.execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions line up because bankNames is built in the same order as bankAccountsResponses.
        // rhl_bank holds the chosen account's id as a string.
        rhl_bank = bankAccountsResponses.get(position).getId() + "";
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the first account is used as the default.
        rhl_bank = bankAccountsResponses.get(0).getId() + "";
    }

    public void updateSpinner() {
        bankNames = new String[bankAccountsResponses.size()];
        for (int i = 0; i < bankAccountsResponses.size(); i++) {
            bankNames[i] = bankAccountsResponses.get(i).getBankName();
        }
        ArrayAdapter<String> bankNamesAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, bankNames);
        bankNamesAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter selects position 0, and the listener registered next reports that
        // selection. This gives rhl_bank the first account without the user touching the spinner.
        spinner.setAdapter(bankNamesAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss and Cancel both go through onBackPressed, which just finishes.
        if (v == btnDismiss || v == btnCanel) {
            onBackPressed();
        } else if (v == btnSend) {
            submitTransfer();
        } else if (v == etDate) {
            // Hides any keyboard still open before the picker shows.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etDate.getWindowToken(), 0);
            datePickerDialog.show();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == etDate && hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etDate.getWindowToken(), 0);
            datePickerDialog.show();
        }
    }

    public void submitTransfer() {
        bank_name = etBankName.getText().toString();
        account_name = etAccountName.getText().toString();
        transaction_id = etTransfereNumber.getText().toString();
        amount = etAmount.getText().toString();
        date = etDate.getText().toString();
        // All five text fields must be non-empty, and a bank account must be picked (none is when
        // the accounts failed to load). The amount and date are sent exactly as typed.
        if (TextUtils.isEmpty(bank_name) || TextUtils.isEmpty(account_name) || TextUtils.isEmpty(transaction_id) || TextUtils.isEmpty(amount) || TextUtils.isEmpty(date) || TextUtils.isEmpty(rhl_bank)) {
            // Blocks sending. The form keeps what was typed.
            Toast.makeText(TransferActivity.this, "Please Complete the data", Toast.LENGTH_SHORT).show();
        } else {
            sendTransaction();
        }
    }

    public void sendTransaction() {
        // A placeholder, replaced when the task completes.
        sendTransferResponse = new SendTransferResponse();
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        SendTransferToServer sendTransferToServer = new SendTransferToServer();
        sendTransferToServer.execute();
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the form, and nothing typed is kept.
        finish();
    }

    private class LoadBankAccounts extends AsyncTask<String, Void, ArrayList<BankAccountsResponse>> {

        @Override
        protected ArrayList<BankAccountsResponse> doInBackground(String... params) {
            BanksJsonHandler banksJsonHandler = new BanksJsonHandler();
            // The handler is called without arguments, unlike the other requests on this screen.
            bankAccountsResponses = banksJsonHandler.getData();
            return bankAccountsResponses;
        }

        @Override
        protected void onPostExecute(ArrayList<BankAccountsResponse> result) {
            // Runs on the UI thread. The field written in doInBackground is set here to the same
            // list before the spinner is built.
            bankAccountsResponses = result;
            progressDialog.dismiss();
            // On null, the spinner stays unfilled, and the dismissed loading dialog is the only
            // feedback.
            if (bankAccountsResponses != null) {
                updateSpinner();
            }
        }
    }

    private class SendTransferToServer extends AsyncTask<String, Void, SendTransferResponse> {

        @Override
        protected SendTransferResponse doInBackground(String... params) {
            SendTransferJsonHandler sendTransferJsonHandler = new SendTransferJsonHandler();
            // Sends seven strings in a fixed order: the user id, the chosen account id, then the
            // typed bank name, account name, transfer number, amount and date.
            sendTransferResponse = sendTransferJsonHandler.getData(Constants.LOGGED_USER.getId() + "", rhl_bank, bank_name, account_name, transaction_id, amount, date);
            return sendTransferResponse;
        }

        @Override
        protected void onPostExecute(SendTransferResponse result) {
            sendTransferResponse = result;
            // Dismissed before branching, so every outcome releases the screen.
            progressDialog.dismiss();
            if (sendTransferResponse != null) {
                // Only a true result closes the screen. False, like a null response, shows an
                // error and keeps the form for a retry.
                if (sendTransferResponse.getResult() == true) {
                    Toast.makeText(TransferActivity.this, "Transfer Sent Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(TransferActivity.this, "Error In Sending transfer ... try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TransferActivity.this, "Error In Sending transfer ... try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
