/*
 * Presents a debug screen that shows and edits low-level settings. The server context and DNS
 * typed into two fields are written through Account settings when the submit button is pressed.
 * Three spinners save their value on selection: one picks the upgrade server URL and two pick
 * numeric session values. Each chosen spinner position is also kept in AppStore so it is restored
 * next time. After a change, loadInfo re-reads the stored values and rebuilds the info text
 * together with build and library version details. AppStore.init must run before the stored
 * positions are read, so onCreateView calls it first.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.utils.AppStore;

import java.util.ArrayList;
import java.util.List;

public class DebugFragment extends CoolFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Static, so shared by all instances; its entries are read by the last branch of
     * onItemSelected, which expects them in "context/dns" form.
     */
    private static ArrayAdapter<String> serverAdapter;

    private static final String NAME_SP1 = "NAME_SP1";
    private static final String NAME_SP2 = "NAME_SP2";
    private static final String NAME_UPSERVER = "NAME_UPSERVER";

    /**
     * Static and rebuilt in each onCreateView with the current context; its positions match the
     * servers array, so a saved index of 1 selects the second URL.
     */
    private static ArrayAdapter<String> upgradeAdapter;

    private TextInputEditText context, dns, appId, appCode;
    private Button submit;
    private TextView info;

    private Spinner serverList;
    private Spinner upgradeList;
    private Spinner spinner1, spinner2;
    private ArrayAdapter<String> valuesAdapter1, valuesAdapter2;
    /**
     * Choices for the upgrade server; the first entry is the same URL loadInfo shows when no
     * upgrade URL is stored.
     */
    private String[] servers = {

            "http://upgrade.vendor.example",
            "http://devupgrade.vendor.example"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before buildView, which reads the saved spinner positions from AppStore.
        AppStore.init(getContext());

        upgradeAdapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_dropdown_item_1line, servers);

        return buildView(inflater, container);
    }

    private View buildView(LayoutInflater inflater, ViewGroup viewGroup) {

        View view = inflater.inflate(R.layout.layout_debug, viewGroup, false);
        serverList = (Spinner) view.findViewById(R.id.debug_server_list);
        // The server spinner is hidden, so server settings are changed only through the text
        // fields and the submit button.
        serverList.setVisibility(View.GONE);
        info = (TextView) view.findViewById(R.id.debug_info);

        context = (TextInputEditText) view.findViewById(R.id.debug_server_context);
        dns = (TextInputEditText) view.findViewById(R.id.debug_server_dns);

        upgradeList = (Spinner) view.findViewById(R.id.debug_upgrade_list);
        upgradeList.setAdapter(upgradeAdapter);
        // Restores the last chosen upgrade server, or the first entry when none is saved.
        upgradeList.setSelection(AppStore.getInt(NAME_UPSERVER, 0));

        // Attach the listener later so the initial selection does not trigger it
        upgradeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeList.setOnItemSelectedListener(DebugFragment.this);
            }
        }, 100);
        appId = (TextInputEditText) view.findViewById(R.id.debug_upgrade_key);
        appCode = (TextInputEditText) view.findViewById(R.id.debug_upgrade_code);

        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // Filled once while building so the panel shows the current values before anything is
        // changed.
        loadInfo();

        // Values "1" to "20", so position i holds the number i + 1.
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            values.add(String.valueOf(i));
        }

        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);

        spinner1.setAdapter(valuesAdapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, values));
        spinner2.setAdapter(valuesAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, values));
        // These listeners are attached before the saved positions are applied, unlike the deferred
        // upgrade-list listener.
        spinner1.setOnItemSelectedListener(this);
        spinner2.setOnItemSelectedListener(this);

        int k = 0;
        if (k < 0) k = 0;
        // Position 0, that is the value "1", when nothing is saved.
        spinner1.setSelection(AppStore.getInt(NAME_SP1, k));

        k = 7;
        if (k < 0) k = 0;
        // Position 7, that is the value "8", when nothing is saved.
        spinner2.setSelection(AppStore.getInt(NAME_SP2, k));

        return view;
    }

    /**
     * Returns 0 here and getTabView returns null, so this fragment supplies no tab label or tab
     * view.
     */
    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public View getTabView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // All spinners share this listener and are told apart by view id. For the two number
        // spinners the position is stored only when writeSettings confirms the value read back, so
        // a failed write keeps the previously saved position.
        if (adapterView.getId() == R.id.spinner1) {

            if (writeSettings("session", "fop", valuesAdapter1.getItem(i))) {
                AppStore.setInt(NAME_SP1, i);
                showToast("设置成功");
            } else showToast("设置失败");
        } else if (adapterView.getId() == R.id.spinner2) {

            if (writeSettings("session", "iwatermark", valuesAdapter2.getItem(i))) {
                AppStore.setInt(NAME_SP2, i);
                showToast("设置成功");
            } else showToast("设置失败");
        } else if (adapterView.getId() == R.id.debug_upgrade_list) {
            // The position and URL are saved before loadInfo so the panel shows the new URL at
            // once.
            AppStore.setInt(NAME_UPSERVER, i);
            String url = upgradeAdapter.getItem(i);
            setUpgradeInfo(url, null, 0);
            loadInfo();
        } else {
            // Any other list holds entries of the form "context/dns": "a/b" gives setServer("a",
            // "b"), while "a" or "a/b/c" splits into one or three parts and only raises an error
            // toast.
            String[] tmps = serverAdapter.getItem(i).split("/");
            if (tmps.length == 2) {
                setServer(tmps[0], tmps[1]);
            } else {
                showToast("Error!");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Trims and then removes every inner space, so " a b " becomes "ab"; an empty result is
        // still written, and loadInfo then reports that the default will be used.
        String contextStr = context.getText().toString().trim().replace(" ", "");
        String dnsStr = dns.getText().toString().trim().replace(" ", "");
        appId.getText().toString().trim().replace(" ", "");
        appCode.getText().toString().trim().replace(" ", "");

        if (TextUtils.isEmpty(contextStr)) contextStr = "";
        if (TextUtils.isEmpty(dnsStr)) dnsStr = "";

        setServer(contextStr, dnsStr);
        loadInfo();
    }

    /**
     * Stores only the URL, under the same KEY_UPGRADE_URL key that loadInfo reads back.
     */
    public void setUpgradeInfo(String url, String key, int code) {
        AppStore.setString("KEY_UPGRADE_URL", url);
    }

    /**
     * The writes are not checked here, so unlike the spinner handlers no success or failure toast
     * is shown; the AppStore load-config flag is then set to false.
     */
    public void setServer(String context, String dns) {
        writeSettings("account", "context", context);
        writeSettings("network", "dns", dns);
        AppStore.setTrue("KEY_BOOLEAN_LOADCONFIG", false);
    }


    /**
     * Each value is formatted as a label/value line through debug_info_key_x_value_x. The lines
     * are joined by newlines into three blocks (server, upgrade and build) and passed to
     * debug_info_x_x_x.
     */
    private void loadInfo() {
        String context = readSettings("account", "context");
        // An empty setting is shown as a placeholder saying the default will be used.
        if (TextUtils.isEmpty(context)) {
            context = "<空>（将使用默认值）";
        }
        String dns = readSettings("network", "dns");
        if (TextUtils.isEmpty(dns)) {
            dns = "<空>（将使用默认值）";
        }
        String url = AppStore.getString("KEY_UPGRADE_URL", "http://upgrade.vendor.example");
        String appKey = AppStore.getString("KEY_UPGRADE_APPKEY", "YOUR_APP_KEY");

        context = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_server_context), context);
        dns = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_server_dns), dns);
        url = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_upgrade_url), url);
        appKey = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_upgrade_key), appKey);
        getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_upgrade_code), Device.getEchatVersion());

        String buildTime = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_buildtime), "2017-11-16 02:49:46");
        String buildVersion = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_buildversion), "休眠后3秒心跳包");
        String buildType = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_buildtype), "release");
        String apkversion = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_apkversion), "5.6.2.17/15");
        // Shows the library version and its native version separated by a slash.
        String soversion = getString(R.string.debug_info_key_x_value_x, getString(R.string.debug_soversion), EChatApi.getVersion() + "/" + EChatApi.getNativeVersion());

        String s1 = getString(R.string.debug_info_x_x_x, context + "\n" + dns, url + "\n" + appKey, buildTime + "\n" + buildType + "\n" + buildVersion + "\n" + apkversion + "\n" + soversion);
        info.setText(s1);
    }

    private String readSettings(String session, String key) {
        return Account.account().readSettings(session, key);
    }

    /**
     * Writes, then reads the same key back and returns true only when it equals the value written;
     * the spinner handlers use this to choose their toast.
     */
    private boolean writeSettings(String session, String key, String value) {
        Account.account().writeSettings(session, key, value);

        String result = readSettings(session, key);
        return result.equals(value);
    }
}
