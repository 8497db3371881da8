/*
 * Receives the error text built in the catch blocks (through Common.exceptionListener) and writes
 * it to Logcat twice, under two tags. It passes itself to HttpVolleyRequests as the response
 * callback, but callbackResponseReceived does nothing with any reply.
 */
package com.melnedor.theoasis.classes;

import android.content.Context;
import android.util.Log;

import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import org.json.JSONObject;

public class ExceptionListener implements CallbackResponseListener {
    Context context;
    HttpVolleyRequests httpVolleyRequests;

    public ExceptionListener(Context context) {
        this.context = context;

        httpVolleyRequests = new HttpVolleyRequests(this.context, this);
    }

    public void callBackExceptionListener(String exception) {
        // The same message is logged under both the "AppExceptions" and "cancel send report" tags.
        Log.e("AppExceptions", exception);
        Log.e("cancel send report", exception);

    }

    @Override
    public void callbackResponseReceived(int requestCode, JSONObject responseJSONObject, int req_error_code) {

    }
}
