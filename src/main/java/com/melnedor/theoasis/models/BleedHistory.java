/*
 * Holds one bleed record with receiver name, comment, city, date and integer record and user ids.
 * searchResultsFromJson reads the "data" array and builds one record per element through
 * userfromJson, appending them to the given list. userToJson writes the record back out nested
 * under "user". Read errors go as text to Common.exceptionListener and are printed, never thrown.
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

public class BleedHistory {
    String receiver_name;
    String comment;
    int bleed_id;
    String city;
    int user_id;
    String date;




    private ArrayList<User> searchResults = new ArrayList<User>();


    /**
     * Strings start empty and ids at 0, and any field userfromJson does not reach keeps these
     * values.
     */
    public BleedHistory() {
        this.receiver_name = "";
        this.comment = "";
        this.date = "";
        this.city = "";
        this.bleed_id = 0;
        this.user_id = 0;
    }
    /**
     * bleed_id and user_id are not set here, so they stay at the int default 0.
     */
    public BleedHistory(String receiver_name, String comment, String city, String date) {
        setReceiver_name(receiver_name);
        setComment(comment);
        setCity(city);
        setDate(date);
    }

    public BleedHistory(String receiver_name, String comment, String city ,String date, int user_id, int bleed_id) {
        setReceiver_name(receiver_name);
        setComment(comment);
        setCity(city);
        setBleed_id(bleed_id);
        setUser_id(user_id);
        setDate(date);
    }

    /**
     * Appends after any existing entries. A missing "data" key adds nothing, and a failing element
     * keeps the entries before it.
     */
    public static void searchResultsFromJson(JSONObject object, List<BleedHistory> results) {

        if (results == null) {
            results = new ArrayList<BleedHistory>();
        }
        try {

            JSONArray jsonArray = object.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BleedHistory user = userfromJson(jsonObject);
                results.add(user);
            }

        } catch (Exception e) {

            String strMsg = "[Exception in User:searchResultsFromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }


    }

    /**
     * Reads date, user_id, comment, id, city and receiver_name in that order, and getInt throws on
     * a non-numeric value. For example, a user_id of "abc" leaves date set but everything after it
     * at the defaults, and the record is still returned.
     */
    private static BleedHistory userfromJson(JSONObject jsonObject) {

        BleedHistory user = new BleedHistory();
        try {
           user.date = jsonObject.getString("date");
            user.user_id = jsonObject.getInt("user_id");
            user.comment = jsonObject.getString("comment");
            user.bleed_id = jsonObject.getInt("id");
            user.city = jsonObject.getString("city");
            user.receiver_name = jsonObject.getString("receiver_name");


        } catch (Exception e) {
            String strMsg = "[Exception in User:userfromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }
        return user;

    }

    /**
     * Ids are turned into strings, so a bleed_id of 12 appears as "12". The keys match what
     * userfromJson reads, under an outer "user" key.
     */
    public JSONObject userToJson() {
        JSONObject json = new JSONObject();

        try {

            Map<String, String> temp = new HashMap<String, String>();
            temp.put("receiver_name", receiver_name);
            temp.put("comment", comment);
            temp.put("date", date);
            temp.put("city", city);
            temp.put("id", String.valueOf(bleed_id));
            temp.put("user_id", String.valueOf(user_id));
            json.put("user", new JSONObject(temp));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getComment() {
        return comment;
    }

    public String getCity() {
        return city;
    }

    public int getBleed_id() {
        return bleed_id;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Returns the date field that setDate and userfromJson fill.
     */
    public String getBleed_date() {
        return date;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBleed_id(int bleed_id) {
        this.bleed_id = bleed_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
