/*
 * Lets a member choose a monthly subscription, a membership fee, or both, and keeps the pay
 * button's label in step with the chosen amounts. Two toggle views flip monthly_sub and
 * monthly_fee and restyle themselves, and two text watchers recompute the label as amounts are
 * typed. The subscription amount is refilled from Common.net_amount on resume and whenever the
 * page becomes visible. Paying requires at least one option, the terms checkbox and a non-empty
 * amount for each chosen option, and then opens the Jazzcash activity with both amounts as string
 * extras.
 */
package com.melnedor.theoasis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.Jazzcash;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.User;

public class OnlineDeposit extends Fragment {

    private TextView phone;
    private TextView email;
    private TextView MembershipNumber;
    private TextView UserName;
    private View Membership;
    private View Subscription;
    private Button payNow;
    private TextView tv_subscription;
    private TextView tv_membership;
    private AppCompatCheckBox termsandconditions;
    private EditText membershipfeeText;
    private EditText subscriptionText;
    /**
     * Selection flags for the two toggles; both start false, so nothing is chosen at first.
     */
    boolean monthly_sub;
    boolean monthly_fee;
    /**
     * The amount is appended directly, e.g. "Pay through Credit/Debit card Rs.2000".
     */
    private String payNowText = "Pay through Credit/Debit card Rs.";

    /**
     * Scratch sum, recomputed from the text fields before each use.
     */
    private int totalAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_online_deposite, container, false);
        initView(view);
        // The labels are filled once from the user saved in shared preferences.
        User user = AppSharedPreferences.getUser(getActivity());
        UserName.setText(user.getTitle() + " " + user.getName());
        MembershipNumber.setText("M'Ship#:" + user.getmShipId());
        email.setText("Email: " + user.getEmail());
        phone.setText("Phone: " + user.getPhone());
        Subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting restores the plain style; the label then shows the membership fee
                // alone if that option is chosen and filled, otherwise "Pay now".
                if(monthly_sub){
                    Subscription.setBackgroundResource(R.drawable.editing_box);
                    subscriptionText.setTextColor(getResources().getColor(R.color.black));
                    tv_subscription.setTextColor(getResources().getColor(R.color.black));
                    monthly_sub = false;
                    if(monthly_fee){
                        if(!membershipfeeText.getText().toString().isEmpty()){
                            payNow.setText(payNowText + membershipfeeText.getText().toString());
                        }else {
                            payNow.setText("Pay now");
                        }
                    }else {
                        payNow.setText("Pay now");
                    }
                }else {
                    // Selecting applies the highlighted style, then picks the label from which
                    // options are chosen and which fields are filled.
                    monthly_sub = true;
                    Subscription.setBackgroundResource(R.drawable.blue_button_background);
                    subscriptionText.setTextColor(getResources().getColor(R.color.white));
                    tv_subscription.setTextColor(getResources().getColor(R.color.white));
                    if(monthly_fee){
                        if(!subscriptionText.getText().toString().isEmpty()){
                            // Both chosen: subscription "1500" plus membership "500" gives
                            // totalAmount 2000 and the label "Pay through Credit/Debit card
                            // Rs.2000".
                            totalAmount = Integer.parseInt(subscriptionText.getText().toString());
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                totalAmount+=Integer.parseInt(membershipfeeText.getText().toString());
                            }
                            payNow.setText(payNowText + totalAmount);
                        }else {
                            // Subscription empty while membership is chosen: the label shows the
                            // membership fee alone.
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                payNow.setText(payNowText + membershipfeeText.getText().toString());
                            }else {
                                payNow.setText("Pay now");
                            }
                        }
                    }else {
                        // Only the subscription is chosen, so its text goes into the label
                        // unchanged.
                        if(!subscriptionText.getText().toString().isEmpty()){
                            payNow.setText(payNowText + subscriptionText.getText().toString());
                        }else {
                            payNow.setText("Pay now");
                        }
                    }

                }
            }

        });
        Membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the subscription toggle with the roles of the two fields swapped.
                if(monthly_fee){
                    Membership.setBackgroundResource(R.drawable.editing_box);
                    membershipfeeText.setTextColor(getResources().getColor(R.color.black));
                    tv_membership.setTextColor(getResources().getColor(R.color.black));
                    monthly_fee = false;
                    if(monthly_sub){
                        if(!subscriptionText.getText().toString().isEmpty()){
                            payNow.setText(payNowText + subscriptionText.getText().toString());
                        }else {
                            payNow.setText("Pay now");
                        }
                    }else {
                        payNow.setText("Pay now");
                    }
                }else {

                    monthly_fee = true;
                    Membership.setBackgroundResource(R.drawable.blue_button_background);
                    membershipfeeText.setTextColor(getResources().getColor(R.color.white));
                    tv_membership.setTextColor(getResources().getColor(R.color.white));
                    // Uses the same sum as the subscription toggle, so with both chosen the label
                    // reads the same whichever toggle was pressed last.
                    if(monthly_sub){
                        if(!subscriptionText.getText().toString().isEmpty()){
                            totalAmount = Integer.parseInt(subscriptionText.getText().toString());
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                totalAmount+=Integer.parseInt(membershipfeeText.getText().toString());
                            }
                            payNow.setText(payNowText + totalAmount);
                        }else {
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                payNow.setText(payNowText + membershipfeeText.getText().toString());
                            }else {
                                payNow.setText("Pay now");
                            }
                        }
                    }else {
                        if(!membershipfeeText.getText().toString().isEmpty()){
                            payNow.setText(payNowText + membershipfeeText.getText().toString());
                        }else {
                            payNow.setText("Pay now");
                        }
                    }
                    
                }
            }
        });
        // Recomputes the label only while the subscription is chosen; otherwise typing here leaves
        // the label unchanged.
        subscriptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if(monthly_sub){
                        if(!subscriptionText.getText().toString().isEmpty()){
                            // s holds the new text, the same value the field now contains.
                            totalAmount = Integer.parseInt(s.toString());
                            // Adds the membership fee whenever that field is filled, without
                            // checking monthly_fee.
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                totalAmount+=Integer.parseInt(membershipfeeText.getText().toString());
                            }
                            payNow.setText(payNowText + totalAmount);
                        }else {
                            if(!membershipfeeText.getText().toString().isEmpty()){
                                payNow.setText(payNowText + membershipfeeText.getText().toString());
                            }else {
                                payNow.setText("Pay now");
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        membershipfeeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Recomputes only while the membership option is chosen.
                    if(monthly_fee){
                        if(!membershipfeeText.getText().toString().isEmpty()){
                            totalAmount = Integer.parseInt(s.toString());
                            // Adds the subscription only when that option is also chosen and
                            // filled.
                            if(monthly_sub && !subscriptionText.getText().toString().isEmpty()){
                                totalAmount+=Integer.parseInt(subscriptionText.getText().toString());
                            }
                            payNow.setText(payNowText + totalAmount);
                        }else {
                            if(monthly_sub){
                                // Membership emptied while the subscription is chosen: the
                                // subscription text is appended as entered.
                                payNow.setText(payNowText + subscriptionText.getText().toString());
                            }else {
                                payNow.setText("Pay now");
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is null until onCreateView has run.
        if (subscriptionText != null) {
            // Setting the text fires the subscription watcher, so the label updates if that option
            // is chosen; the int cast drops any fraction, e.g. 1499.75 becomes "1499".
            subscriptionText.setText(String.valueOf((int) Common.net_amount));
        }
    }

    // Refresh the subscription amount whenever this page becomes visible
    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        // Only a change to visible refreshes the amount; hiding the page leaves it as it is.
        if (menuVisibility) {
            if (subscriptionText != null) {
                // Fragment pagers can call this before the view exists, which is why the field is
                // checked for null first.
                subscriptionText.setText(String.valueOf((int) Common.net_amount));
            }
        }
        super.setMenuVisibility(menuVisibility);
    }

    private void initView(View view) {
        termsandconditions = view.findViewById(R.id.termsandconditions);
        Subscription = view.findViewById(R.id.subscription_view);
        Membership = view.findViewById(R.id.membership_view);
        subscriptionText = view.findViewById(R.id.monthlySubscriptionText);
        membershipfeeText = view.findViewById(R.id.membershipText);
        UserName = view.findViewById(R.id.UserName);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);
        MembershipNumber = view.findViewById(R.id.membership);
        tv_subscription = view.findViewById(R.id.tv_subscription);
        tv_membership = view.findViewById(R.id.tv_membership);
        payNow = view.findViewById(R.id.pay_now);
        // Checks run in order: an option chosen, terms accepted, then the subscription amount,
        // then the membership amount; the first failing check shows a toast and stops.
        payNow.setOnClickListener(v -> {
            if (monthly_fee || monthly_sub){
                if(termsandconditions.isChecked()){
                            // Both extras are always put, and an unchosen option is sent as "0".
                            Intent intent = new Intent(getActivity(), Jazzcash.class);
                    if(monthly_sub){
                        if(!subscriptionText.getText().toString().isEmpty()){
                            intent.putExtra("subscriptionFee", subscriptionText.getText().toString());
                        }else {
                            Toast.makeText(getActivity(), "Enter the subscription fees", Toast.LENGTH_LONG).show();
                            // Returning here keeps the membership check from running and the
                            // activity from starting.
                            return;
                        }
                    }else {
                        intent.putExtra("subscriptionFee", "0");
                    }
                    if(monthly_fee){
                        if(!membershipfeeText.getText().toString().isEmpty()){
                            intent.putExtra("memberShipFees", membershipfeeText.getText().toString());
                            // The activity starts only after both extras are set.
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(), "Enter the membership fees", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        intent.putExtra("memberShipFees", "0");
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(), "Please agree to the terms and conditions", Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(getActivity(), "Please choose one option", Toast.LENGTH_SHORT).show();
            }
        });

        // Read once when the view is built; a later change to Common.currentMonthCheck has no
        // effect until the view is built again.
        if (Common.currentMonthCheck) {
            payNow.setEnabled(false);
        } else {
            payNow.setEnabled(true);
        }

    }

}
