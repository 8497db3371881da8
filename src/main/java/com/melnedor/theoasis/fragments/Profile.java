/*
 * Shows the signed-in member's profile, with name and mobile filled from the stored user and
 * locked, and lets the member change their password. A tap on the update button checks the three
 * password fields, shows a progress bar and posts the form through HttpVolleyRequests. The answer
 * comes back to callbackResponseReceived under APICodes.POST_UPDATE_MEMBER, where the bar is
 * hidden and a toast reports the result. The fragment is also the click listener for the call view
 * and two social link views. All view fields are bound in onCreateView, so every other method
 * relies on it having run first.
 */
package com.melnedor.theoasis.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public class Profile extends Fragment implements CallbackResponseListener,View.OnClickListener {

    Button updateProfile;
    Context context;
    HttpVolleyRequests httpVolleyRequests;
    EditText memberName,memberMobile,memberOldPassword,memberNewPassword,memberVerifyPassword;
    ProgressBar profileUpdateProgress;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance){

        View view = layoutInflater.inflate(R.layout.profile_management,viewGroup,false);

        context = getContext();

        memberName = view.findViewById(R.id.profile_name_et);
        memberMobile = view.findViewById(R.id.profile_mobile_et);

        memberOldPassword = view.findViewById(R.id.profile_password_old_et);
        memberNewPassword = view.findViewById(R.id.profile_password_new_et);
        memberVerifyPassword = view.findViewById(R.id.profile_password_verify_et);

        updateProfile = view.findViewById(R.id.update_btn);

        profileUpdateProgress = view.findViewById(R.id.progressBar_updateProfile);
        view.findViewById(R.id.call).setOnClickListener(this);
        view.findViewById(R.id.instagram).setOnClickListener(this);
        view.findViewById(R.id.facebook).setOnClickListener(this);

        // Both fields are filled from the stored user and then disabled, so the user can't edit
        // them and the update click posts back the stored name and phone.
        memberName.setText(AppSharedPreferences.getUser(context).getName());
        memberMobile.setText(AppSharedPreferences.getUser(context).getPhone());
        memberName.setEnabled(false);
        memberMobile.setEnabled(false);
        // Read once here and captured by the click handler, so a change to the stored
        // family-member value after the view is built is not seen by the update request.
        final String members = AppSharedPreferences.getUser(context).getFamilyMembers();
        // The fragment is passed as listener, so replies to requests made through this object
        // arrive in callbackResponseReceived.
        httpVolleyRequests = new HttpVolleyRequests(context,this);

        updateProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Values are trimmed, so a password made only of spaces counts as empty.
                String name = memberName.getText().toString().trim();
                String mobile = memberMobile.getText().toString().trim();


                String oldPassword = memberOldPassword.getText().toString().trim();
                String newPassword = memberNewPassword.getText().toString().trim();
                String verifyPassword = memberVerifyPassword.getText().toString().trim();
                String storedFamilyMembers = AppSharedPreferences.getUser(context).getFamilyMembers();
                String memberId = AppSharedPreferences.getUser(context).getMemberId();

                // If any of the three passwords is empty, a toast is shown and nothing is sent.
                // The request goes out only when all three are filled and new equals verify.
                // Example: old "a", new "b", verify "c" passes this check but fails the match
                // below, so nothing is sent.
                if(oldPassword.equals("") || (newPassword.equals("")) || (verifyPassword.equals("")))
                {
                    Common.showToast(context,"Please provide password",Toast.LENGTH_LONG);
                    return;
                }

                if (oldPassword.equals("") || (newPassword.equals("") || verifyPassword.equals("")))
                {
                    return;
                }
                else if(!newPassword.equals(verifyPassword))
                {
                    Common.showToast(context,"Password does not match",Toast.LENGTH_LONG);
                }
                else {
                    // The bar is hidden again only in callbackResponseReceived. For request 3 that
                    // happens only when errorCode is 0.
                    profileUpdateProgress.setVisibility(View.VISIBLE);
                    updateProfile(members,name,oldPassword, mobile, newPassword, verifyPassword, storedFamilyMembers, memberId);
                }
            }
        });
        return view;
    }


    public void updateProfile(String familyMembers, String name,String oldPassword,String mobile, String newPassword, String verifyPassword, String storedFamilyMembers, String memberId) {

        // APICodes.POST_UPDATE_MEMBER is passed here and is also the case that
        // callbackResponseReceived handles; the body map comes from postMember.
        httpVolleyRequests.postHttp(Request.Method.POST,APICodes.POST_UPDATE_MEMBER,postMember(familyMembers,name,oldPassword,mobile,newPassword,verifyPassword,storedFamilyMembers,memberId),new HashMap<String, String>(),true,10);

    }
    /**
     * Builds the form body from the family-member value, name, phone, member id and all three
     * passwords, with the current password under "password". Keys are sent exactly as spelled
     * here.
     */
    public HashMap postMember(String familyMembers, String name,String oldPassword, String mobile, String newPassword, String verifyPassword, String storedFamilyMembers, String memberId){
        HashMap hashMap = new HashMap();

        hashMap.put("num_family_memeber",familyMembers);
        hashMap.put("name",name);
        hashMap.put("password",oldPassword);
        hashMap.put("phone",mobile);
        hashMap.put("new_password",newPassword);
        hashMap.put("verify_password",verifyPassword);
        hashMap.put("member_id",memberId);

        return hashMap;
    }



    /**
     * Posts the same update request without any password keys, so its reply is handled by the same
     * POST_UPDATE_MEMBER case.
     */
    public void updateProfileNames(String familyMembers, String name, String mobile, String memberId) {

        httpVolleyRequests.postHttp(Request.Method.POST,APICodes.POST_UPDATE_MEMBER,postMemberName(familyMembers,name,mobile,memberId),new HashMap<String, String>(),true,10);

    }
    public HashMap postMemberName(String familyMembers, String name,  String mobile, String memberId){
        HashMap hashMap = new HashMap();

        hashMap.put("num_family_memeber",familyMembers);
        hashMap.put("name",name);
        hashMap.put("phone",mobile);
        hashMap.put("member_id",memberId);

        return hashMap;
    }

    /**
     * Every path hides the progress bar shown by the update click. A zero errorCode toasts the
     * server's "status_message". If that key is missing, getString throws JSONException, which
     * escapes to the caller after the bar is already hidden.
     */
    @Override
    public void callbackResponseReceived(int requestId, JSONObject response, int errorCode) throws JSONException {
        switch (requestId){
            case APICodes.POST_UPDATE_MEMBER:
                Log.e("SignIn Response",response.toString());
                if (errorCode==0){
                    profileUpdateProgress.setVisibility(View.GONE);
                    Common.showToast(context,response.getString("status_message"),Toast.LENGTH_LONG);
                } else {
                    profileUpdateProgress.setVisibility(View.GONE);
                    Common.showToast(context,"Error",Toast.LENGTH_LONG);
                }
                break;
            default:
                // Replies for any other request id are treated as failures.
                profileUpdateProgress.setVisibility(View.GONE);
                Common.showToast(context,"Error",Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * If the name field's trimmed text is empty, marks the field with an error and returns false;
     * otherwise clears the error and returns true. validMobile does the same for the mobile field.
     */
    private boolean validName(){
        String name = memberName.getText().toString().trim();

        if (name.isEmpty()){
            memberName.setError("Field can't be empty");
            return false;
        }else {
            memberName.setError(null);
            return true;
        }
    }

    private boolean validMobile(){
        String mobile = memberMobile.getText().toString().trim();

        if (mobile.isEmpty()){
            memberMobile.setError("Field can't be empty");
            return false;
        }else {
            memberMobile.setError(null);
            return true;
        }
    }

    /**
     * The three id checks are separate ifs, but a view has one id, so at most one branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.call){
            String number = "+15550100000";
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+number));
            // ACTION_CALL dials straight away and needs CALL_PHONE. Without that permission, this
            // click only asks for it with request code 1 and places no call, so the user has to
            // tap again once it is granted.
            if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                startActivity(intent);
            }else {
                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},1);
            }
        }
        if (v.getId()==R.id.instagram){
            // Both social views open fixed URIs with ACTION_VIEW. startActivity throws
            // ActivityNotFoundException if no installed app handles the URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("http://www.instagram.com/sampleclub"))));
        }
        if (v.getId()==R.id.facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")));
        }
    }
}
