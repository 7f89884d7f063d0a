/*
 * Fetches the last reported positions of the given users through WebAPI.get on the lastGPSData
 * path and turns the Result array into a GPSDataItemList. An empty reply, an Error field, or
 * malformed JSON reaches the caller as an exception.
 */
package com.ixlanex.echat.webinterface.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.ixlanex.echat.utils.JsonUtils;
import com.ixlanex.echat.webinterface.model.GPSDataItemList;
import com.ixlanex.echat.webinterface.web.WebAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 位置 web 服务：查询用户最后上报的位置（与 WebAPI 同一地址）
 */
public class GPSDataManager {

    public static GPSDataItemList GetLastGPSData(Context context, long uid, Long[] uids) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Joins ids with commas, so {3, 5} gives uids=3,5. A null element is appended as null.
        for (Long id : uids) {
            if (ids.length() > 0) ids.append(',');
            ids.append(id);
        }
        String result = WebAPI.get("/lastGPSData?uid=" + uid + "&uids=" + ids);
        // Empty covers both an unset base and a failed request, because get returns an empty
        // string for each.
        if (TextUtils.isEmpty(result)) {
            throw new Exception("no result");
        }
        JSONObject json = new JSONObject(result);
        String error = JsonUtils.getResultError(json);
        if (!TextUtils.isEmpty(error)) {
            throw new Exception(error);
        }
        GPSDataItemList list = new GPSDataItemList();
        // getJSONArray throws when Result is missing or is not an array.
        JSONArray items = json.getJSONArray("Result");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            GPSDataItemList.GPSDataItem gps = new GPSDataItemList.GPSDataItem();
            // Uid and the coordinates are required and throw when absent, while Time falls back to
            // an empty string.
            gps.uid = item.getLong("Uid");
            gps.longitude = item.getDouble("Longitude");
            gps.latitude = item.getDouble("Latitude");
            gps.time = item.optString("Time");
            list.add(gps);
        }
        return list;
    }
}
