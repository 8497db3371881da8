/*
 * Supplies image_view rows for an AdapterView, each showing the drawable whose resource id sits at
 * that position in imageIds.
 */
package com.melnedor.theoasis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnedor.theoasis.R;

import java.util.ArrayList;

public class Image_adapter extends BaseAdapter {

    Context context;
    Integer[] imageIds;
    ArrayList<String> nameId;
    ArrayList<String> memberId;

    /**
     * Static and reassigned by each constructor, so all instances share the inflater from the
     * latest context.
     */
    private static LayoutInflater inflater = null;

    public Image_adapter(Context context, Integer[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Items are plain positions: getItem returns the index itself and the id equals it.
        return i;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // Inflates a new row on each call; convertView is not reused and the Holder is not kept as
        // a tag.
        View rowView = inflater.inflate(R.layout.image_view, null);
        holder.img = rowView.findViewById(R.id.image);

        holder.img.setImageResource(imageIds[position]);

        return rowView;
    }
    public class Holder {
        ImageView img;
    }
}
