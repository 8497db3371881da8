/*
 * Shows a blank layout and nothing else; the view is inflated from blank_layout without attaching
 * it to the container.
 */
package com.melnedor.theoasis.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melnedor.theoasis.R;

public class GuestReservationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blank_layout, container, false);
    }
}
