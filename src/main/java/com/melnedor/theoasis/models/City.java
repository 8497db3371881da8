/*
 * Models a city and keeps a SQLite handle that all instances share. Constructing with a Context
 * stores that context in static fields, opens a writable database through SqlDataBaseHelper and
 * replaces the shared handle, so the last constructor call wins. fromJson rebuilds
 * Common.citiesList from a "cities" array, puts a placeholder first and passes each city to
 * dbHelper.addCityData. fromSharedJson rebuilds the same list from an array under any key, with no
 * placeholder and no database write. Both static parsers depend on ctx having been set by an
 * earlier City(Context) call.
 */
package com.melnedor.theoasis.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.helpers.SqlDataBaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class City {

    /**
     * These are static, so every City shares one helper, database handle and context, and each
     * City(Context) overwrites all three.
     */
    static SqlDataBaseHelper dbHelper;
    static SQLiteDatabase db;
    static Context ctx;

    int id;
    String name;
    String sef;
    String latitude;
    String longitude;
    String province;
    String country;
    int country_id;
    String created_at;
    String updated_at;
    /**
     * Every call opens the database via getWritableDatabase and stores it in db, so each new
     * City(ctx) in the parsers reopens it.
     */
    public City(Context context){
        ctx = context;
        dbHelper = new SqlDataBaseHelper(ctx);
        db = dbHelper.getWritableDatabase();

    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSef(String sef) {
        this.sef = sef;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
    /**
     * Does not touch the static fields, so objects built this way leave the shared database state
     * as it was.
     */
    public City(int id, String name, String sef, String latitude, String longitude, String province, String country, int country_id, String created_at, String updated_at) {
        setId(id);
        setName(name);
        setSef(sef);
        setLatitude(latitude);
        setLongitude(longitude);
        setProvince(province);
        setCountry(country);
        setCountry_id(country_id);
        setUpdated_at(updated_at);
        setCreated_at(created_at);



    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSef() {
        return sef;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public int getCountry_id() {
        return country_id;
    }


    /**
     * The array is fetched before the list is cleared, so a reply without "cities" leaves
     * Common.citiesList unchanged. After clearing, index 0 holds a placeholder with id 0 and name
     * "--Select City--". A reply of 3 cities therefore gives a list of 4, with the real cities at
     * indexes 1 to 3.
     */
    public static void fromJson(JSONObject object) {

        try {
            JSONArray jsonArray = object.getJSONArray("cities");
            Common.citiesList.clear();

            City placeholder = new City(ctx);
            db.close();
            placeholder.id = 0;
            placeholder.name = "--Select City--";
            placeholder.sef = "";
            placeholder.latitude = "";
            placeholder.longitude = "";
            placeholder.province = "";
            placeholder.country = "";
            placeholder.country_id = 0;


            Common.citiesList.add(placeholder);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // For each element a City is constructed, which reopens db. The row is handed to
                // addCityData with that db, and db is closed before the city is added to the list.
                City city = new City(ctx);
                city.id = jsonObject.getInt("id");
                city.name = jsonObject.getString("name");
                city.sef = jsonObject.getString("sef");
                city.latitude = jsonObject.getString("latitude");
                city.longitude = jsonObject.getString("longitude");
                city.province = jsonObject.getString("province");
                city.country = jsonObject.getString("country");
                city.country_id = jsonObject.getInt("country_id");
                city.created_at = jsonObject.getString("created_at");
                city.updated_at = jsonObject.getString("updated_at");
                dbHelper.addCityData(city.id,city.name,city.sef,city.latitude,city.longitude,city.province,city.country,city.country_id,city.created_at,city.updated_at,db);

                db.close();

                Common.citiesList.add(city);
            }

        } catch (Exception e) {
            String strMsg = "[Exception in Country:fromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }

    }
    /**
     * Unlike fromJson, there is no placeholder, created_at and updated_at stay null, and nothing
     * is written to the database. A missing key leaves the list as it was, while a failure partway
     * through the array leaves only the cities read so far.
     */
    public static void fromSharedJson(JSONObject object, String key) {
        try {
            JSONArray jsonArray = object.getJSONArray(key);
            Common.citiesList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                City city = new City(ctx);
                city.id = jsonObject.getInt("id");
                city.name = jsonObject.getString("name");
                city.sef = jsonObject.getString("sef");
                city.latitude = jsonObject.getString("latitude");
                city.longitude = jsonObject.getString("longitude");
                city.province = jsonObject.getString("province");
                city.country = jsonObject.getString("country");
                city.country_id = jsonObject.getInt("country_id");
                db.close();

                Common.citiesList.add(city);
            }

        } catch (Exception e) {
            String strMsg = "[Exception in Country:fromJson] \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(strMsg);
            e.printStackTrace();
        }

    }
    /**
     * Anything printing a City shows its name, including "--Select City--" for the placeholder.
     */
    public String toString() {
        return name;

    }
    }
