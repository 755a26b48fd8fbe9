/*
 * Adapts a country list to a spinner. The base ArrayAdapter inflates or reuses the platform's
 * one-TextView rows, and both the closed view and the dropdown rows then overwrite that text with
 * the name, a plus sign and the phone code.
 */
package com.renlerix.nkm.provider.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlerix.nkm.provider.Beans.CountriesResponse;

import java.util.ArrayList;

/**
 * Spinner adapter over the country list. Each row shows the country's name and phone code, using the
 * platform's plain spinner rows.
 */
public class CountriesAdapter extends ArrayAdapter<CountriesResponse> {
    /**
     * The same list handed to super; rows read names and codes from it by position.
     */
    private final ArrayList<CountriesResponse> values;

    public CountriesAdapter(Context context, ArrayList<CountriesResponse> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text the base class set, so name "Egypt" and code "20" show as
        // "Egypt +20".
        view.setText(values.get(position).getName() + " +" + values.get(position).getPhoneCode());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(values.get(position).getName() + " +" + values.get(position).getPhoneCode());
        return view;
    }
}
