/*
 * Checks a remote server for a newer app build, downloads the package and opens the system
 * installer, reporting each stage as a sticky EventBus VersionEvent. check() runs CheckAsyncTask,
 * which builds a GET query from stored settings, device data and the last sticky Location, then
 * turns the plain-text reply into a VersionEvent. down() runs DownAsyncTask on that event,
 * streaming the file into the app's external "apk" directory and moving the event's progress bar;
 * on success install() fires an ACTION_VIEW intent. The singleton keeps one check task, one
 * download task and the shared versionEvent, which every callback changes before postEvent()
 * republishes it.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.utils.StreamTool;
import com.ixlanex.ptt.event.VersionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpgradeUtils {

    private static final String encoding = "UTF-8";
    /**
     * Used only as the connect timeout of the version check request, in milliseconds.
     */
    private static final int timeout = 5000; // 超时时间 为5秒
    /**
     * Keys read from AppStore that override the check URL, the reported version code and the AppID
     * value; an empty stored URL or AppID falls back to the built-in default.
     */
    public static final String KEY_UPGRADE_URL = "KEY_UPGRADE_URL";
    public static final String KEY_UPGRADE_APPCODE = "KEY_UPGRADE_APPCODE";
    public static final String KEY_UPGRADE_APPKEY = "KEY_UPGRADE_APPKEY";
    /**
     * Appended by getFullCheckUrl unless the URL already ends with it, compared
     * case-insensitively.
     */
    public static final String CHECK_VERSION_PATH = "/CheckVersion.aspx";

    private Context mContext;
    private CheckAsyncTask check;
    private DownAsyncTask down;
    private VersionEvent versionEvent;

    private static UpgradeUtils instance;

    /**
     * Lazily creates the single instance under a class lock; every caller shares the same tasks
     * and versionEvent.
     */
    public static final UpgradeUtils instance() {
        if (instance == null) {
            synchronized (UpgradeUtils.class) {
                if (instance == null) {
                    instance = new UpgradeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The context is replaced on each check, down or install call, and the tasks read it later for
     * the version code, storage directory and installer intent.
     */
    private void init(Context context) {
        this.mContext = context;
    }

    private String getFullCheckUrl(String url) {
        if (!url.toLowerCase().endsWith(CHECK_VERSION_PATH.toLowerCase())) {
            return new StringBuffer(url).append(CHECK_VERSION_PATH).toString();
        } else {
            return url;
        }
    }

    /**
     * A new task starts only when none exists or the last one finished; while one is running, the
     * current sticky VersionEvent is posted again so that new subscribers see the state in
     * progress.
     */
    public void check(Context context) {
        init(context);
        if (check == null || check.getStatus() == AsyncTask.Status.FINISHED) {
            check = new CheckAsyncTask();
            check.execute();
        } else {
            versionEvent = EventBus.getDefault().getStickyEvent(VersionEvent.class);
            if (versionEvent != null) {
                EventBus.getDefault().postSticky(versionEvent);
            }
        }
    }

    /**
     * The field is replaced before the running-task test, so a second call during a download
     * changes which event that download's callbacks update; a null event is ignored.
     */
    public void down(Context context, VersionEvent versionEvent) {
        init(context);
        this.versionEvent = versionEvent;
        if (versionEvent != null) {
            if (down == null || down.getStatus() == AsyncTask.Status.FINISHED) {
                down = new DownAsyncTask();
                down.execute(this.versionEvent);
            }
        }
    }

    /**
     * Takes no parameters; its progress channel only logs the URL it built.
     */
    public class CheckAsyncTask extends AsyncTask<String, String, VersionEvent> {
        @Override
        protected VersionEvent doInBackground(String... params) {
            String path = AppStore.getString(KEY_UPGRADE_URL, "http://upgrade.example");
            if (TextUtils.isEmpty(path)) {
                path = "http://upgrade.example";
            }
            StringBuffer sb = new StringBuffer(getFullCheckUrl(path));
            sb.append("?MSIS=");
            sb.append(Device.getIMSI());
            sb.append("&AppID=");
            String appid = AppStore.getString(KEY_UPGRADE_APPKEY, "YOUR_APP_ID");
            if (TextUtils.isEmpty(appid)) {
                appid = "YOUR_APP_ID";
            }
            sb.append(appid);
            sb.append("&Version=");
            // Reports the stored override version code if present, otherwise the installed version
            // code.
            sb.append(AppStore.getInt(KEY_UPGRADE_APPCODE, AndroidUtils.getEchatVersionCode(mContext)));
            sb.append("&ProductInfo=");
            // Spaces in the model become underscores because the query is not URL-encoded.
            sb.append(Device.getDeviceModel().replace(" ", "_"));
            // Coordinates are added only after some part of the app has posted a sticky Location.
            Location location = EventBus.getDefault().getStickyEvent(Location.class);
            if (location != null) {
                sb.append("&lat=");
                sb.append(location.getLatitude());
                sb.append("&lon=");
                sb.append(location.getLongitude());
            }
            // Only the logged copy has its spaces removed; the request uses the buffer as built.
            publishProgress(sb.toString().replace(" ", ""));

            String result;
            try {
                URL url = new URL(sb.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(timeout);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inStream = conn.getInputStream(); // 获取远程返回的数据，本质上是网页的源代码
                    byte[] data = StreamTool.stream2Byte(inStream);
                    result = new String(data, encoding);
                } else {
                    result = new StringBuilder("get访问失败:")
                            .append(conn.getResponseCode())
                            .toString();
                }
            } catch (MalformedURLException e) {
                // An exception's message becomes the result, and a null message is treated like an
                // empty reply: no update and no error.
                result = e.getMessage();
            } catch (IOException e) {
                result = e.getMessage();
            }

            return getVersionInfoByResult(result);
        }

        @Override
        protected void onPostExecute(VersionEvent s) {
            super.onPostExecute(s);
            // The parsed event replaces the one created in onPreExecute, and status becomes 2 if
            // hasError() is true, otherwise 3.
            versionEvent = s;
            if (s.hasError()) {
                versionEvent.status = 2;
            } else {
                versionEvent.status = 3;
            }
            postEvent();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.i("SL", "onProgressUpdate：========start========");
            for (String s : values) {
                Log.i("SL", "onProgressUpdate：" + s);
            }
            Log.i("SL", "onProgressUpdate：========end========");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i("SL", "onCancelled");
            // versionEvent is non-null here because onPreExecute always creates it before the task
            // can be cancelled.
            versionEvent.status = 0;
            postEvent();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("SL", "onPreExecute");
            // A fresh event with status 1 is posted on the main thread before the request starts.
            versionEvent = new VersionEvent();
            versionEvent.status = 1;
            postEvent();
        }
    }

    private static VersionEvent getVersionInfoByResult(String result) {
        VersionEvent info = new VersionEvent();
        Log.i("SL", "getVersionInfoByResult:" + result);
        if (!TextUtils.isEmpty(result) && !result.equals("Error") && !result.equals("Equal")) {
            if (result.startsWith("http")) {
                info.needUpdate = true;
                info.downLoadUrl = result;
            } else {
                info.needUpdate = false;
                info.error = result;
            }
        } else {
            info.needUpdate = false;
        }
        return info;
    }

    public class DownAsyncTask extends AsyncTask<VersionEvent, Integer, Boolean> {

        /**
         * Kept so that onCancelled can delete a partly written file.
         */
        String filename;

        @Override
        protected Boolean doInBackground(VersionEvent... strings) {
            try {
                URL url = new URL(strings[0].downLoadUrl);
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                String name = buildFileName(strings[0].downLoadUrl);
                // The file name comes from the URL's query, so the same AppID and Version always
                // map to the same file, which is deleted first.
                File apkFile = new File(mContext.getExternalFilesDir("apk"), name);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                filename = apkFile.getAbsolutePath();

                InputStream ins = httpConn.getInputStream();
                // getContentLength() gives -1 when the length is unknown, so no progress is
                // published then.
                int all = httpConn.getContentLength();
                int current = 0;

                FileOutputStream os = new FileOutputStream(apkFile);
                byte[] buffer = new byte[10 * 1024];
                int bytesRead;

                while ((bytesRead = ins.read(buffer, 0, 10 * 1024)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    current += bytesRead;
                    // Progress is only known when the server sent a content length
                    if (all > 0) {
                        // The 100L makes the product a long, so large files cannot overflow int;
                        // 5,242,880 of 10,485,760 bytes gives 50.
                        publishProgress((int) (current * 100L / all));
                    }
                }

                os.close();
                ins.close();
                // install() reads this path from the shared event.
                versionEvent.apkPath = apkFile.getAbsolutePath();
                return true;
            } catch (MalformedURLException e) {
                // Negative values signal failure: -1 for a malformed URL and -2 for I/O errors;
                // onProgressUpdate hides the bar for both.
                publishProgress(-1);
            } catch (IOException e) {
                publishProgress(-2);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            Log.i("SL", "onPostExecute：" + s);
            // Status 6 means success and 5 means failure; the event is posted before the installer
            // is started.
            if (s) {
                versionEvent.status = 6;
            } else {
                versionEvent.status = 5;
            }
            postEvent();
            if (s) {
                install(mContext, versionEvent);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The caller must have attached a progressBar to the event before down(), since it is
            // used without a null check.
            if (values[0] < 0) {
                versionEvent.progressBar.setVisibility(View.GONE);
            } else {
                versionEvent.progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // filename is set only after the target file is chosen, so a task cancelled earlier
            // deletes nothing; status 7 marks cancellation.
            if (!TextUtils.isEmpty(filename)) {
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
            }
            versionEvent.status = 7;
            postEvent();
            Log.i("SL", "onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("SL", "onPreExecute");
            // Status 4 is posted on the main thread before the download begins.
            versionEvent.status = 4;
            postEvent();
        }
    }

    /**
     * Joins the AppID and Version query values in whatever order URLUtils' map returns them, so
     * "?AppID=abc&Version=12" gives "abc12" or "12abc"; with neither key present the current time
     * in milliseconds is used, and no extension is added.
     */
    private static String buildFileName(String downUrl) {
        StringBuffer name = new StringBuffer();
        Map<String, String> mapRequest = URLUtils.URLRequest(downUrl);
        for (String strRequestKey : mapRequest.keySet()) {
            String strRequestValue = mapRequest.get(strRequestKey);
            Log.i("SL", "结果：" + strRequestKey + "/" + strRequestValue);
            if (strRequestKey.equalsIgnoreCase("AppID")) {
                name.append(strRequestValue);
            } else if (strRequestKey.equalsIgnoreCase("Version")) {
                name.append(strRequestValue);
            }
        }
        if (name.length() == 0) {
            name.append(System.currentTimeMillis());
        }
        Log.i("SL", "NAME:" + name.toString());
        return name.toString();
    }

    public void install(Context context, VersionEvent versionEvent) {
        Log.i("安装");
        this.versionEvent = versionEvent;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK allows starting the installer from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + versionEvent.apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * cancel(true) interrupts running work; clearing both fields lets the next check or down
     * create new tasks, and the sticky event is removed so later subscribers get no stale state.
     */
    public void cancel() {
        if (check != null && check.getStatus() != AsyncTask.Status.FINISHED) {
            check.cancel(true);
        }
        if (down != null && down.getStatus() != AsyncTask.Status.FINISHED) {
            down.cancel(true);
        }
        check = null;
        down = null;
        EventBus.getDefault().removeStickyEvent(VersionEvent.class);
    }

    /**
     * Events are posted sticky so that a subscriber registering later still receives the latest
     * stage.
     */
    private void postEvent() {
        if (versionEvent != null) {
            EventBus.getDefault().postSticky(versionEvent);
        }
    }
}
