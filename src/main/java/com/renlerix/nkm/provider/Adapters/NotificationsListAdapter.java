/*
 * Shows notifications in a list using two row layouts. Request notifications get Accept and
 * Decline buttons while their task status is 0. Tapping a button records the task, the answer and
 * the row position in adapter fields, shows a blocking progress dialog and sends the answer on a
 * background task. When the server confirms, a green or red dialog appears, the row's task status
 * is set to 1 or 3, and the list is redrawn so the buttons disappear. A null response only
 * dismisses the progress dialog.
 */
package com.renlerix.nkm.provider.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlerix.nkm.provider.Beans.AnswerTaskResponse;
import com.renlerix.nkm.provider.Beans.Notification;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLButton;
import com.renlerix.nkm.provider.Handlers.AsnwerTaskJsonHandler;
import com.renlerix.nkm.provider.R;

import java.util.ArrayList;

public class NotificationsListAdapter extends
        ArrayAdapter<Notification> {
    private final Context context;
    private final ArrayList<Notification> values;
    private Activity activity;
    ViewHolder holder;

    public NotificationsListAdapter(Context context,
                                    ArrayList<Notification> values) {
        super(context, R.layout.notification_list_item, values);
        this.context = context;
        this.values = values;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        // The type decides both which layout a new row gets and whether the button block runs
        // below. The list only recycles a row into a slot of the same type, so a type 0 row always
        // has buttons in its holder.
        int theType = getItemViewType(position);
        // reuse views
        if (convertView == null) {
            holder = new ViewHolder();
            // configure view holder

            if (theType == 0) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.notification_request_list_item, parent, false);
                holder.txtNotifications = (TextView) rowView.findViewById(R.id.txtTxt);
                holder.txtdate = (TextView) rowView.findViewById(R.id.txtdate);
                holder.btnAccept = (RHLButton) rowView.findViewById(R.id.btnAccept);
                holder.btnDecline = (RHLButton) rowView.findViewById(R.id.btnDecline);
                holder.txtCatName = (TextView) rowView.findViewById(R.id.txtCatName);
            } else {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.notification_list_item, parent, false);
                holder.txtNotifications = (TextView) rowView.findViewById(R.id.txtTxt);
                holder.txtdate = (TextView) rowView.findViewById(R.id.txtdate);
                holder.txtCatName = (TextView) rowView.findViewById(R.id.txtCatName);
            }
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();

        }
        // The category name is shown in its own view. When a message exists, every occurrence of
        // that name is removed from the message. For example, a message "Plumbing: new request"
        // with category "Plumbing" becomes ": new request".
        if(values.get(position).getMessage()!=null) {
            holder.txtNotifications.setText(values.get(position).getMessage().replace(values.get(position).getCatName(), ""));
            holder.txtCatName.setText(values.get(position).getCatName());
        }else{
            holder.txtNotifications.setText(values.get(position).getMessage());
            holder.txtCatName.setText(values.get(position).getCatName());
        }
        holder.txtdate.setText(values.get(position).getDate());

        if (theType == 0) {
            // Any nonzero status means the request was already answered, so both buttons are
            // hidden. A recycled row must have them set visible again when the status is 0.
            if (values.get(position).getTask_status() != 0) {
                holder.btnDecline.setVisibility(View.GONE);
                holder.btnAccept.setVisibility(View.GONE);

            } else {
                holder.btnDecline.setVisibility(View.VISIBLE);
                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // task, answer and answeredPosition are shared adapter fields that the
                        // background task and updateView read later, so they always describe the
                        // latest tap.
                        answer = "1";
                        answeredPosition = position;
                        task = "" + values.get(position).getTask();
                        sendAnswer();
                    }
                });
                holder.btnDecline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer = "0";
                        answeredPosition = position;
                        task = "" + values.get(position).getTask();
                        sendAnswer();
                    }
                });
            }
        }
        return rowView;

    }

    public class ViewHolder {
        RHLButton btnAccept, btnDecline;
        TextView txtNotifications;
        TextView txtCatName;
        TextView txtdate;
    }

    /**
     * Notifications of type 1 map to view type 0, the request layout, and every other type maps to
     * view type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    String task, answer;

    /**
     * The progress dialog cannot be cancelled, so it stays up until the background task finishes.
     * SendResponse reads the task and answer fields as they stand when it runs.
     */
    public void sendAnswer() {
        answerTaskResponse = new AnswerTaskResponse();
        progressDialog = ProgressDialog.show(getContext(), null, "Loading ...");
        progressDialog.setCancelable(false);
        SendResponse sendResponse = new SendResponse();
        sendResponse.execute();
    }

    Dialog success, fail;
    ProgressDialog progressDialog;
    AnswerTaskResponse answerTaskResponse;
    int answeredPosition = 0;

    /**
     * The network call runs in doInBackground. onPostExecute runs on the UI thread, where it
     * dismisses the progress dialog and updates the list.
     */
    private class SendResponse extends AsyncTask<String, Void, AnswerTaskResponse> {
        @Override
        protected AnswerTaskResponse doInBackground(String... params) {
            AsnwerTaskJsonHandler answerTaskJsonHandler = new AsnwerTaskJsonHandler();
            answerTaskResponse = answerTaskJsonHandler.getData(task, answer);
            return answerTaskResponse;
        }

        @Override
        protected void onPostExecute(AnswerTaskResponse result) {
            // A null result means no response arrived. In that case nothing is shown and the row
            // keeps its buttons.
            answerTaskResponse = result;
            progressDialog.dismiss();
            if (answerTaskResponse != null) {
                updateView();
            }
        }
    }

    /**
     * Must only be called with a non-null answerTaskResponse. Nothing changes unless the server
     * reports success.
     */
    public void updateView() {
        DialogManager dialogManager = new DialogManager();
        if (answerTaskResponse.getResult()) {
            if (answer.equals("1")) {
                // The dialog is kept in a field so that its own button listener can dismiss it.
                success = dialogManager.showGreenDialog(getContext(), context.getString(R.string.dialog_change_request_accept), context.getString(R.string.btn_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        success.dismiss();
                    }
                });
                success.show();
                // Status 1 marks an accepted request and status 3 a refused one. Both are nonzero,
                // so the redraw below hides the buttons for the row at answeredPosition.
                values.get(answeredPosition).setTask_status(1);
            } else {
                fail = dialogManager.showRedDialog(getContext(), context.getString(R.string.dialog_change_request_refuse), context.getString(R.string.btn_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fail.dismiss();
                    }
                });
                fail.show();
                values.get(answeredPosition).setTask_status(3);
            }
            notifyDataSetChanged();
        }
    }

}
