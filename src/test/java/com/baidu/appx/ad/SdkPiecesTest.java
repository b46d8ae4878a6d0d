package com.baidu.appx.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.appx.net.ApiClient;
import com.baidu.appx.net.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    @Test
    public void requestAdJoinsRequestsForOneIdAndAnswersNoAd() {
        final List<String> answers = new ArrayList<String>();
        // Each callback records its label with the item, so "first null" means the first callback
        // got no ad.
        AdLoadCallback first = item -> answers.add("first " + item);
        AdLoadCallback second = item -> answers.add("second " + item);
        AdLoader loader = AdLoader.getInstance();
        // Three requests share one id. The duplicate from the same callback must not produce a
        // second answer.
        loader.requestAd("sdk-test", 50, 160, AdSize.BANNER, AdAttribute.NONE, first);
        loader.requestAd("sdk-test", 50, 160, AdSize.BANNER, AdAttribute.NONE, first);
        loader.requestAd("sdk-test", 50, 160, AdSize.BANNER, AdAttribute.NONE, second);
        assertTrue(answers.isEmpty());
        // Answers are posted to the main looper and only arrive when it idles.
        shadowOf(Looper.getMainLooper()).idle();
        // each callback once, with no ad
        assertEquals(Arrays.asList("first null", "second null"), answers);

        // the answered entry is gone: a new request asks again
        loader.requestAd("sdk-test", 50, 160, AdSize.BANNER, AdAttribute.NONE, first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first null", "second null", "first null"), answers);
    }

    @Test
    public void parseReadsTheAnswerAndPicksTheView() throws Exception {
        JSONObject answer = new JSONObject()
                .put("admt", 0).put("adm", "http://127.0.0.1/a.png").put("ad_direction", "1")
                .put("adi", "{\"title\":\"T\",\"body\":[\"L1\",\"L2\"]}").put("adt", "interstitial")
                .put("adcurl", "http://127.0.0.1/c").put("iurlArr", new org.json.JSONArray("[\"u1\",\"u2\"]"))
                .put("adct", "1").put("ft", "1").put("rm", "2.5").put("requestid", "r1");
        AdItem item = AdItem.parse(answer);
        assertEquals(AdMediaType.IMAGE_ONLY, item.mediaType);
        assertEquals(AdDirection.VERTICAL, item.direction);
        assertEquals(AdClickType.DOWNLOAD_APP, item.clickType);
        assertTrue(item.fullTrack);
        // The string "2.5" is parsed exactly to 2.5f, so the delta is 0.
        assertEquals(2.5f, item.refreshRate, 0f);
        assertEquals(2, item.imageUrls.length());
        assertNull(item.clickUrls);
        assertEquals("http://127.0.0.1/c", item.clickUrl);
        assertEquals("r1", item.requestId);
        assertEquals("T", item.getTextHolder().getTitle());
        assertEquals("L2", item.getTextHolder().getSecondLine());
        // An adi without a body leaves the first line null instead of throwing.
        assertNull(AdItem.parse(new JSONObject().put("adi", "{\"title\":\"T\"}")).getTextHolder().getFirstLine());
        assertEquals(AdSize.INTERSTITIAL, item.getImageHolder().getAdSize());

        Context context = RuntimeEnvironment.getApplication();
        ViewFactory factory = item.getViewFactory();
        assertTrue(factory.makeView(context, null) instanceof VerticalImageAdView);
        assertEquals(300, factory.getViewWidth());
        // admt here is the string "4", while above it is the int 0. Both forms are accepted.
        AdItem app = AdItem.parse(new JSONObject().put("admt", "4").put("adm", "x").put("adt", "banner"));
        assertTrue(app.getViewFactory().makeView(context, null) instanceof BannerAppAdView);

        // missing keys give defaults; "ft" other than 1 is false; no answer gives null
        AdItem empty = AdItem.parse(new JSONObject().put("ft", "2"));
        assertFalse(empty.fullTrack);
        assertEquals("", empty.clickUrl);
        assertNull(empty.imageUrls);
        assertNull(AdItem.parse(null));
        // A non-numeric admt throws NumberFormatException rather than falling back to a default.
        try {
            AdItem.parse(new JSONObject().put("admt", "x"));
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    /** A resource answer with IsGI set; counts the requests for it. */
    @Implements(ApiClient.class)
    public static class ShadowApiClient {
        /**
         * Static, so the count would add up across tests. Only one test reads it.
         */
        static int giRequests;

        @Implementation
        protected static void requestResourceInfo(String localVersion, ResponseListener listener) throws Exception {
            // The listener is called synchronously with IsGI true.
            listener.onResponse(null, null, new JSONObject().put("resourceVersion", "0").put("downIcon", "d")
                    .put("closeIcon", "c").put("cornerIcon", "k").put("IsGI", true));
        }

        @Implementation
        protected static void requestGi() {
            giRequests++;
        }
    }

    @Test
    @Config(shadows = ShadowApiClient.class, instrumentedPackages = "com.baidu.appx.net")
    public void resourceAnswerWithIsGiAsksForIt() {
        new AdResourceManager().checkRemoteVersion();
        // One resource answer with IsGI leads to exactly one follow-up request.
        assertEquals(1, ShadowApiClient.giRequests);
    }
}
