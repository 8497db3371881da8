/*
 * Holds one feed entry as five strings: sender name, comment, date, receiver name and image URL.
 * searchResultsFromJson walks the "responseMessage" array and turns each element into an entry via
 * userfromJson, appending it to the caller's list. userToJson goes the other way and wraps the
 * fields under a "user" key. Parse failures are reported as text to Common.exceptionListener and
 * printed rather than thrown.
 */
package com.melnedor.theoasis.models;

import com.melnedor.theoasis.classes.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleedFeed {
    private String User_name;
    private String comment;
    private String date;
    private String img_url;
    private String reciever_name;

    public BleedFeed(String user_name, String comment, String date, String reciever_name, String img_url) {
        setUser_name(user_name);
        setComment(comment);
        setDate(date);
        setReciever_name(reciever_name);
        setImg_url(img_url);
    }

    /**
     * Empty strings rather than null, so a partly parsed entry returns "" for any field the JSON
     * lacked.
     */
    public BleedFeed() {
        this.User_name = "";
        this.comment = "";
        this.date = "";
        this.img_url = "";
        this.reciever_name = "";
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        this.User_name = user_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getReciever_name() {
        return reciever_name;
    }

    public void setReciever_name(String reciever_name) {
        this.reciever_name = reciever_name;
    }


    /**
     * Elements are appended to results, so existing entries stay in front. A missing
     * "responseMessage" key adds nothing, and if element i cannot be read as an object, the
     * elements before it remain in the list.
     */
    public static void searchResultsFromJson(JSONObject object, List<BleedFeed> results) {

        if (results == null) {
            results = new ArrayList<BleedFeed>();
        }
        try {

            JSONArray jsonArray = object.getJSONArray("responseMessage");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BleedFeed user = userfromJson(jsonObject);
                results.add(user);
            }

        } catch (Exception e) {

            String strMsg = "[Exception in User:searchResultsFromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }


    }

    /**
     * Keys are read in the order name, date, comment, receiver_name, profile_image, and the first
     * missing one stops the reads. For example, a missing receiver_name leaves receiver_name and
     * img_url at "" while the first three are filled, and the entry is still returned.
     */
    private static BleedFeed userfromJson(JSONObject jsonObject) {

        BleedFeed user = new BleedFeed();
        try {
            user.User_name = jsonObject.getString("name");
            user.date = jsonObject.getString("date");
            user.comment = jsonObject.getString("comment");
            user.reciever_name = jsonObject.getString("receiver_name");
            user.img_url = jsonObject.getString("profile_image");


        } catch (Exception e) {
            String strMsg = "[Exception in User:userfromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }
        return user;

    }

    /**
     * The date is written under "last_bleed", whereas userfromJson reads it from "date". The
     * result has the shape {"user": {...}}.
     */
    public JSONObject userToJson() {
        JSONObject json = new JSONObject();

        try {

            Map<String, String> temp = new HashMap<String, String>();
            temp.put("receiver_name", reciever_name);
            temp.put("comment", comment);
            temp.put("last_bleed", date);
            temp.put("profile_image", img_url);
            temp.put("name", User_name);
            json.put("user", new JSONObject(temp));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
