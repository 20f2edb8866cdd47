/*
 * Moves one country between a metadata JSON object, a CountryTable cursor row and a ContentValues
 * row for insertion, keeping the same five fields in each form. The name, dialing code and the
 * minimum and maximum mobile-number lengths have getters. The id leaves the object only through
 * getContentValue.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.database.CountryTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country from the metadata: its name, dialing code and the allowed length of a mobile number.
 */
public class Country {

    private int countryId;
    private String countryName;
    private String countryCode;
    private int mobileMinLength;
    private int mobileMaxLength;

    /**
     * Every key is required: getInt and getString throw JSONException on a missing or mistyped
     * one, so one bad entry aborts this country's construction.
     */
    public Country(JSONObject jsonObject) throws JSONException {
        countryId = jsonObject.getInt("country_id");
        countryName = jsonObject.getString("country_name");
        countryCode = jsonObject.getString("country_code");
        mobileMinLength = jsonObject.getInt("mobile_min_length");
        mobileMaxLength = jsonObject.getInt("mobile_max_length");
    }

    /**
     * Reads the current cursor row; getColumnIndexOrThrow throws if the query left out any of the
     * five CountryTable columns.
     */
    public Country(Cursor cursor) {
        countryId = cursor.getInt(cursor.getColumnIndexOrThrow(CountryTable.COLUMN_COUNTRY_ID));
        countryName = cursor.getString(cursor.getColumnIndexOrThrow(CountryTable.COLUMN_COUNTRY_NAME));
        countryCode = cursor.getString(cursor.getColumnIndexOrThrow(CountryTable.COLUMN_COUNTRY_CODE));
        mobileMinLength = cursor.getInt(cursor.getColumnIndexOrThrow(CountryTable.COLUMN_MOBILE_MIN_LENGTH));
        mobileMaxLength = cursor.getInt(cursor.getColumnIndexOrThrow(CountryTable.COLUMN_MOBILE_MAX_LENGTH));
    }

    /**
     * Writes the same five columns the Cursor constructor reads, so an insert followed by a query
     * gives back a Country with equal fields.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(CountryTable.COLUMN_COUNTRY_ID, countryId);
        values.put(CountryTable.COLUMN_COUNTRY_NAME, countryName);
        values.put(CountryTable.COLUMN_COUNTRY_CODE, countryCode);
        values.put(CountryTable.COLUMN_MOBILE_MIN_LENGTH, mobileMinLength);
        values.put(CountryTable.COLUMN_MOBILE_MAX_LENGTH, mobileMaxLength);
        return values;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getMobileMinLength() {
        return mobileMinLength;
    }

    public int getMobileMaxLength() {
        return mobileMaxLength;
    }
}
