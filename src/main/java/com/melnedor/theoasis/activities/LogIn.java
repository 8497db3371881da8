/*
 * Runs the member login screen. The button handler checks both text fields, shows the progress bar
 * and posts the member id and password through HttpVolleyRequests. Replies come back to
 * callbackResponseReceived, which branches on the request code. A successful login stores the user
 * and moves to MainActivity; other login replies stay here and show the server's message, and a
 * forgot-password reply shows its message. The call button, the social links and the
 * forgot-password dialog are routed through onClick, and a call made without permission is retried
 * from onRequestPermissionsResult once the permission is granted.
 */
package com.melnedor.theoasis.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.User;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the HttpVolleyRequests listener and as the click handler for the call, social and
 * forgot-password views; the login button has its own anonymous handler.
 */
public class LogIn extends AppCompatActivity implements CallbackResponseListener , View.OnClickListener {
    Button login_btn;
    EditText member_et,password_et;
    private RequestQueue mRequestQueue = null;
    ProgressBar logInProgress;
    Context context;
    HttpVolleyRequests httpVolleyRequests;
    TextView forget_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        login_btn = findViewById(R.id.login_btn);
        member_et = findViewById(R.id.login_membership);
        password_et = findViewById(R.id.login_password);
        logInProgress = findViewById(R.id.progressBar_logIn);
        forget_password = findViewById(R.id.forgot_password);
        forget_password.setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.instagram).setOnClickListener(this);
        findViewById(R.id.facebook).setOnClickListener(this);
        // This activity is passed both as context and as listener, so every request sent through
        // this helper answers in callbackResponseReceived below.
        httpVolleyRequests= new HttpVolleyRequests(this,this);
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this);
        // Stores the device's ANDROID_ID in the shared Common field each time this screen is
        // created, before any request can be sent from it.
        Common.DEVICE_ID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw, untrimmed text is what gets posted; the validators trim only to decide
                // whether a field is empty, so a password with surrounding spaces is sent as
                // typed.
                String membership= member_et.getText().toString();
                String password= password_et.getText().toString();
                // non-short-circuit OR so both fields show their errors
                if (!validateMemberId() | !validPassword()) {
                    // Hiding the bar here clears a spinner left from an earlier press whose reply
                    // has not arrived yet.
                    logInProgress.setVisibility(View.GONE);
                    return;
                }
                logInProgress.setVisibility(View.VISIBLE);
                logIn(membership,password);


            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MemberScreen and finishes this activity, rather than returning to
        // whatever screen lies below in the task.
        Intent intent = new Intent(LogIn.this, MemberScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // This screen's own queue is not used for requests; its worker threads stop with it.
        mRequestQueue.stop();
        super.onDestroy();
    }

    // method 1 (POST), request code 1 (login)
    public void logIn(String memberId , String password) {
        // The request code APICodes.POST_LOGIN is what callbackResponseReceived matches to route
        // the reply to the login branch.
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_LOGIN,
                postLogin(memberId,password), new HashMap<String, String>(), true, 10);

    }
    // method 1 (POST), request code 13 (forgot password)
    public void forgotPassword(String membershipId) {
        HashMap<String, String> params = new HashMap<>();
        // This body uses the key membership_id, while the login body built in postLogin uses
        // member_id.
        params.put("membership_id", membershipId);
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.FORGOT_PASSWORD,
                params, new HashMap<String, String>(), true, 10);

    }

    /**
     * Builds a fresh map on each call. Empty strings are accepted here, because emptiness is only
     * checked in the button handler.
     */
    public HashMap<String,String> postLogin(String memberId , String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("password", password);
        return params;
    }
    // method 0 (GET), request code 14 (slider)
void getSlider(){
    // Sends an empty body and empty headers; the reply is read in the GET_SLIDER branch of the
    // callback.
    httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_SLIDER,
            new HashMap<String, String>(), new HashMap<String, String>(), true, 10);
}
    @Override
    public void callbackResponseReceived(int requestId, JSONObject response, int errorCode) throws JSONException {
        if (requestId == APICodes.POST_LOGIN) {
            Log.e("LogIn Response", response.toString());
            if (errorCode == 0) {
                // Success depends on an exact match of the server's status text. Any change in
                // wording, case or punctuation routes a real login to the else branch, which stays
                // on this screen. Only a successful reply's user is set as current and stored.
                if(response.getString("status_message").equals("Logged in Successfully.")) {
                    // The same User object is kept in memory and saved to preferences, and
                    // MainActivity reads the saved copy for its drawer header.
                    Common.currentUser = User.userfromJson(response);
                    AppSharedPreferences.setUser(this, Common.currentUser);
                    logInProgress.setVisibility(View.GONE);
                    Intent intent = new Intent(LogIn.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, so Back from
                    // MainActivity does not come back to the login form.
                    finish();
                    Common.showToast(this, response.getString("status_message"), Toast.LENGTH_LONG);
                }
                else {
                    logInProgress.setVisibility(View.GONE);
                    Common.showToast(this, response.getString("status_message"), Toast.LENGTH_LONG);
                }
            } else {
                // A non-zero errorCode gets a generic message because no server status text is
                // read on that path.
                Common.showToast(this, "Error", Toast.LENGTH_LONG);
                logInProgress.setVisibility(View.GONE);
            }
        }
        if (requestId == APICodes.FORGOT_PASSWORD) {
            Log.e("Forgot Response", response.toString());
            if (errorCode == 0) {
                logInProgress.setVisibility(View.GONE);
                // getString throws JSONException if "status_message" is absent.
                Common.showToast(this, response.getString("status_message"), Toast.LENGTH_LONG);
            } else {
                // A failed request carries no "status_message", as for the login above.
                Common.showToast(this, "Error", Toast.LENGTH_LONG);
                logInProgress.setVisibility(View.GONE);
            }
        }
        if (requestId == APICodes.GET_SLIDER) {
            // Expects an appslider array. Each element's slider_img URL is loaded into a new
            // TextSliderView scaled to fit, and an empty array builds none.
            JSONArray jsonArray = response.getJSONArray("appslider");
            for (int i = 0; i < jsonArray.length(); i++) {
                TextSliderView imageSliderPic = new TextSliderView(this);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String image = jsonObject.getString("slider_img");
                imageSliderPic.image(image)
                            .setScaleType(BaseSliderView.ScaleType.Fit);


                // Each view is given its own empty Bundle.
                imageSliderPic.bundle(new Bundle());
                imageSliderPic.getBundle();


            }
        }
    }
    /**
     * Sets the field's error on an empty or all-space entry and clears it otherwise, so the marker
     * goes away once the next press finds text.
     */
    private boolean validateMemberId() {
        if (member_et.getText().toString().trim().isEmpty()) {
            member_et.setError("Field can't be empty");
            return false;
        } else {
            member_et.setError(null);
            return true;
        }
    }
    private boolean validPassword() {
        if (password_et.getText().toString().trim().isEmpty()) {
            password_et.setError("Field can't be empty");
            return false;
        } else {
            password_et.setError(null);
            return true;
        }
    }
    private boolean validateMail(String email) {
        if (email.isEmpty()) {
            return false;
        }
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View view) {
        // Without CALL_PHONE the permission is asked for; a grant then dials.
        if(view.getId()== R.id.call){
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials straight away instead of opening the dialer, and that is why
            // CALL_PHONE is checked first.
            String number = "+15555550100";
            intent.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 ties the answer to case 1 in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                startActivity(intent);
            }
        }
        if(view.getId()==R.id.instagram){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/examplevenue")));
        }
        if(view.getId()==R.id.facebook){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/exampleVenue")));
        }
        if(view.getId()==R.id.forgot_password) {
            forgotpasswordDialog();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which Android returns when the prompt is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runs onClick again with the call view so the dial happens with the
                    // permission now held.
                    onClick(findViewById(R.id.call));
                }
                else {
                    Toast.makeText(this, "Please Grant permissions for phone call", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a new Dialog on each tap. The window is widened to full width after setContentView,
     * and its background is made transparent so that only the popup layout's own shape shows.
     */
    public void forgotpasswordDialog(){
        Dialog fdialog = new Dialog(LogIn.this);
        fdialog.setContentView(R.layout.forgot_password_popup);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = fdialog.getWindow();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        fdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // In this popup layout the membership field has the id et_password.
        EditText et_membership = fdialog.findViewById(R.id.et_password);
        Button send = fdialog.findViewById(R.id.send);
        Button cancel = fdialog.findViewById(R.id.cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the login fields, a blank of spaces counts as empty.
                // The spinner shown here is hidden by the request-13 branch of the callback.
                if(!et_membership.getText().toString().trim().isEmpty()){
                    logInProgress.setVisibility(View.VISIBLE);
                    forgotPassword(et_membership.getText().toString());
                    // The dialog closes as soon as the request is queued, and the reply is shown
                    // as a toast on this screen.
                    fdialog.dismiss();
                }else {
                    et_membership.setError("Please enter membership id");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fdialog.dismiss();
            }
        });

        fdialog.show();

    }
}
