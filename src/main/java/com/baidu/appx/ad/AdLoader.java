/*
 * Single shared loader that fetches an ad by request id, preloads its images and calls back once
 * everything is ready. Each request is an entry map in adItems holding the id, the parsed AdItem,
 * the waiting callbacks and a pending-image counter. requestAd creates the entry and issues the
 * API call; loadListener parses the reply and starts the image loads; onLoadFinish swaps each
 * finished URL for its file path and lowers the counter. When the counter reaches the done value
 * of -1, each waiting callback is called once and the list is emptied, and a later requestAd for
 * that id is answered at once.
 */
package com.baidu.appx.ad;

import com.baidu.appx.error.AppxError;
import com.baidu.appx.http.Request;
import com.baidu.appx.net.ApiClient;
import com.baidu.appx.net.ResponseListener;
import com.baidu.appx.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import org.json.JSONObject;

/** 广告素材数据、单例、请求。 */
public class AdLoader implements ImageLoader.Callback {

    /**
     * One map per request id, created lazily by getAdItems. Entries stay after completion so
     * repeat requests reuse them, and leave the list only through removeEntry or cancelLoad.
     */
    private ArrayList<HashMap<String, Object>> adItems;

    private static final String KEY_AD_ID = "KEY_AD_ID";

    private static final String KEY_AD_ITEM = "KEY_AD_ITEM";

    private static final String KEY_CALLBACKS = "KEY_CALLBACKS";

    /**
     * Pending-image counter: 0 when created, the number of images still loading while positive,
     * and -1 once the ad is ready.
     */
    private static final String KEY_IMAGE_TO_LOAD = "KEY_IMAGE_TO_LOAD";

    private ResponseListener loadListener = new ResponseListener() {

        @Override
        public void onResponse(Request request, AppxError error, JSONObject response) {
            // The request tag is cast to String and used as the entry id; a null tag drops the
            // reply.
            String requestId = (String) request.tag;
            if (requestId == null) {
                return;
            }
            if (response != null) {
                AdItem adItem = AdItem.parse(response);
                HashMap<String, Object> adMap = findEntry(requestId);
                if (adMap != null) {
                    adMap.put(KEY_AD_ITEM, adItem);
                    handleLoadFailure(requestId, adMap);
                    preloadImages(adItem, adMap);
                    // If none of the three image fields holds a non-empty URL, the count stays 0,
                    // so the entry is marked done and the callbacks fire right away instead of
                    // waiting for image loads.
                    if (getPendingImageCount(adMap) == 0) {
                        adMap.put(KEY_IMAGE_TO_LOAD, -1);
                        notifyCallbacks(adMap);
                    }
                }
            } else {
                // A reply without a body drops the entry, and its callbacks are notified with
                // whatever item the entry holds, which is null when no reply was parsed for it.
                removeEntry(requestId);
            }
        }

    };

    AdLoader() {
    }

    /**
     * An absent counter reads as 0.
     */
    private int getPendingImageCount(HashMap<String, Object> adMap) {
        Object pending = adMap.get(KEY_IMAGE_TO_LOAD);
        return pending == null ? 0 : ((Integer) pending).intValue();
    }

    public static AdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final AdLoader INSTANCE = new AdLoader();
    }

    private HashMap<String, Object> createEntry(String requestId, AdLoadCallback callback) {
        HashMap<String, Object> adMap = new HashMap<String, Object>();
        adMap.put(KEY_AD_ID, requestId);
        ArrayList<AdLoadCallback> callbacks = new ArrayList<AdLoadCallback>();
        callbacks.add(callback);
        adMap.put(KEY_CALLBACKS, callbacks);
        adMap.put(KEY_IMAGE_TO_LOAD, 0);
        return adMap;
    }

    /**
     * Adds one to the counter for each non-empty URL among the icon, background and main image,
     * then starts each load under a key shared by all images of this request id, the same key
     * cancelLoad builds. Two fields with the same URL are counted and loaded twice; the first
     * finished load replaces both fields and subtracts 2 in replaceImagePath.
     */
    private void preloadImages(AdItem adItem, HashMap<String, Object> adMap) {
        if (adItem == null || adMap == null) {
            return;
        }
        int imageCount = getPendingImageCount(adMap);
        ArrayList<String> addImages = new ArrayList<String>();
        String[] images = {
                adItem.getIconHolder().getUrl(), adItem.getImageHolder().getBackgroundImage(), adItem.getImageHolder().getImage()
        };
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null && images[i].length() > 0)
                addImages.add(images[i]);
        }
        adMap.put(KEY_IMAGE_TO_LOAD, imageCount + addImages.size());
        ListIterator<String> listItr = addImages.listIterator();
        while (listItr.hasNext()) {
            String url = listItr.next();
            String loadKey = "SPECAIL_ADID_" + adMap.get(KEY_AD_ID) + "_";
            ImageLoader.getInstance().loadImage(url, loadKey, this);
        }
    }

    /**
     * Walks every entry, not only the one that started the load, so a URL shared by several ads is
     * resolved for all of them. Each field equal to imageUrl is overwritten through the holders
     * and counted, and the counter drops by that count, clamped to -1 at zero or below. For
     * example, 2 pending with one match leaves 1; 1 pending with one match gives -1 and fires the
     * callbacks. An entry already at -1 stays there and notifies whatever callbacks it holds.
     */
    private void replaceImagePath(String imageUrl, String imagePath) {
        for (int i = 0; i < getAdItems().size(); i++) {
            HashMap<String, Object> adMap = getAdItems().get(i);
            AdItem adItem = (AdItem) adMap.get(KEY_AD_ITEM);
            if (adItem != null) {
                int replacedCount = 0;
                if (adItem.getIconHolder().getUrl().equals(imageUrl)) {
                    replacedCount++;
                    adItem.getIconHolder().setUrl(imagePath);
                }
                if (adItem.getImageHolder().getBackgroundImage().equals(imageUrl)) {
                    replacedCount++;
                    adItem.getImageHolder().setBackgroundImage(imagePath);
                }
                if (adItem.getImageHolder().getImage().equals(imageUrl)) {
                    replacedCount++;
                    adItem.getImageHolder().setImage(imagePath);
                }
                if (replacedCount > 0) {
                    adMap.put(KEY_AD_ITEM, adItem);
                    int remaining = getPendingImageCount(adMap) - replacedCount;
                    if (remaining <= 0)
                        remaining = -1;
                    adMap.put(KEY_IMAGE_TO_LOAD, remaining);
                    if (remaining <= 0)
                        notifyCallbacks(adMap);
                }
            }
        }
    }

    private void handleLoadFailure(String id, HashMap<String, Object> adMap) {
    }

    private ArrayList<HashMap<String, Object>> getAdItems() {
        if (adItems == null) {
            adItems = new ArrayList<HashMap<String, Object>>();
        }
        return adItems;
    }

    /**
     * Linear search by id, relying on every entry having KEY_AD_ID, which createEntry always sets;
     * returns null when nothing matches.
     */
    private HashMap<String, Object> findEntry(String id) {
        ListIterator<HashMap<String, Object>> listItr = getAdItems().listIterator();
        while (listItr.hasNext()) {
            HashMap<String, Object> adMap = listItr.next();
            if (adMap.get(KEY_AD_ID).equals(id)) {
                return adMap;
            }
        }
        return null;
    }

    /**
     * Callbacks are copied and the stored list cleared before any is called. Each waiting callback
     * therefore fires once, and a callback that calls requestAd again from onGetAdFinish adds
     * itself to the emptied list, not the one being iterated.
     */
    private void notifyCallbacks(HashMap<String, Object> adMap) {
        if (adMap == null) {
            return;
        }
        AdItem adItem = (AdItem) adMap.get(KEY_AD_ITEM);
        ArrayList<AdLoadCallback> callbacks = (ArrayList<AdLoadCallback>) adMap.get(KEY_CALLBACKS);
        ArrayList<AdLoadCallback> callbacksCopy = new ArrayList<AdLoadCallback>(callbacks);
        callbacks.clear();
        ListIterator<AdLoadCallback> listItr = callbacksCopy.listIterator();
        while (listItr.hasNext()) {
            AdLoadCallback callback = listItr.next();
            callback.onGetAdFinish(adItem);
        }
    }

    private void clearImagePath(String imageUrl) {
        replaceImagePath(imageUrl, "");
    }

    /**
     * Works when no entry matches: removing null from the list does nothing, and notifyCallbacks
     * returns at once.
     */
    final void removeEntry(String id) {
        HashMap<String, Object> entry = findEntry(id);
        getAdItems().remove(entry);
        notifyCallbacks(entry);
    }

    /**
     * On failure the URL is replaced by an empty string, which still counts against the pending
     * total, so a failed image does not keep callbacks waiting.
     */
    @Override
    public void onLoadFinish(Error error, String url, String filePath) {
        if (error == null) {
            replaceImagePath(url, filePath);
        } else {
            replaceImagePath(url, "");
        }
    }

    /**
     * Cancels the entry's image loads by their shared key and drops the entry without notifying
     * its callbacks. The API request itself is not cancelled; if its reply arrives later,
     * findEntry finds nothing and the reply is ignored.
     */
    public void cancelLoad(String requestID) {
        HashMap<String, Object> entry = findEntry(requestID);
        if (entry != null) {
            String cancelKey = "SPECAIL_ADID_" + requestID + "_";
            ImageLoader.getInstance().cancel(cancelKey);
            getAdItems().remove(entry);
        }
    }

    /**
     * A known id never triggers a second API call. Its callback is added unless an equal one is
     * already waiting, and it is answered immediately only when the counter is -1; otherwise it
     * waits for the pending images. An unknown id gets a new entry with a counter of 0 before the
     * request is sent.
     */
    public void requestAd(String requestId, int bannerHeight, int dpiInt, AdSize adsize,
            AdAttribute attribute, AdLoadCallback callback) {
        HashMap<String, Object> entry = findEntry(requestId);
        if (entry != null) {
            ArrayList<AdLoadCallback> callbacks = (ArrayList<AdLoadCallback>) entry
                    .get(KEY_CALLBACKS);
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
                entry.put(KEY_CALLBACKS, callbacks);
            }
            boolean isLoading = getPendingImageCount(entry) != -1;
            if (!isLoading) {
                notifyCallbacks(entry);
            }
        } else {
            HashMap<String, Object> adMap = createEntry(requestId, callback);
            getAdItems().add(adMap);
            ApiClient.requestAd(requestId, bannerHeight, dpiInt, adsize, attribute, loadListener);
        }
    }

}
