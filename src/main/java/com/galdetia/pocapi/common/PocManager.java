package com.galdetia.pocapi.common;

import com.galdetia.pocapi.event.AvailableService;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.log.RLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server pushes (action com.ixlanex.poc.externalservmsg) that are not media messages.
 */
public class PocManager {
    private static final String TAG = "PocManager";

    /**
     * An SOS alarm ({"msgName":"sosTransparentMsg", ...}) is handed on as it is, as event 1039.
     */
    public void handleAlaram(String json) {
        // parse gives null for a null or malformed push, so such input posts nothing and throws
        // nothing.
        JSONObject object = parse(json);
        if (object != null && "sosTransparentMsg".equals(object.optString("msgName"))) {
            RLog.d(TAG, "handleAlaram", json);
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_get_sos_data, json));
        }
    }

    /**
     * The services turned on for this user: a push whose "data" carries the AvailableService flags,
     * as event 1078.
     */
    public void handAvailableService(String json) {
        JSONObject object = parse(json);
        JSONObject data = object == null ? null : object.optJSONObject("data");
        // Only a data object holding at least one of these three keys, matched exactly as spelled,
        // is taken as a service list. Anything else is dropped rather than posted as an
        // AvailableService with every flag unset.
        if (data == null || !(data.has("medieaEnable") || data.has("vedioEnable") || data.has("areaGroupEnable"))) {
            return;
        }
        // Gson reads text, not an org.json object, so the data is turned back into a string first.
        AvailableService service = new Gson().fromJson(data.toString(), AvailableService.class);
        RLog.d(TAG, "handAvailableService", service);
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_AvailableService, service));
    }

    /**
     * Returns null for null input or text that is not a JSON object. The JSONException is logged,
     * not rethrown.
     */
    private JSONObject parse(String json) {
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            RLog.e(TAG, "json", e.getMessage());
            return null;
        }
    }
}
