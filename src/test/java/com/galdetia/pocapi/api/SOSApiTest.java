/*
 * Drives the SOS path against the loopback PocApiServer: getIpDispatch asks for a node's server
 * list, the sos entry's ip and port become the target of SendSOS, and the server records each
 * launch so its parameters can be checked. A second test covers an unknown node and a port that
 * answers nothing.
 */
package com.galdetia.pocapi.api;

import android.app.Application;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import host.LoopbackServer;
import host.PocApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOSApiTest {

    /**
     * Stores the response on both success and failure, so a waiting test stops either way and can
     * then inspect it.
     */
    private static StringHttpListener into(AtomicReference<Response<String>> ref) {
        return new StringHttpListener() {
            @Override
            public void onSuccess(Response<String> response) {
                ref.set(response);
            }

            @Override
            public void onFailure(Response<String> response) {
                ref.set(response);
            }
        };
    }

    /**
     * Waits within TestSdk's time limit, requires HTTP success and parses the body as a JSON
     * object, so use it only for calls expected to succeed.
     */
    private static JsonObject call(AtomicReference<Response<String>> ref) throws Exception {
        TestSdk.await(() -> ref.get() != null);
        assertTrue(ref.get().isSuccessful());
        return JsonParser.parseString(ref.get().body()).getAsJsonObject();
    }

    @Test
    public void serviceListThenSendSos() throws Exception {
        PocApiServer.install();
        TestSdk.init(TestSdk.appOption());
        // SOSUtil looks up node "0000" at the app center, then launches the SOS there
        AtomicReference<Response<String>> list = new AtomicReference<>();
        PocApi.getCommonApi().getIpDispatch("0000", PocApiServer.ipPort(), into(list));
        JsonObject sos = call(list).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("sos", sos.get("server_type").getAsString());
        String ip = sos.get("server_ip").getAsString() + ":" + sos.get("server_port").getAsString();

        AtomicReference<Response<String>> sent = new AtomicReference<>();
        PocApi.getSOSApi().SendSOS(5, 7, "6,8", ip, into(sent));
        assertEquals(200, call(sent).get("code").getAsInt());
        // The newest launch is the last one recorded; its fields show that SendSOS's first three
        // arguments arrive as sponsorId, cgId and ats.
        Map<String, String> launch = PocApiServer.sosLaunches.get(PocApiServer.sosLaunches.size() - 1);
        assertEquals("5", launch.get("sponsorId"));
        assertEquals("7", launch.get("cgId"));
        assertEquals("6,8", launch.get("ats"));
    }

    @Test
    public void unknownNodeAndUnreachableServerFail() throws Exception {
        PocApiServer.install();
        TestSdk.init(TestSdk.appOption());
        AtomicReference<Response<String>> list = new AtomicReference<>();
        PocApi.getCommonApi().getIpDispatch("nowhere", PocApiServer.ipPort(), into(list));
        // An unknown node still gets an HTTP success, with success false in the body.
        assertFalse(call(list).get("success").getAsBoolean());

        AtomicReference<Response<String>> sent = new AtomicReference<>();
        // Port 1 on the loopback host is expected to refuse the request, so this call is awaited
        // directly rather than through call, which would demand success.
        PocApi.getSOSApi().SendSOS(5, 7, "6", LoopbackServer.get().host() + ":1", into(sent));
        TestSdk.await(() -> sent.get() != null);
        assertFalse(sent.get().isSuccessful());
    }
}
