/*
 * Static wrapper around the Bugout crash-reporting agent. init registers the app with a key and a
 * channel name, user tags reports with a user id, and info attaches key/value extras while also
 * logging each pair under the CHECK_FEATURE tag. uploadBaseInfo sends storage sizes and SDK
 * details, and every value goes through info.
 */
package com.ixlanex.ptt.crash;

import android.content.Context;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.ptt.utils.AndroidUtils;
import com.ixlanex.ptt.utils.Log;
import com.testin.agent.Bugout;

public class BugoutHandler {

    public static void init(Context ctx) {
        Bugout.init(ctx, "YOUR_BUGOUT_APP_KEY", "et_pub_release");
    }

    public static void user(String userId) {
        Bugout.setUserInfo(userId);
    }

    public static void info(String key, String info) {
        Bugout.addExtraInfo(key, info);
        Log.i("CHECK_FEATURE", "info: " +key +":" +info);
    }

    public static final void uploadBaseInfo(Context ctx) {
        // Each storage figure is sent twice under the same key, first from the plain getters and
        // then from the Long getters, as available/total.
        info("PHONE_SIZE:", AndroidUtils.getRomAvailableSize(ctx) + "/" + AndroidUtils.getRomTotalSize(ctx));
        info("PHONE_SIZE:", AndroidUtils.getRomAvailableSizeLong(ctx) + "/" + AndroidUtils.getRomTotalSizeLong(ctx));
        info("SD_SIZE:", AndroidUtils.getSDAvailableSize(ctx) + "/" + AndroidUtils.getSDTotalSize(ctx));
        info("SD_SIZE:", AndroidUtils.getSDAvailableSizeLong(ctx) + "/" + AndroidUtils.getSDTotalSizeLong(ctx));
        info("SDKINFO:", EChatApi.printInfo());
    }
}
