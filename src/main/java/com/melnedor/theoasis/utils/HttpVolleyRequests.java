/*
 * Sends HTTP calls through one Volley RequestQueue shared by every instance, and turns each
 * outcome into a JSONObject with a "responseMessage". That object goes to this instance's
 * CallbackResponseListener with the API code and a flag. postHttp by API code looks up the URL in
 * APICodes and adds a form content type, then the URL overload sends the parameters as a form.
 * postHttpWithoutHeader sends a JSON body instead. Both tag requests with the context so they can
 * be cancelled together, and both route results through successResponse or errorResponse.
 */
package com.melnedor.theoasis.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpVolleyRequests {
    /**
     * Receives the result of every request this instance sends.
     */
    private final CallbackResponseListener currentCallBackListener;

    /**
     * Static, so the first successful constructor creates the queue and later contexts reuse it
     * rather than replacing it.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Also used as the tag on sent requests, which cancelRequestsOfTag matches.
     */
    Context context;

    public HttpVolleyRequests(Context context, CallbackResponseListener callbackResponseListener) {
        this.currentCallBackListener = callbackResponseListener;
        this.context = context;
        try {
            // If Volley.newRequestQueue throws, the queue stays null and the next constructor
            // tries again. Until then clearCache, cancelRequestsOfTag and the send methods
            // dereference null.
            if (mRequestQueue == null)
                mRequestQueue = Volley.newRequestQueue(context);
        } catch (Exception e) {
            String exLog = "[Exception in HttpVolleyRequests:HttpVolleyRequests] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }

    public static RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Clears the cache of the shared request queue.
     */
    public void clearCache() {
        mRequestQueue.getCache().clear();
    }

    public void cancelRequestsOfTag() {
        // Cancels every queued request tagged with this context, including those sent by other
        // instances built with the same context. Image requests carry no tag and are not
        // cancelled.
        mRequestQueue.cancelAll(context);
    }


    public void loadImage(final String url, final ImageView image) {
        // Max width and height of 0 decode the image at full size. Failures are ignored, so the
        // ImageView keeps whatever it showed before.
        ImageRequest imageRequest =
                new ImageRequest(url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                image.setImageBitmap(response);
                            }
                        }, 0, 0, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
        // The timeout constant is in seconds and is scaled to milliseconds. A backoff multiplier
        // of 1 keeps the same timeout on every retry.
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT * 1000, AppConstants.RETRY_COUNT, 1f));
        mRequestQueue.add(imageRequest);

    }

    /**
     * Sends a request to the URL registered for the given API code
     *
     * @param method          HTTP method of the request
     * @param apiNameCallCode code of request method identified by server
     * @param postData        is a key-value pair of the parameters for the post body
     * @param headers         HashMap with the Key and the Values to be passed in the header
     * @param shouldCache     check if the request to be cached or not
     * @param retryCount      times need to be retried if request fails
     */
    public void postHttp(
            final int method,
            final int apiNameCallCode,
            final Map<String, String> postData,
            final Map<String, String> headers,
            final boolean shouldCache,
            final int retryCount) {

        String httpURI = APICodes.GetURIFor(apiNameCallCode);
        // Writes into the caller's header map, so it must be non-null and mutable. The same map is
        // later returned by getHeaders.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        postHttp(method, apiNameCallCode, postData, headers, shouldCache, retryCount, httpURI);

    }

    public void postHttp(
            final int method,
            final int apiNameCallCode,
            final Map<String, String> postData,
            final Map<String, String> headers,
            final boolean shouldCache,
            final int retryCount, String strUrl) {

        Log.d("Volley", "URL: " + strUrl);

        try {
            // A null postData throws here. The catch reports it and no request is queued.
            Log.d("Volley", "Request: " + postData.toString());
            StringRequest request = new StringRequest(method, strUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("Success message", response);
                            // A body that is not JSON reaches the listener as a failure.
                            try {
                                // Success needs the body to be a JSON object, for example
                                // {"responseCode":1}. A plain-text body goes to errorResponse as a
                                // ParseError.
                                JSONObject obj = new JSONObject(response);

                                successResponse(obj, apiNameCallCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorResponse(new ParseError(e), apiNameCallCode);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        // Failures are logged and, as in postHttpWithoutHeader, reach the listener.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("volley", "Error: " + error.getMessage());
                            error.printStackTrace();

                            Log.e("Error message", error.toString());
                            errorResponse(error, apiNameCallCode);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Returned as given; Volley sends these entries as the request headers.
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes these pairs into the body for POST and PUT; for GET they
                    // are not sent.
                    return postData;
                }

            };

            // The timeout is in seconds, so 30 becomes 30000 ms, with retryCount retries at that
            // same timeout.
            request.setShouldCache(shouldCache);
            request
                    .setRetryPolicy(new DefaultRetryPolicy(Common.CONNECTION_TIMEOUT * 1000,
                            retryCount, 1f));
            request.setTag(context);
            mRequestQueue.add(request);

        } catch (Exception e) {
            String exLog = "[Exception in HttpVolleyRequests:postHttp] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }

    public void postHttpWithoutHeader(
            final int method,
            final int apiNameCallCode,
            final JSONObject mainObj,
            final boolean shouldCache,
            final int retryCount,
            String strUrl) {

        Log.d("Volley", "URL: " + strUrl);

        try {
            Log.d("Volley", "Request: " + mainObj.toString());
            // mainObj is sent as the JSON body. Volley parses the reply into a JSONObject, and a
            // body it cannot parse arrives at the error listener instead.
            final JsonObjectRequest request = new JsonObjectRequest(method, strUrl,
                    mainObj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("Volley", "Response: " + response.toString());
                            successResponse(response, apiNameCallCode);


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Volley", "Response Error: " + error.toString());
                            errorResponse(error, apiNameCallCode);
                        }
                    }) {
            };

            request.setShouldCache(shouldCache);
            request
                    .setRetryPolicy(new DefaultRetryPolicy(Common.CONNECTION_TIMEOUT * 1000,
                            retryCount, 1f));
            request.setTag(context);
            mRequestQueue.add(request);

        } catch (Exception e) {
            // Unlike postHttp, a failure while building the request is only printed and the
            // listener hears nothing.
            e.printStackTrace();
        }
    }


    /**
     * Failures reach the listener with flag 1, while successes use flag 0. A 400 body that is not
     * JSON is read as an empty one.
     */
    private void errorResponse(VolleyError error, int apiNameCallCode) {
        try {
            JSONObject json;
            NetworkResponse response = error.networkResponse;
            String body = null;
            // A status with a body is mapped by code. A failure with no response, such as a
            // timeout, goes to the else branch.
            if (response != null && response.data != null) {
                body = new String(response.data);
                switch (response.statusCode) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        //  show error message
                        try {
                            // Keeps the server's own 400 body, so any keys it sends reach the
                            // listener.
                            json = new JSONObject(body);
                        } catch (JSONException notJson) {
                            json = new JSONObject();
                        }
                        if (!json.has("responseMessage"))
                            json.put("responseMessage", "Unknown Reason");
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_FORBIDDEN:
                    case HttpURLConnection.HTTP_BAD_METHOD:
                    case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                    case HttpURLConnection.HTTP_PROXY_AUTH:
                        // show error for not authorized
                        json = new JSONObject();
                        json.put("responseMessage", "Your request was not authorized by back Office");
                        break;

                    // A 404 falls through to the 501 case and gets the same fixed message.
                    case HttpURLConnection.HTTP_NOT_FOUND:

                    case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                        // show error for method not found
                        json = new JSONObject();
                        json.put("responseMessage", "This method is not yet implemented in back Office.");
                        break;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    case HttpURLConnection.HTTP_BAD_GATEWAY:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                    case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    case HttpURLConnection.HTTP_VERSION:
                        // show the server's message, or a fallback
                        json = new JSONObject();
                        // For 5xx codes the body's "Message" value is used, so a 502 with
                        // {"Message":"down"} yields responseMessage "down".
                        String message = trimMessage(body, "Message");
                        if (message != null)
                            json.put("responseMessage", message);
                        else
                            json.put("responseMessage", "This method is not yet implemented in back Office.");

                        break;

                    default:
                        json = new JSONObject();
                        // Any other code, for example 409, uses the body's "MessageDetail" value,
                        // or the fixed fallback.
                        String messageDetail = trimMessage(body, "MessageDetail");
                        if (messageDetail != null)
                            json.put("responseMessage", messageDetail);
                        else
                            json.put("responseMessage", "This method is not yet implemented in back Office.");
                        break;
                }
            } else {
                json = new JSONObject();
                // Compares exact classes, so subclasses of these errors get "Unknown Error!!!".
                if (error.getClass().equals(TimeoutError.class)) {
                    json.put("responseMessage", "Connection Timeout!!!");
                } else if (error.getClass().equals(NoConnectionError.class)) {
                    json.put("responseMessage", "Connection Could not be Established!!!");
                } else
                    json.put("responseMessage", "Unknown Error!!!");
            }
            // Every branch above sets "responseMessage", so the listener is called unless a
            // JSONException escapes first.
            if (json.has("responseMessage")) {
                if (!json.has("ResponseCode"))
                    json.put("ResponseCode", -1);
                currentCallBackListener.callbackResponseReceived(apiNameCallCode, json, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private void successResponse(JSONObject json, int apiNameCallCode) {
        try {

            // A reply without "responseCode" still arrives with flag 0, but with "Unknown Reason"
            // set as its message.
            if (json.has("responseCode")) {

                switch (apiNameCallCode) {

                    case APICodes.ERROR:
                        // For the ERROR code the message is overwritten even when the body had
                        // one.
                        json.put("responseMessage", "Unknown Response Received");
                        currentCallBackListener.callbackResponseReceived(apiNameCallCode, json, 0);
                        break;
                    // codes 6 and 7 are reported to the listener as 5
                    case APICodes.GET_EVENTS:
                    case APICodes.GET_SCHEDULE:
                        currentCallBackListener.callbackResponseReceived(APICodes.GET_FESTIVAL, json, 0);
                        break;
                    default: {
                        currentCallBackListener.callbackResponseReceived(apiNameCallCode, json, 0);
                        break;
                    }


                }
                // Logs only for replies that carried "responseCode".
                Log.d("JSON Success", APICodes.getApiName(apiNameCallCode));
            } else {
                json.put("responseMessage", "Unknown Reason");
                currentCallBackListener.callbackResponseReceived(apiNameCallCode, json, 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the value for key from the body, or null when the body is not a JSON object or lacks
     * that key.
     */
    private String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }


}
