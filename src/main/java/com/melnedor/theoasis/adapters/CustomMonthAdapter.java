/*
 * Feeds a spinner with the strings in months, one custom_spinner_items row per entry.
 */
package com.melnedor.theoasis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnedor.theoasis.R;

import java.util.ArrayList;

public class CustomMonthAdapter extends BaseAdapter {
    Context context;

    ArrayList<String> months;
    LayoutInflater inflter;

    public CustomMonthAdapter(Context applicationContext, ArrayList<String> months) {
        this.context = applicationContext;
        this.months = months;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed: getItem gives null and every id is 0, so a selection is
        // only identified by its position in months.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the passed-in view is not reused.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView month = view.findViewById(R.id.textView);
        month.setText(months.get(i));
        return view;
    }
}
