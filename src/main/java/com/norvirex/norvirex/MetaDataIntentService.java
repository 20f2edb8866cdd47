/*
 * Fetches metadata pages from the API on the calling thread and writes each page's arrays into
 * their local tables before asking for the next page. syncMetadata drives the loop and keeps the
 * sync time in preferences. saveMetadata splits one page's data by key, and save turns each JSON
 * row into ContentValues through a Row lambda for the database. The IntentService entry point runs
 * the same sync on its worker thread.
 */
package com.norvirex.norvirex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.database.BowlingTypeTable;
import com.norvirex.norvirex.database.CityTable;
import com.norvirex.norvirex.database.CountryTable;
import com.norvirex.norvirex.database.DismissTypeTable;
import com.norvirex.norvirex.database.ExtraTypeTable;
import com.norvirex.norvirex.database.GroundTable;
import com.norvirex.norvirex.database.MatchNoteTypeTable;
import com.norvirex.norvirex.database.PlayingRoleTable;
import com.norvirex.norvirex.database.StateTable;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Syncs the metadata (countries, states, cities, grounds and lookup types) from the backend into
 * the local database, page by page, from the last sync time on.
 */
public class MetaDataIntentService extends IntentService {

    public MetaDataIntentService() {
        super("MetaDataIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncMetadata(this);
    }

    /**
     * Runs on the calling thread; returns false when a page could not be had.
     */
    public static boolean syncMetadata(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context, PrefKeys.PREF_FILE_NAME);
        long lastSync = preferenceHelper.getLong("sync_date_time");
        // The first request has no page; with no stored time (0), datetime is null too, so the
        // request is not limited by time.
        Long page = null;
        Long datetime = lastSync > 0 ? lastSync : null;
        try {
            while (true) {
                // The same datetime goes into both time arguments; on later rounds both carry the
                // time that the previous page returned.
                Response<JsonObject> response = NorviRex.apiClient.metadata(AppUtils.getDeviceId(context), page, datetime, datetime, 2000, null).execute();
                // An HTTP error or an empty body stops the sync with false and leaves the stored
                // sync time unchanged.
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                BaseResponse baseResponse = new BaseResponse(response.body());
                saveMetadata(context, new JSONObject(baseResponse.getData().toString()));
                // A response without page info is taken as complete, but no sync time is stored,
                // so the next run asks from the same time again.
                if (!baseResponse.hasPage()) {
                    return true;
                }
                if (!baseResponse.getPage().hasNextPage()) {
                    // The sync time moves only after the last page, to the server's time; if a
                    // middle page fails, the pages already saved stay written and the next run
                    // starts again from the old time.
                    preferenceHelper.putLong("sync_date_time", baseResponse.getPage().getServerdatetime());
                    return true;
                }
                page = baseResponse.getPage().getNextPage();
                datetime = baseResponse.getPage().getDatetime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveMetadata(Context context, JSONObject jsonObject) throws JSONException {
        // Skills are kept as their raw JSON text in preferences rather than in a table.
        JSONArray skills = jsonObject.optJSONArray(ApiConstant.Skills.NAME);
        if (skills != null) {
            PreferenceHelper.getInstance(context, PrefKeys.PREF_FILE_NAME).putString("skills", skills.toString());
        }
        save(jsonObject, ApiConstant.Countries.NAME, CountryTable.TABLE, row -> new Country(row).getContentValue());
        save(jsonObject, ApiConstant.States.NAME, StateTable.TABLE, row -> new State(row).getContentValue());
        save(jsonObject, ApiConstant.Cities.NAME, CityTable.TABLE, row -> new City(row).getContentValue());
        save(jsonObject, ApiConstant.Grounds.NAME, GroundTable.TABLE, row -> new Ground(row).getContentValue());
        save(jsonObject, ApiConstant.ExtraTypes.NAME, ExtraTypeTable.TABLE, row -> new ExtraType(row).getContentValue());
        save(jsonObject, ApiConstant.BowlingTypes.NAME, BowlingTypeTable.TABLE, row -> new BowlingType(row).getContentValue());
        save(jsonObject, ApiConstant.PlayingRoles.NAME, PlayingRoleTable.TABLE, row -> new PlayingRole(row).getContentValue());
        save(jsonObject, ApiConstant.DismissTypes.NAME, DismissTypeTable.TABLE, row -> new DismissType(row).getContentValue());
        save(jsonObject, ApiConstant.MatchNoteTypes.NAME, MatchNoteTypeTable.TABLE, row -> new MatchNoteType(row).getContentValue());
    }

    /**
     * A functional interface of its own, so the lambdas can throw JSONException, which the
     * java.util.function types do not allow.
     */
    private interface Row {
        ContentValues values(JSONObject row) throws JSONException;
    }

    private static void save(JSONObject jsonObject, String key, String table, Row row) throws JSONException {
        // A missing key gives null, and the loop condition then skips that key.
        JSONArray array = jsonObject.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            NorviRex.database.insertOrUpdate(table, row.values(array.getJSONObject(i)));
        }
    }
}
