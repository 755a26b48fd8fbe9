/*
 * Shows Transaction records as rows of the transaction_list_item layout, each with a message, a
 * date and a status icon. It recycles rows the same way as the task history list, through a
 * ViewHolder kept in each row's tag.
 */
package com.renlerix.nkm.provider.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlerix.nkm.provider.Beans.Transaction;
import com.renlerix.nkm.provider.R;

import java.util.ArrayList;

public class TransactionsListAdapter extends ArrayAdapter<Transaction> {

    private final Context context;
    private final ArrayList<Transaction> values;
    ViewHolder holder;
    private Activity activity;

    public TransactionsListAdapter(Context context,  ArrayList<Transaction> values) {
        super(context, R.layout.transaction_list_item, values);
        this.context = context;
        this.values=values;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // kept in its tag.
        if (rowView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.transaction_list_item, parent, false);

            holder.txtClient=(TextView)rowView.findViewById(R.id.txtClientTxt);
            holder.txtdate=(TextView)rowView.findViewById(R.id.txtdate);
            holder.imgStatus=(ImageView)rowView.findViewById(R.id.imgStatus);

            rowView.setTag(holder);
        }else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The transaction message goes into the view held in the txtClient field.
        holder.txtClient.setText(values.get(position).getMessage());
        holder.txtdate.setText(values.get(position).getDate());

        // Status 0 shows the pending icon, 1 shows the success icon, and any other value, for
        // example 2 or -1, shows the rejected icon. Each branch sets the background, so a recycled
        // row never keeps the previous row's icon.
        if(values.get(position).getStatus()==0){
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pending));
        }else if(values.get(position).getStatus()==1){
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.suc));
        }else{
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rejected));
        }


        return rowView;
    }
    /**
     * Caches the row's views.
     */
    public class ViewHolder {
        TextView txtNotifications,txtClient,txtdate;
        ImageView imgStatus;

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

}
