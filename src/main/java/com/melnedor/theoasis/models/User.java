/*
 * Builds member records from server JSON and holds them as plain fields. userfromJson reads one
 * record's keys into a new User. fromJson unwraps a single "user" object, and the two search
 * methods walk a "user" or "org" array, appending each parsed record to a list the caller
 * supplies. Parse failures are passed to Common.exceptionListener and printed, never thrown, so
 * callers see only a null, a default User or a shorter list.
 */
package com.melnedor.theoasis.models;

import com.melnedor.theoasis.classes.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User {

    private String name;
    private String email;
    private String phone;
    private String memberId;
    private String familyMembers;
    private String title;
    /**
     * A primitive int behind Integer accessors, so a User that was never parsed reports status 0,
     * and setStatus(null) throws NullPointerException on unboxing.
     */
    private int status;
    private String mShipId;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(String familyMembers) {
        this.familyMembers = familyMembers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Elements are appended to the list the caller passes in; a record missing a key is skipped.
     */
    public static void searchResultsFromJson(JSONObject response, List<User> usersList) {
        if (usersList == null)
            usersList = new ArrayList<>();
        try {
            // getJSONArray throws when "user" is absent or is not an array. The catch then reports
            // the error and leaves the caller's list unchanged.
            JSONArray resultsArray = response.getJSONArray("user");
            for (int i = 0; i < resultsArray.length(); i++) {

                // A non-object element throws here and ends the loop, but users appended for
                // earlier indexes stay in the list.
                JSONObject obj = resultsArray.getJSONObject(i);
                User user = userfromJson(obj);
                // A record missing any key comes back null, so it is dropped and the loop moves on
                // to the next index.
                if (user != null)
                    usersList.add(user);
            }
        } catch (Exception e) {
            String exLog = "[Exception in User:searchResultsFromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }
    public static void searchResultsFromOrganizationJson(JSONObject response, List<User> usersList) {
        if (usersList == null)
            usersList = new ArrayList<>();
        try {
            // Reads the "org" array, but each entry is parsed with the same member keys as in
            // searchResultsFromJson.
            JSONArray resultsArray = response.getJSONArray("org");
            for (int i = 0; i < resultsArray.length(); i++) {

                JSONObject obj = resultsArray.getJSONObject(i);
                User user = userfromJson(obj);
                if (user != null)
                    usersList.add(user);
            }
        } catch (Exception e) {
            String exLog = "[Exception in User:searchResultsFromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }

    /**
     * If "user" is missing, the result is an empty User with null fields and status 0; if the
     * record lacks a key, the result is null.
     */
    public static User fromJson(JSONObject response) {
        User user = new User();
        try {
            JSONObject obj = response.getJSONObject("user");
            // The default User is replaced by userfromJson's result, which may be null.
            user = userfromJson(obj);
        } catch (Exception e) {
            String exLog = "[Exception in User:fromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Keys are read in a fixed order. A missing or mistyped key is reported and the result is
     * null, so no partly filled user is taken as valid.
     */
    public static User userfromJson(JSONObject obj) {
        User user = new User();
        try {
            // The first missing key throws and ends parsing, so the report names only that key and
            // later keys are not checked.
            user.setStatus(obj.getInt("status"));
            user.setTitle(obj.getString("title"));
            user.setMemberId(obj.getString("member_id"));
            user.setFamilyMembers(obj.getString("family_members"));
            user.setName(obj.getString("name"));
            user.setEmail(obj.getString("email"));
            user.setPhone(obj.getString("phone"));
            user.setmShipId(obj.getString("mship_id"));
        } catch (Exception e) {
            String exLog = "[Exception in User:userfromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    public String getmShipId() {
        return mShipId;
    }

    public void setmShipId(String mShipId) {
        this.mShipId = mShipId;
    }
}
