/*
 * Holds one picture post: poster name, time, status text, and profile and post image strings.
 * searchResultsFromJson turns each element of the "responseMessage" array into a post via
 * userfromJson, appends it to the caller's list and then logs the list. userToJson writes the
 * fields back under a "user" key, using the same key names the parser reads. Parse errors are
 * passed as text to Common.exceptionListener and printed.
 */
package com.melnedor.theoasis.models;

import android.util.Log;

import com.melnedor.theoasis.classes.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictorialData {
    String user_name;
    String time;
    String status;
    String profileimage;
    String postimage;

    public PictorialData(String user_name, String time, String status,String profileimage,String postimage) {
        setUser_name(user_name);
        setTime(time);
        setStatus(status);
        setPostimage(postimage);
        setProfileimage(profileimage);
    }

    /**
     * All fields start as "", so any value the parser never reaches reads as an empty string.
     */
    public PictorialData() {
        this.user_name = "";
        this.time = "";
        this.status = "";
        this.profileimage = "";
        this.postimage = "";
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getPostimage() {
        return postimage;
    }

    public void setPostimage(String postimage) {
        this.postimage = postimage;
    }

    /**
     * Appends after existing entries. A missing array adds nothing, and a bad element keeps the
     * entries before it.
     */
    public static void searchResultsFromJson(JSONObject object, List<PictorialData> results) {

        if (results == null) {
            results = new ArrayList<PictorialData>();
        }
        try {

            JSONArray jsonArray = object.getJSONArray("responseMessage");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PictorialData user = userfromJson(jsonObject);
                results.add(user);
            }

        } catch (Exception e) {

            String strMsg = "[Exception in User:searchResultsFromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }


        // Runs after the try/catch, so the list is logged even when parsing failed. Elements print
        // as default Object strings, since the class defines no toString.
        Log.e("data", results.toString());
    }

    /**
     * status is filled from the "comment" key and postimage from "image". Reads stop at the first
     * missing key, so a missing "image" leaves postimage and profileimage at "" with the first
     * three fields set.
     */
    private static PictorialData userfromJson(JSONObject jsonObject) {

        PictorialData user = new PictorialData();
        try {
            user.user_name = jsonObject.getString("user_name");
            user.time = jsonObject.getString("time");
            user.status = jsonObject.getString("comment");
           user.postimage = jsonObject.getString("image");
           user.profileimage = jsonObject.getString("profile_image");


        } catch (Exception e) {
            String strMsg = "[Exception in User:userfromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }
        return user;

    }

    /**
     * Maps status back to "comment" and postimage to "image", so the inner "user" object carries
     * the keys userfromJson expects.
     */
    public JSONObject userToJson() {
        JSONObject json = new JSONObject();

        try {

            Map<String, String> temp = new HashMap<String, String>();
            temp.put("user_name", user_name);
            temp.put("comment", status);
            temp.put("time", time);
            temp.put("profile_image", profileimage);
            temp.put("image", postimage);
            json.put("user", new JSONObject(temp));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
