/*
 * Registers a new account. onCreate binds the form, routes the call, Instagram and Facebook
 * shortcuts to this activity's onClick, records the device's ANDROID_ID in Common.DEVICE_ID and
 * sets the sign-up handler. That handler validates every field and compares the two passwords,
 * then shows progress and posts name, phone, email and password through HttpVolleyRequests under
 * POST_SIGN_UP. callbackResponseReceived hides the spinner; on result code 0 it toasts the
 * server's message, opens LogIn and finishes this screen.
 */
package com.melnedor.theoasis.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity implements CallbackResponseListener, View.OnClickListener {

    EditText name;
    EditText mobileNo;
    EditText email;
    EditText password;
    EditText verifyPassword;
    Button signUp;
    HttpVolleyRequests httpVolleyRequests;
    Context context;
    ProgressBar signUpProgress;
    /**
     * A Volley queue owned by this activity and stopped in onDestroy, separate from the helper
     * that sends the sign-up request.
     */
    private RequestQueue mRequestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_);

        name = findViewById(R.id.signUp_userName);
        mobileNo = findViewById(R.id.signUp_mobile);
        email = findViewById(R.id.signUp_email);
        password = findViewById(R.id.signUp_password);
        verifyPassword = findViewById(R.id.signUp_verifyPassword);
        signUp = findViewById(R.id.sigUp_btn);
        signUpProgress = findViewById(R.id.progressBar_signUp);
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.instagram).setOnClickListener(this);
        findViewById(R.id.facebook).setOnClickListener(this);

        httpVolleyRequests = new HttpVolleyRequests(this, this);

        // The field starts null on every new instance, so each onCreate creates a queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        // Written to a static field of Common, so the value outlives this activity and is
        // overwritten each time the screen is created.
        Common.DEVICE_ID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);



        signUp.setOnClickListener(view -> {

            String userName = name.getText().toString().trim();
            String mobile = mobileNo.getText().toString().trim();
            String emailAddress = email.getText().toString().trim();
            String pass = password.getText().toString().trim();
            String verifyPass = verifyPassword.getText().toString().trim();


            // The single | instead of || makes every validator run, so all bad fields show their
            // errors at once. With name and mobile both empty, both get an error rather than only
            // name.
            if (!validName() | !validMobile() | !validateMail() | !validPassword() | !validVerifyPassword()) {
                signUpProgress.setVisibility(View.GONE);

            } else {
                // Both passwords are compared trimmed, and the trimmed value is what gets sent.
                if (pass.equals(verifyPass)) {
                    signUpProgress.setVisibility(View.VISIBLE);
                    signUp(userName, mobile, emailAddress, pass);
                } else {
                    Toast.makeText(SignUp.this, "Password does not matches", Toast.LENGTH_LONG).show();

                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        // This screen's own queue is not used for requests; its worker threads stop with it.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Posts the sign-up form with an empty header map under POST_SIGN_UP; the reply comes back to
     * callbackResponseReceived.
     */
    public void signUp(String name, String mobile, String email, String password) {
        HashMap signUpHashMap = postSignUp(name, mobile, email, password);

        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_SIGN_UP, signUpHashMap, new HashMap(), true, 10);

    }

    /**
     * A GET under GET_SLIDER with empty params and headers. callbackResponseReceived here acts
     * only on POST_SIGN_UP, so a reply to this request changes nothing on screen.
     */
    void getSlider() {
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_SLIDER, new HashMap(), new HashMap(), true, 10);

    }

    /**
     * The keys are the form field names the sign-up endpoint receives; phone carries the mobile
     * argument.
     */
    public HashMap<String, String> postSignUp(String name, String mobile, String email, String password) {
        HashMap<String, String> postHashMap = new HashMap<>();
        postHashMap.put("email", email);
        postHashMap.put("name", name);
        postHashMap.put("password", password);
        postHashMap.put("phone", mobile);

        return postHashMap;
    }


    @Override
    public void callbackResponseReceived(int requestType, JSONObject result, int result_Code) throws JSONException {
        if (requestType == APICodes.POST_SIGN_UP) {
            Log.e("SignIn Response", result.toString());
            if (result_Code == 0) {
                signUpProgress.setVisibility(View.GONE);
                Common.showToast(this, result.getString("status_message"), Toast.LENGTH_LONG);
                // Starting LogIn and then calling finish replaces this screen, so Back does not
                // return to the filled form.
                startActivity(new Intent(SignUp.this, LogIn.class));
                finish();
            } else {
                signUpProgress.setVisibility(View.GONE);
                Common.showToast(this, "Error", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL dials at once and needs CALL_PHONE. Without it, the permission is requested
        // with code 1, which onRequestPermissionsResult matches.
        if (v.getId() == R.id.call) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "+920000000000"));
            int request_call_Permission_code = 1;
            if (ActivityCompat.checkSelfPermission(SignUp.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SignUp.this, new String[]{Manifest.permission.CALL_PHONE}, request_call_Permission_code);
            } else {
                startActivity(intent);
            }

        }
        if (v.getId() == R.id.instagram) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/examplevenue")));
        }

        if (v.getId() == R.id.facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplevenue")));
        }
    }

    private boolean validateMail() {
        String text = email.getText().toString().trim();
        if (text.isEmpty()) {
            email.setError("Field can't be empty");
            return false;
        } else if (!text.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            email.setError("Enter valid mail");
            return false;
        } else {
            return true;
        }
    }


    private boolean validName() {
        String text = name.getText().toString().trim();
        if (text.isEmpty()) {
            name.setError("Field can't be empty");
            return false;
        } else {
            name.setError(null);
            return true;
        }
    }

    private boolean validPassword() {
        String text = password.getText().toString().trim();
        if (text.isEmpty()) {
            password.setError("Field can't be empty");
            return false;
        } else {
            password.setError(null);
            return true;
        }
    }

    private boolean validVerifyPassword() {
        String text = verifyPassword.getText().toString().trim();
        if (text.isEmpty()) {
            verifyPassword.setError("Field can't be empty");
            return false;
        } else {
            verifyPassword.setError(null);
            return true;
        }
    }

    private boolean validMobile() {
        String mobile = mobileNo.getText().toString().trim();
        if (mobile.isEmpty()) {
            mobileNo.setError("Field can't be empty");
            return false;
        } else {
            mobileNo.setError(null);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Code 1 is the call request from onClick. An empty result array, as when the
                // prompt is interrupted, counts as a refusal, and a grant places no call until the
                // next tap.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SignUp.this
                            , "Please Grant permissions for phone call", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
