/*
 * Models a country with ISO codes, names, numeric code, calling code and top-level domain.
 * fromJson clears Common.countriesList and refills it with one Country per element of the
 * "countries" array. toString returns the short name, so that is what any printing of the list
 * shows. Errors are reported as text to Common.exceptionListener and printed.
 */
package com.melnedor.theoasis.models;

import android.content.Context;

import com.melnedor.theoasis.classes.Common;

import org.json.JSONArray;
import org.json.JSONObject;

public class Country {

    /**
     * Static and overwritten by every Country(Context) call. fromJson passes it to each new
     * Country, which writes it straight back.
     */
    static Context ctx;

    int id;
    String iso2;
    String short_name;
    String long_name;
    String iso3;
    String numcode;
    String un_member;
    String calling_code;
    String cctld;


    public Country(Context context){
        ctx = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setNumcode(String numcode) {
        this.numcode = numcode;
    }

    public void setUn_member(String un_member) {
        this.un_member = un_member;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public void setCctld(String cctld) {
        this.cctld = cctld;
    }

    /**
     * Leaves ctx untouched. numcode and un_member are held as strings, so no numeric check is
     * done.
     */
    public Country(int id, String iso2, String short_name, String long_name, String iso3, String numcode, String un_member, String calling_code, String cctld)
    {
        setId(id);
        setIso2(iso2);
        setShort_name(short_name);
        setLong_name(long_name);
        setNumcode(numcode);
        setIso3(iso3);
        setUn_member(un_member);
        setCalling_code(calling_code);
        setCctld(cctld);



    }

    public int getId() {
        return id;
    }

    public String getIso2() {
        return iso2;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public String getIso3() {
        return iso3;
    }

    public String getNumcode() {
        return numcode;
    }

    public String getUn_member() {
        return un_member;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public String getCctld() {
        return cctld;
    }


    /**
     * The list is cleared only after getJSONArray succeeds, so a missing "countries" key keeps the
     * previous list. Once the list is cleared, a bad element ends the loop and leaves only the
     * countries before it, for example 2 of 5 if the third lacks "iso3".
     */
    public static void fromJson(JSONObject object) {

        try {
            JSONArray jsonArray = object.getJSONArray("countries");
            Common.countriesList.clear();
            for(int i = 0; i <jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Country country = new Country(ctx);
                country.id = jsonObject.getInt("id");
                country.iso2 = jsonObject.getString("iso2");
                country.short_name = jsonObject.getString("short_name");
                country. long_name = jsonObject.getString("long_name");
                country.iso3 = jsonObject.getString("iso3");
                country.numcode = jsonObject.getString("numcode");
                country.un_member = jsonObject.getString("un_member");
                country.calling_code = jsonObject.getString("calling_code");
                country.cctld = jsonObject.getString("cctld");

                Common.countriesList.add(country);
            }

        }catch (Exception e)
        {
            String  strMsg = "[Exception in Country:fromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }

    }

    /**
     * Returns short_name, which is null for an object made with Country(Context) and never filled.
     */
    public String toString(){
        return short_name;
    }

}
