/*
 * Callback contract receiving a request code, parsed JSON reply and error code.
 */
package com.melnedor.theoasis.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface CallbackResponseListener {

    public void callbackResponseReceived(int requestCode, JSONObject json, int errorCode) throws JSONException;
}
