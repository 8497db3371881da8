/*
 * Lets a signed-in member change their password. onCreate fills the three profile fields from the
 * user stored in AppSharedPreferences, locks name and mobile, and wires the update button. A click
 * reads every field, checks that all three password fields are filled and that the new password
 * equals its verification, then shows the progress bar. It then hands the values to updateProfile,
 * which builds the form map and posts it through HttpVolleyRequests under POST_UPDATE_MEMBER. The
 * reply arrives in callbackResponseReceived, which hides the progress bar and toasts the server's
 * message or an error.
 */
package com.melnedor.theoasis.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own network listener for HttpVolleyRequests, and its View.OnClickListener
 * side picks the call, Instagram or Facebook action by view id.
 */
public class Profile extends AppCompatActivity implements CallbackResponseListener, View.OnClickListener {


    EditText memberEmail;
    EditText memberName;
    EditText memberMobile;
    EditText memberOldPassword;
    EditText memberNewPassword;
    EditText memberVerifyPassword;
    Button updateProfile;
    HttpVolleyRequests httpVolleyRequests;
    /**
     * Holds this activity so that the anonymous click listener can pass it to toasts and
     * preference lookups; a bare this inside that listener would mean the listener.
     */
    Context context;
    ProgressBar profileUpdateProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_management);

        memberEmail = findViewById(R.id.profile_email_et);
        memberName = findViewById(R.id.profile_name_et);
        memberMobile = findViewById(R.id.profile_mobile_et);
        memberOldPassword = findViewById(R.id.profile_password_old_et);
        memberNewPassword = findViewById(R.id.profile_password_new_et);
        memberVerifyPassword = findViewById(R.id.profile_password_verify_et);
        updateProfile = findViewById(R.id.update_btn);
        profileUpdateProgress = findViewById(R.id.progressBar_updateProfile);
        context = this;

        memberEmail.setText(AppSharedPreferences.getUser(this).getFamilyMembers());
        memberName.setText(AppSharedPreferences.getUser(this).getName());
        memberMobile.setText(AppSharedPreferences.getUser(this).getPhone());

        // Name and mobile are shown but locked, so the values sent with an update are the ones
        // just loaded from the stored user.
        memberName.setEnabled(false);
        memberMobile.setEnabled(false);

        // Read once at creation and sent as fmembers, while change_familymembers and the member id
        // are read again from the stored user on every click.
        String members = AppSharedPreferences.getUser(this).getFamilyMembers();
        // Both arguments are this: the activity is the Context and also the
        // CallbackResponseListener that gets each reply along with its request code.
        httpVolleyRequests = new HttpVolleyRequests(this, this);
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = memberName.getText().toString().trim();
                String mobile = memberMobile.getText().toString().trim();
                String old_pass = memberOldPassword.getText().toString().trim();
                String new_pass = memberNewPassword.getText().toString().trim();
                String verify_pass = memberVerifyPassword.getText().toString().trim();
                String change_familymembers = AppSharedPreferences.getUser(context).getFamilyMembers();
                String id = AppSharedPreferences.getUser(context).getMemberId();

                // Values are trimmed first, so a field holding only spaces counts as blank.
                // Example: old "abc" with new and verify both empty shows "Please provide
                // password" and sends nothing.
                if (old_pass.equals("") || new_pass.equals("") || verify_pass.equals("")) {
                    Common.showToast(context, "Please provide password", Toast.LENGTH_LONG);
                } else
                //validating the inputs
                if (!old_pass.equals("") && !new_pass.equals("") && !verify_pass.equals("")) {

                    //validating the inputs
                    if (!new_pass.equals(verify_pass)) {
                        // The comparison uses trimmed text, so "pw1 " and "pw1" count as a match.
                        Common.showToast(context, "Password does not match", Toast.LENGTH_LONG);
                    } else {
                        // The spinner is shown before the request, and only
                        // callbackResponseReceived hides it again.
                        profileUpdateProgress.setVisibility(View.VISIBLE);
                        updateProfile(members, name, old_pass, mobile, new_pass, verify_pass, change_familymembers, id);
                    }
                }

            }
        });

    }

    /**
     * Posts the form map with an empty header map under POST_UPDATE_MEMBER;
     * callbackResponseReceived matches its reply on that same code.
     */
    public void updateProfile(String fmembers, String name, String old_pass, String phone, String new_pass, String verfy_pass, String change_familymembers, String id) {
        HashMap memberHashMap = postMember(fmembers, name, old_pass, phone, new_pass, verfy_pass, change_familymembers, id);

        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_UPDATE_MEMBER, memberHashMap, new HashMap(), true, 10);

    }

    /**
     * Maps the arguments to the form keys the update endpoint reads, including the spelling
     * num_family_memeber; the old password goes under password, and the new and verify values are
     * both sent.
     */
    public HashMap postMember(String fmembers, String name, String old_pass, String phone, String new_pass, String verfy_pass, String change_familymembers, String id) {
        HashMap postHashMap = new HashMap();
        postHashMap.put("num_family_memeber", fmembers);
        postHashMap.put("name", name);
        postHashMap.put("password", old_pass);
        postHashMap.put("phone", phone);
        postHashMap.put("new_password", new_pass);
        postHashMap.put("verify_password", verfy_pass);
        postHashMap.put("member_id", id);

        return postHashMap;
    }


    /**
     * Posts only family members, name, phone and member id under the same POST_UPDATE_MEMBER code,
     * so its reply goes through the same branch as a password update.
     */
    public void updateProfileNames(String fmembers, String name, String phone, String id) {
        HashMap memberHashMap = postMemberName(fmembers, name, phone, id);

        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_UPDATE_MEMBER, memberHashMap, new HashMap(), true, 10);

    }

    public HashMap postMemberName(String fmembers, String name, String phone, String id) {
        HashMap postHashMap = new HashMap();
        postHashMap.put("num_family_memeber", fmembers);
        postHashMap.put("name", name);
        postHashMap.put("phone", phone);
        postHashMap.put("member_id", id);

        return postHashMap;
    }


    @Override
    public void callbackResponseReceived(int requestType, JSONObject result, int result_Code) throws JSONException {
        // A result_Code of 0 shows the server's status_message, and any other code shows a plain
        // "Error" toast; both branches hide the spinner. If status_message is missing, getString
        // throws JSONException out of this method.
        if (requestType == APICodes.POST_UPDATE_MEMBER) {
            Log.e("SignIn Response", result.toString());
            if (result_Code == 0) {
                profileUpdateProgress.setVisibility(View.GONE);
                Common.showToast(context, result.getString("status_message"), Toast.LENGTH_LONG);
            } else {
                profileUpdateProgress.setVisibility(View.GONE);
                Common.showToast(context, "Error", Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * Fails on text that is empty after trimming and marks the field with an error; on a pass it
     * clears any earlier error. validName and validMobile below follow the same pattern.
     */
    private boolean validateMail() {
        String email = memberEmail.getText().toString().trim();
        if (email.isEmpty()) {
            memberEmail.setError("Field can't be empty");
            return false;
        } else {
            memberEmail.setError(null);
            return true;
        }
    }


    private boolean validName() {
        String name = memberName.getText().toString().trim();
        if (name.isEmpty()) {
            memberName.setError("Field can't be empty");
            return false;
        } else {
            memberName.setError(null);
            return true;
        }
    }

    private boolean validMobile() {
        String mobile = memberMobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            memberMobile.setError("Field can't be empty");
            return false;
        } else {
            memberMobile.setError(null);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "+920000000000"));
            int request_call_Permission_code = 1;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, request_call_Permission_code);
            } else {
                startActivity(intent);
            }

        }
        if (v.getId() == R.id.instagram) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/examplevenue")));
        }

        if (v.getId() == R.id.facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        }
    }
    /**
     * Takes a View so it matches a click-handler signature; it only finishes the activity.
     */
    public void back(View view) {

        finish();
    }
}
