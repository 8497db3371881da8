/*
 * Keeps a local SQLite file of countries and cities in two tables and serves it through one shared
 * helper instance. addCOuntryData and addCityData insert one row at a time on a database the
 * caller opens. The get methods return open cursors the caller must close, and checkCountries and
 * checkCities report whether a table holds any rows. Get_Country loads every country into
 * Common.countriesList, and getwhereCountryid maps a city id to a value derived from its
 * country_id.
 */
package com.melnedor.theoasis.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnedor.theoasis.TheOasis;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.Country;

public class SqlDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Created once, when the class is first loaded, from TheOasis.getContext(), so that context
     * must be available by then; getDataBaseHelper hands every caller this same instance.
     */
    private static SqlDataBaseHelper dataBaseHelper=new SqlDataBaseHelper(TheOasis.getContext());
    public static SqlDataBaseHelper getDataBaseHelper(){
        return dataBaseHelper;
    }
    private static final String LOG = "DatabaseHelper";

    /**
     * Raising this makes onUpgrade drop and recreate both tables, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "worldData.db";

    private static final String TABLE_COUNTRIES = "countrieslist";
    private static final String TABLE_CITIES = "citieslist";

    /**
     * Column names of the countries table, used by CREATE_TABLE_COUNTRY, the insert and the query
     * projections.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_iso3 = "iso3";
    private static final String KEY_cctld = "cctld";
    private static final String KEY_numcode = "numcode";
    private static final String KEY_ISO2= "iso2";
    private static final String KEY_short_name = "short_name";
    private static final String KEY_long_name = "long_name";
    private static final String KEY_un_member = "un_member";
    private static final String KEY_calling_code = "calling_code";

    /**
     * Column names of the cities table, used the same way.
     */
    private static final String CITY_name = "name";
    private static final String CITY_sef = "sef";
    private static final String CITY_latitude = "latitude";
    private static final String CITY_longitude = "longitude";
    private static final String CITY_province = "province";
    private static final String CITY_country = "country";
    private static final String CITY_country_id = "country_id";
    private static final String CITY_ID = "id";
    private static final String CITY_created_at = "created_at";
    private static final String CITY_updated_at = "updated_at";


    private static final String COUNTRY_CREATED_AT = "created_at";

    // Table Create Statements
    private static final String CREATE_TABLE_COUNTRY = "CREATE TABLE "
            + TABLE_COUNTRIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ISO2 + " TEXT,"
            + KEY_short_name + " TEXT,"
            + KEY_long_name + " TEXT,"
            + KEY_iso3 + " TEXT,"
            + KEY_numcode + " TEXT,"
            + KEY_un_member + " TEXT,"
            + KEY_calling_code + " TEXT,"
            + KEY_cctld + " TEXT" + ")";

    /**
     * country_id is a plain INTEGER with no foreign key; getwhereCities matches on it and
     * getwhereCountryid reads it. Latitude and longitude are stored as TEXT.
     */
    private static final String CREATE_TABLE_CITY = "CREATE TABLE "
            + TABLE_CITIES + "(" + CITY_ID + " INTEGER PRIMARY KEY,"
            + CITY_name + " TEXT,"
            + CITY_sef + " TEXT,"
            + CITY_latitude + " TEXT,"
            + CITY_longitude + " TEXT,"
            + CITY_province + " TEXT,"
            + CITY_country + " TEXT,"
            + CITY_country_id + " INTEGER,"
            + CITY_created_at + " DATETIME,"
            + CITY_updated_at + " DATETIME" + ")";

    public SqlDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_COUNTRY);
        db.execSQL(CREATE_TABLE_CITY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITIES);

        onCreate(db);
    }

    /**
     * Inserts one country row on the db the caller passes in, so the caller decides when it is
     * opened, closed or wrapped in a transaction. SQLiteDatabase.insert returns -1 instead of
     * throwing when a row can't be added, for example on a duplicate id. The log line is written
     * whether or not a row was added.
     */
    public void addCOuntryData(int ID , String iso2 ,String short_name,String long_name,String iso3, String numcode, String un_member, String calling_code,
                               String cctld,SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(KEY_ID, ID);
        values.put(KEY_ISO2, iso2);
        values.put(KEY_short_name, short_name);
        values.put(KEY_long_name, long_name);
        values.put(KEY_iso3, iso3);
        values.put(KEY_numcode, numcode);
        values.put(KEY_un_member, un_member);
        values.put(KEY_calling_code, calling_code);
        values.put(KEY_cctld, cctld);
        db.insert(TABLE_COUNTRIES, null, values);
        Log.e("Content Value:",values.toString());
    }

    /**
     * KEY_ID and CITY_ID are both "id".
     */
    public void addCityData(int cityID , String cityName , String citySef, String cityLat, String cityLong,
                            String cityProvince, String cityCountry, int cityCountryID , String cityCreatedAt, String cityUpdAt,SQLiteDatabase db){
        ContentValues values = new ContentValues();
        // cityID goes into the primary key column, so a second city with the same id is not
        // stored.
        values.put(KEY_ID,cityID);
        values.put(CITY_name,cityName);
        values.put(CITY_sef,citySef);
        values.put(CITY_latitude,cityLat);
        values.put(CITY_longitude,cityLong);
        values.put(CITY_province,cityProvince);
        values.put(CITY_country,cityCountry);
        values.put(CITY_country_id,cityCountryID);
        values.put(CITY_created_at,cityCreatedAt);
        values.put(CITY_updated_at,cityUpdAt);
        db.insert(TABLE_CITIES,null,values);
        Log.e("Content Value City:",values.toString());
    }

    // Getting all countries

    public Cursor getCountories(){

        SQLiteDatabase db = this.getReadableDatabase();
        // Selects all nine columns in this order. Get_Country reads them by index 0 to 8, so
        // reordering this array changes what each index holds.
        return db.query(TABLE_COUNTRIES, new String[] { KEY_ID, KEY_ISO2,
                KEY_short_name, KEY_long_name, KEY_iso3,KEY_numcode, KEY_un_member, KEY_calling_code, KEY_cctld}, null,null, null, null, null);
    }

    public Cursor getCities(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(TABLE_CITIES, new String[]{CITY_ID, CITY_name, CITY_sef, CITY_latitude, CITY_longitude, CITY_province, CITY_country, CITY_country_id, CITY_created_at, CITY_updated_at},null,null,null,null,null);

    }
    public Cursor getwhereCities(int id){
        SQLiteDatabase db = getReadableDatabase();
        String columns[] = new String[]{CITY_ID, CITY_name, CITY_sef, CITY_latitude, CITY_longitude, CITY_province, CITY_country, CITY_country_id, CITY_created_at, CITY_updated_at};
        // The id is used as a LIKE pattern with no wildcards, so it matches only rows whose
        // country_id text equals the id: 5 matches 5 but not 15.
        String where = CITY_country_id + " LIKE ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        String groupBy = null;
        String having = null;
        String order = null;
        String limit = null;
        return db.query(TABLE_CITIES, columns, where, whereArgs, groupBy, having, order, limit);
    }
    public Cursor getwhereCountry(int countryId) {
        SQLiteDatabase db = getReadableDatabase();
        String columns[] = new String[]{KEY_ID, KEY_ISO2,
                KEY_short_name, KEY_long_name, KEY_iso3,KEY_numcode, KEY_un_member, KEY_calling_code, KEY_cctld};
        // The same LIKE matching on the primary key, so at most one row comes back.
        String where = KEY_ID + " LIKE ?";
        String[] whereArgs = new String[]{String.valueOf(countryId)};
        String groupBy = null;
        String having = null;
        String order = null;
        String limit = null;

        return db.query(TABLE_COUNTRIES, columns, where, whereArgs, groupBy, having, order, limit);
    }


    public int getwhereCountryid(int cityId) {//returns the city's country id minus one
        SQLiteDatabase db = getReadableDatabase();
        Log.e("getwherecountry", "in where country");
        String columns[] = new String[]{CITY_country_id};
        String where = CITY_ID + " LIKE ?";
        String[] whereArgs = new String[]{String.valueOf(cityId)};
        String groupBy = null;
        String having = null;
        String order = null;
        String limit = null;


        // Example: a city whose country_id is 5 gives 4. If no city matches, the method returns
        // 167. Both paths close the cursor and the database handle.
        Cursor cursor = db.query(TABLE_CITIES, columns, where, whereArgs, groupBy, having, order, limit);
        if (cursor.moveToFirst()) {
            Log.e("country id", "in cursor .mov to first");
            int country_city_id = cursor.getInt(0);
            cursor.close();
            db.close();
            return country_city_id - 1;
        }
        cursor.close();
        db.close();
        return 167;
    }
    public boolean checkCities() {
        SQLiteDatabase database = this.getReadableDatabase();
        // count(*) always yields one row, even for an empty table, so moveToFirst succeeds and
        // getInt(0) is the row count.
        Cursor cursor=database.rawQuery("SELECT count(*) FROM citieslist",null);
        cursor.moveToFirst();
        int icount=cursor.getInt(0);
        if(icount>0)
        {
            cursor.close();
            database.close();
            return true;

        }
        else
        {
            cursor.close();
            database.close();
            return false;
        }

    }
    public boolean checkCountries() {
        SQLiteDatabase database = this.getReadableDatabase();
        // Same count check on the countries table.
        Cursor cursor=database.rawQuery("SELECT count(*) FROM countrieslist",null);
        cursor.moveToFirst();
        int icount=cursor.getInt(0);
        if(icount>0)
        {
            cursor.close();
            database.close();
            return true;

        }
        else
        {
            cursor.close();
            database.close();
            return false;
        }

    }

    public void Get_Country(){

        // The list is cleared first, so a repeat call replaces its contents instead of appending.
        Common.countriesList.clear();

        // Goes through the shared instance, not this, so it reads that instance's database even
        // when called on another helper object.
        SqlDataBaseHelper mSqlDataBaseHelper = SqlDataBaseHelper.getDataBaseHelper();

        SQLiteDatabase mSqliteDatabase= mSqlDataBaseHelper.getReadableDatabase();

        Cursor cursor = mSqlDataBaseHelper.getCountories();
        // An empty table skips the loop and leaves the list empty.
        if (cursor.moveToFirst()) {
            do {

                int ID = cursor.getInt(0);
                String iso2 = cursor.getString(1);
                String short_name = cursor.getString(2);
                String long_name = cursor.getString(3);
                String iso3 = cursor.getString(4);
                String numcode = cursor.getString(5);
                String un_member = cursor.getString(6);
                String calling_code = cursor.getString(7);
                String cctld = cursor.getString(8);

                Country country = new Country(ID, iso2, short_name, long_name, iso3, numcode, un_member, calling_code, cctld);

                Common.countriesList.add(country);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the database handle opened above, after the cursor has been read and closed.
        mSqliteDatabase.close();

    }

}
