/*
 * Fills each row of a list with one CurrentPayment, showing its message and date. A new row is
 * inflated once and its text views are cached in a ViewHolder kept as the row's tag. A recycled
 * row gets its holder back from that tag, so only the text is rewritten.
 */
package com.renlerix.nkm.provider.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlerix.nkm.provider.Beans.CurrentPayment;
import com.renlerix.nkm.provider.R;

import java.util.ArrayList;

public class CurrentPaymentListAdapter extends ArrayAdapter<CurrentPayment> {
    private final Context context;
    private final ArrayList<CurrentPayment> values;
    private Activity activity;
    ViewHolder holder;


    public CurrentPaymentListAdapter(Context context,
                                     ArrayList<CurrentPayment> values) {
        super(context, R.layout.payments_list_item, values);
        this.context = context;
        this.values = values;

    }

    /**
     * A row handed back by the list is reused through the holder in its tag rather than searching
     * the layout again. Items are read from the constructor's list by position, so position must
     * lie inside that list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.payments_list_item, parent, false);
            holder.txtClient = (TextView) rowView.findViewById(R.id.txtClientTxt);
            holder.txtdate = (TextView) rowView.findViewById(R.id.txtdate);
            rowView.setTag(holder);
        } else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows whatever the item
        // it last held left there.
        holder.txtClient.setText(values.get(position).getMessage());
        holder.txtdate.setText(values.get(position).getDate());

        return rowView;
    }

    public class ViewHolder {

        TextView txtNotifications;
        TextView txtClient;
        TextView txtdate;

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
