/*
 * Holds one ad parsed from a server JSON object and turns it into an Android view. parse copies
 * the string fields and converts the numeric codes into enums. getViewFactory picks a view class
 * from mediaType and direction, and passes each view an MD5 hex string of the current adMarkup.
 * The icon, image and text holders read this object's fields directly: each call returns a new
 * wrapper, and their setters write back into the fields, which is how AdLoader swaps remote image
 * URLs for local file paths before a view is built.
 */
package com.baidu.appx.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.appx.util.JsonUtils;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {

    /**
     * Served as the main image through ImageHolder, where it is rewritten to a local path once
     * loaded, and hashed by makeView into the MD5 string that each view receives.
     */
    String adMarkup;
    
    /**
     * Expected to be JSON text with a "title" string and a "body" array, read lazily by
     * TextHolder; app ad views receive the raw text.
     */
    String adInfo;
    
    /**
     * Like bgImageUrl and adMarkup, preloaded by AdLoader and then overwritten with a local file
     * path, or with an empty string when the load fails.
     */
    String iconUrl;
    
    /**
     * Mapped to an AdSize by AdSize.getEnum on every ImageHolder.getAdSize call, which drives view
     * width, height and the interstitial-or-banner choice.
     */
    String adType;
    
    String adSource;
    
    public AdMediaType mediaType;
    
    public float refreshRate;
    
    String bgImageUrl;
    
    String textColor;
    
    String bgColor;
    
    /**
     * Only VERTICAL changes the view class; every other value gets the horizontal variant.
     */
    public AdDirection direction;
    
    public JSONArray imageUrls;
    
    public JSONArray clickUrls;
    /** 广告目标页Url */
    public String clickUrl;
    
    /**
     * Passed unchanged to every image and GIF view that makeView builds.
     */
    public AdClickType clickType;
    
    public String requestId;
    
    public String md5;
    
    public String appIdentifier;
    
    /** "ft" 为 1 时为 true */
    public boolean fullTrack;
    
    public AdAttribute attribute;

    /**
     * Returns null only for a null response. Numeric codes are read as strings and converted with
     * Integer.valueOf or Float.valueOf, so a value such as "1.0" under an integer key throws
     * NumberFormatException out of parse instead of falling back to the default. For "ft", "1"
     * gives fullTrack true, while "0", "2" or the default "0" give false.
     */
    public static AdItem parse(JSONObject response) {
        if (response == null) {
            return null;
        }
        AdItem adItem = new AdItem();
        adItem.mediaType = AdMediaType.fromValue(Integer.valueOf(JsonUtils.optString(response, "admt", "0")));
        adItem.adMarkup = JsonUtils.optString(response, "adm", "");
        adItem.adInfo = JsonUtils.optString(response, "adi", "");
        adItem.iconUrl = JsonUtils.optString(response, "adicon", "");
        adItem.adType = JsonUtils.optString(response, "adt", "");
        adItem.adSource = JsonUtils.optString(response, "ads", "");
        adItem.refreshRate = Float.valueOf(JsonUtils.optString(response, "rm", "0.0")) ;
        adItem.bgImageUrl = JsonUtils.optString(response, "bgimage", "");
        adItem.textColor = JsonUtils.optString(response, "textcolor", "");
        adItem.bgColor = JsonUtils.optString(response, "bgcolor", "");
        adItem.direction = AdDirection.fromValue(Integer.valueOf(JsonUtils.optString(response, "ad_direction", "0")));
        adItem.imageUrls = JsonUtils.optJSONArray(response, "iurlArr");
        adItem.clickUrls = JsonUtils.optJSONArray(response, "curlArr");
        adItem.clickUrl = JsonUtils.optString(response, "adcurl", "");
        adItem.clickType = AdClickType.fromValue(Integer.valueOf(JsonUtils.optString(response, "adct", "0")));
        adItem.requestId = JsonUtils.optString(response, "requestid", "");
        adItem.md5 = JsonUtils.optString(response, "md5", "");
        adItem.appIdentifier = JsonUtils.optString(response, "appidentifier", "");
        adItem.fullTrack = Integer.valueOf(JsonUtils.optString(response, "ft", "0")) == 1;
        adItem.attribute = AdAttribute.fromValue(Integer.valueOf(JsonUtils.optString(response, "attr", "0")));
        return adItem;
    }
    
    /**
     * The factory reads this item's fields when its methods run, not when it is created, so URL
     * replacements made after getViewFactory returns still reach the built view.
     */
    public ViewFactory getViewFactory(){
        return new ViewFactory() {
            @Override
            public View makeView(Context context, View convertView) {
                // Below Lollipop, an empty or null adMarkup yields no view. From Lollipop on, an
                // empty adMarkup goes on, and the MD5 of the empty byte array is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                        TextUtils.isEmpty(adMarkup)) {
                    return null;
                }
                String md5Str = null;
                try {
                    // getBytes uses the platform default charset. A null adMarkup throws here, the
                    // catch swallows it, md5Str stays null, and the check below returns null.
                    byte[] markupBytes = adMarkup.getBytes();
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(markupBytes);
                    byte[] md5Bytes = messageDigest.digest();

                    StringBuilder sb = new StringBuilder();
                    String hex;
                    for (int n = 0; n < md5Bytes.length; n++) {
                        // Masking with 0xFF turns each signed byte into 0..255 before formatting:
                        // byte -1 becomes 255, giving "ff", and byte 10 gives "a", which is padded
                        // to "0a", so the 16 digest bytes always yield 32 hex characters.
                        hex = Integer.toHexString(md5Bytes[n] & 0XFF);

                        if (hex.length() == 1) {
                            sb.append("0").append(hex);
                        } else {
                            sb.append(hex);
                        }
                    }
                    md5Str = sb.toString();
                } catch (Exception e) {

                }
                if (md5Str == null || md5Str.length() == 0) {
                    return null;
                }

                // Media types without a case below fall through to the final null.
                switch (mediaType) {
                    case IMAGE_ONLY: {
                        if (direction == AdDirection.VERTICAL) {
                            return new VerticalImageAdView(context, getImageHolder(), clickType, md5Str);
                        }
                        return new ImageAdView(context, getImageHolder(), clickType, md5Str);
                    }

                    case IMAGE_TEXT: {
                        if (direction == AdDirection.VERTICAL) {
                            return new VerticalImageTextAdView(context, getIconHolder(), getImageHolder(), getTextHolder(), clickType, md5Str);
                        }
                        return new ImageTextAdView(context, getIconHolder(), getImageHolder(), getTextHolder(), clickType, md5Str);
                    }

                    case GIF_ONLY: {
                        if (direction == AdDirection.VERTICAL) {
                            return new VerticalGifAdView(context, getImageHolder(), clickType, md5Str);
                        }
                        return new GifAdView(context, getImageHolder(), clickType, md5Str);
                    }

                    case GIF_TEXT: {
                        if (direction == AdDirection.VERTICAL) {
                            return new VerticalGifTextAdView(context, getIconHolder(), getImageHolder(), getTextHolder(), clickType, md5Str);
                        }
                        return new GifTextAdView(context, getIconHolder(), getImageHolder(), getTextHolder(), clickType, md5Str);
                    }

                    // The size comes from adType. Anything but INTERSTITIAL is shown as a banner
                    // with the leaderboard height.
                    case AD_SPACE_95139APP: {
                        if (getImageHolder().getAdSize() == AdSize.INTERSTITIAL) {
                            return new InterstitialAppAdView(context, adInfo);
                        } else {
                            return new BannerAppAdView(context, AdSize.LEADERBOARD.height, adInfo);
                        }
                    }

                    case AD_SPACE_SPLASH_VERTICAL: {
                        return new VerticalSplashAdView(context);
                    }

                    case AD_SPACE_SPLASH_HORIZONTAL: {
                        return new HorizontalSplashAdView(context);
                    }
                }
                return null;
            }

            @Override
            public int getViewWidth() {
                // Width and height both come from the AdSize that adType maps to, looked up again
                // on each call.
                return AdItem.this.getImageHolder().getAdSize().getWidth();
            }

            @Override
            public int getViewHeight() {
                return AdItem.this.getImageHolder().getAdSize().getHeight();
            }
        };
    }

    /**
     * Each call builds a new wrapper, but setUrl writes iconUrl itself, so a change made through
     * one wrapper is seen by every later one.
     */
    public IconHolder getIconHolder() {
        return new IconHolder() {
            @Override
            public String getUrl() {
                return iconUrl;
            }

            @Override
            public void setUrl(String url) {
                iconUrl = url;
            }
        };
    }

    /**
     * getImage and setImage read and write adMarkup, so the image URL that AdLoader replaces and
     * the markup that makeView hashes are one field.
     */
    public ImageHolder getImageHolder() {
        return new ImageHolder() {
            @Override
            public String getBackgroundImage() {
                return bgImageUrl;
            }

            @Override
            public void setBackgroundImage(String url) {
                bgImageUrl = url;
            }

            @Override
            public String getImage() {
                return adMarkup;
            }

            @Override
            public void setImage(String url) {
                adMarkup = url;
            }

            @Override
            public AdSize getAdSize() {
                return AdSize.getEnum(adType);
            }
        };
    }

    public TextHolder getTextHolder() {
        return new TextHolder() {
            // Cached per holder instance only, and getTextHolder returns a new holder on each
            // call. Once parsing succeeds the title is kept; while adInfo fails to parse, title
            // stays null and parsing is retried on the next call.
            String title = null;

            @Override
            public String getTitle() {
                if (title == null) {
                    try {
                        JSONObject jsonObj = new JSONObject(adInfo);
                        // optString returns an empty string when "title" is absent, so a JSON
                        // adInfo without a title caches "" rather than leaving title null.
                        title = jsonObj.optString("title");
                    } catch (JSONException e) {
                    }
                }
                return title;
            }

            // adInfo is parsed again on every call. Returns null when adInfo is not JSON, has no
            // "body" array, or the array has no element at index.
            private String getElement(int index) {
                try {
                    JSONObject jsonObj = new JSONObject(adInfo);
                    return jsonObj.getJSONArray("body").getString(index);
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            public String getFirstLine() {
                return getElement(0);
            }

            @Override
            public String getSecondLine() {
                return getElement(1);
            }
        };
    }

}
