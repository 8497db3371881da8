/*
 * Holds an access token, its type and an expiry date, built from a login JSON reply by fromJson.
 */
package com.melnedor.theoasis.models;

import com.melnedor.theoasis.classes.Common;

import java.util.Date;

import org.json.JSONObject;

public class LoginToken {
    String access_token = "";
    String token_type = "";
    /**
     * Defaults to the moment of construction, and expires_in keeps that value if parsing fails
     * before reaching it.
     */
    Date expires_in = new Date();

    public static LoginToken fromJson(JSONObject object) {

        LoginToken tkn = new LoginToken();
        try {
            tkn.access_token = object.getString("access_token");
            tkn.token_type = object.getString("token_type");
            // expires_in is multiplied by 1000 before Common.getDate, so 3600 becomes 3600000. A
            // missing key leaves the earlier fields set and the default date in place.
            tkn.expires_in = Common.getDate(object.getLong("expires_in") * 1000);


        } catch (Exception e) {
            String strMsg = "[Exception in User:fromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }

        return tkn;
    }

    public Date getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Date expires_in) {
        this.expires_in = expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

}
