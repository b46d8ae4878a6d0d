package com.bmob.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.tool.BmobPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    @Test
    public void payFailsWithoutAppKeyAndWithoutConnection() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        BmobPayXListener listener = recorder(heard);
        PayManager manager = PayManager.getInstance(context);

        // no app key: failure 9001, on the main thread
        manager.pay(new RequestConfig(context, 1, "api", "/8/pay", params()), listener);
        // The failure is posted to the main thread, not delivered inline.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("9001 AppKey is Null, Please initialize BmobSDK."), heard);

        // with a key the first request goes out and fails: no connection (9016)
        BmobPay.init(context, "test-key");
        manager.pay(new RequestConfig(context, 1, "api", "/8/pay", params()), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The second entry must be the connection failure. Its message text after the code is not
        // fixed here.
        assertEquals(2, heard.size());
        assertTrue(heard.get(1).startsWith("9016 "));
    }

    @Test
    public void replyWithoutResultIsAFailure() throws Exception {
        final List<String> heard = new ArrayList<String>();
        // A reply with no result field is failure 9002, carrying the raw JSON as the message.
        new ResponseCallback(null, recorder(heard)).onResponse(new JSONObject("{\"error\":\"x\"}"));
        assertEquals(Arrays.asList("9002 {\"error\":\"x\"}"), heard);
    }

    /** Writes down each answer: "success", or the failure code and message. */
    private static BmobPayXListener recorder(final List<String> heard) {
        return new BmobPayXListener() {
            @Override
            public void onSuccess(String result) {
                heard.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }
        };
    }

    /**
     * A raw Map, as the RequestConfig constructor takes it.
     */
    private static Map params() {
        Map extras = new HashMap();
        extras.put("params", new JSONObject());
        return extras;
    }
}
