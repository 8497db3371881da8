/*
 * Hosts the billing screen as two tabs: a Billing fragment and an OnlineDeposit fragment labelled
 * "Pay Now". Both sit in a ViewPager linked to a TabLayout, with the header's back button hidden
 * and its title set to "Billing".
 */
package com.melnedor.theoasis.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.PagerAdapter;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingMainFragment extends Fragment implements CallbackResponseListener {
    ViewPager viewpager;

    TabLayout tabLayout;

    ImageView back;

    TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_main_fragment, container, false);
        initView(view);

        return view;
    }

    public void initView(View view){
        tabLayout = view.findViewById(R.id.tablayout);
        viewpager = view.findViewById(R.id.viewpager);
        back = view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        title = view.findViewById(R.id.title);
        title.setText("Billing");
        // getChildFragmentManager makes the tab fragments children of this one, so they are
        // managed and destroyed with it.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        adapter.AddFragment(new Billing(), "Billing");
        adapter.AddFragment(new OnlineDeposit(), "Pay Now");
        viewpager.setAdapter(adapter);
        // Creates one tab per adapter page, named by the titles given to AddFragment.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void callbackResponseReceived(int requestType, JSONObject result, int errorCode) throws JSONException {
        Log.e("Bill Response", result.toString());
        result.getInt("status");
    }
}
