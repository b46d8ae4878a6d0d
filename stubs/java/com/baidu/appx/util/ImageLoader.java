// Stand-in for the Baidu appx SDK's ImageLoader: loads nothing; every load answers at once with an error and no file.
package com.baidu.appx.util;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public interface Callback {
        /** error null means the image was saved at filePath. */
        void onLoadFinish(Error error, String url, String filePath);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, String key, Callback callback) {
        fetchImage(url, callback);
    }

    public void fetchImage(String url, Callback callback) {
        callback.onLoadFinish(new Error("no connection"), url, null);
    }

    public void cancel(String key) {
    }
}
