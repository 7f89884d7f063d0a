/*
 * Sends GET requests to the web_api base, which EchatJNI reads from the network section of the
 * profile, and returns the reply body as a UTF-8 string. The instance methods build query strings
 * for login, departments, users and group members. Any failure, and a missing base, returns an
 * empty string.
 */
package com.ixlanex.echat.webinterface.web;

import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.utils.StreamTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 组织架构 web 接口。地址取配置项 [network] web_api（如 http://host:port），未配置时不请求、返回空串。
 * 各接口返回 JSON：{"Result": ..., "Error": ...}
 */
public class WebAPI {

    private static final String TAG = "WebAPI";

    public String login(String key, String md5pwd, int role) {
        // The key and password are URL-encoded, while numeric parameters are appended as they are.
        return get("/login?key=" + encode(key) + "&pwd=" + encode(md5pwd) + "&role=" + role);
    }

    public String Department(int uid, int companyId) {
        return get("/department?uid=" + uid + "&companyId=" + companyId);
    }

    public String AllUsers(long did) {
        return get("/users?did=" + did);
    }

    public String GroupMember(long gid) {
        return get("/groupMember?gid=" + gid);
    }

    /**
     * GET base + path，失败时返回空串
     */
    public static String get(String path) {
        String base = EchatJNI.getPrivateProfileString("network", "web_api");
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
            // Ten-second connect and read limits stop a dead server from blocking the caller
            // indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // getInputStream throws for HTTP error statuses, which reach the catch and return
                // an empty string.
                return new String(StreamTool.stream2Byte(conn.getInputStream()), "UTF-8");
            } finally {
                // Disconnects whether or not the read succeeded.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, path + ": " + e.getMessage());
            return "";
        }
    }

    private static String encode(String s) {
        try {
            // null is encoded as an empty value.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
