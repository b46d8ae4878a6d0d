/*
 * Keeps three shared UI icons (download, close and corner) cached in an ImageCache folder,
 * together with a version file. checkRemoteVersion sends the local version to the server; if the
 * remote version is numerically higher, the folder is emptied, the counter is reset and the three
 * icons are fetched, each copied to its name plus the URL's extension. Only after the third copy
 * completes is the new version written. An interrupted download therefore leaves no version file,
 * the local version reads as "0", and the next check downloads again. The path getters return a
 * cached file when one matches, otherwise a fixed fallback name.
 */
package com.baidu.appx.ad;

import com.baidu.appx.error.AppxError;
import com.baidu.appx.http.Request;
import com.baidu.appx.net.ApiClient;
import com.baidu.appx.net.ResponseListener;
import com.baidu.appx.util.ImageLoader;
import com.baidu.appx.util.LogUtils;
import com.baidu.appx.util.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class AdResourceManager {

    /**
     * Static count of icon files written; the third write records the new version. It is reset
     * when a new download starts and when the version file is written.
     */
    private static int downloadCount = 0;
    
    private final String versionFileName = "ResourceVersion";
    
    private final String downloadIconName = "DownloadIcon";
    
    private final String closeIconName = "CloseIcon";
    
    private final String cornerIconName = "CornerIcon";
    
    private final String gifExtension = ".gif";
    
    private final String jpgExtension = ".jpg";
    
    private final String pngExtension = ".png";
    
    /**
     * Remote version from the last checkVersion call, kept so the write that completes the third
     * icon can record it.
     */
    private String version;
    
    /**
     * Text of the version file, or "0" when the file is absent or unreadable; compared as a float
     * and sent with checkRemoteVersion.
     */
    private String localVersion;
    
    /**
     * Reads the version from disk once, when the singleton is first used.
     */
    AdResourceManager() {
        localVersion = readLocalVersion();
        LogUtils.log("local resouce version:" + localVersion);
    }
    
    public static AdResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final AdResourceManager INSTANCE = new AdResourceManager();
    }
    
    /**
     * Case-sensitive suffix check on the URL text. A URL such as ".../a.png?x=1" or ".../a.PNG"
     * gets an empty extension, so that icon is saved with no suffix.
     */
    private String getImageExtension(String path) {
        String extension = "";
        if (path.endsWith(gifExtension)) {
            extension = gifExtension;
        } else if (path.endsWith(jpgExtension)) {
            extension = jpgExtension;
        } else if (path.endsWith(pngExtension)) {
            extension = pngExtension;
        }
        return extension;
    }
    
    /**
     * Returns the last listed name containing substr, or null when none matches or the directory
     * is missing; File.list gives no fixed order. Matching is by substring, so both
     * "DownloadIcon.png" and "DownloadIcon" match "DownloadIcon".
     */
    private String findFileContaining(String directory, String substr) {
        String found = null;
        File desFile = new File(directory);
        if (desFile.exists() && desFile.isDirectory()) {
            String[] subFileNames = desFile.list();
            for (int i = 0; i < subFileNames.length; i++){
                if (subFileNames[i].contains(substr)) {
                    found = subFileNames[i];
                }
            }
        }
        return found;
    }
    
    /**
     * Copies the stream in 1 KB chunks, creating parent folders and the file when needed, and
     * closes both streams. Only a copy that finishes without exception is counted, and the third
     * counted copy writes the version file. An exception is logged and leaves the count unchanged,
     * which holds back the version update.
     */
    private void writeStreamToFile(InputStream iStream, String filePath) {
        try {
            //构建文件
            File file = new File(filePath);
            if (!file.exists()) {
                File parent = new File(file.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            
            byte[] bytes = new byte[1024];
            int readCount = 0;
            while ((readCount = iStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, readCount);
            }
            
            outputStream.flush();
            outputStream.close();
            iStream.close();
            
            downloadCount++;
            if (downloadCount == 3) {
                //所有文件下载完成，更新本地版本文件
                writeVersionFile(version);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }
    
    /**
     * The remote version is stored before comparing, and both strings are parsed as floats. Local
     * "1.2" with remote "1.3" triggers a download, equal values do nothing, and "1.10" counts as
     * lower than "1.9". Text that is not a number throws NumberFormatException, which
     * checkRemoteVersion catches.
     */
    private void checkVersion(HashMap<String,String> imgInfoMap) {
        // 从response读取远端版本，与本地比较，如果本地版本低与远端版本，下载图片，否则使用本地图片
        version = imgInfoMap.get("Version");
        if (Float.parseFloat(localVersion) < Float.parseFloat(version)) {
            // Emptying the folder also deletes the version file, so localVersion reads as "0"
            // until all three icons are written.
            cleanLocalResource();
            // Reset so the three copies of this download are counted from zero.
            downloadCount = 0;
            downloadIcons(imgInfoMap);
        }
    }
    
    /**
     * Resets the counter first, so the next download starts at zero even if the write fails. The
     * file is overwritten with the version text, and localVersion changes only after the write
     * succeeds.
     */
    private void writeVersionFile(String newVersion) {
        downloadCount = 0;
        
        String versionPath = getImageCacheDir() + File.separator + versionFileName;
        try {
            File file = new File(versionPath);
            if (!file.exists()) {
                File parent = new File(file.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(newVersion.getBytes());
            outputStream.close();
            
            localVersion = newVersion;
            LogUtils.log("local resouce version update to:" + localVersion);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }
    
    /**
     * The extension comes from the URL, not from the fetched file's path. When filePath is null or
     * cannot be opened, nothing is copied, and the icon does not count toward the three.
     */
    private void downloadIcon(String url, final String iconName) {
        ImageLoader.getInstance().fetchImage(url, new ImageLoader.Callback() {
            
            @Override
            public void onLoadFinish(Error error, String url, String filePath) {
                FileInputStream iStream = null ;
                try {
                    if ( filePath != null)
                        iStream = new FileInputStream(new File(filePath));
                } catch (FileNotFoundException e) {
                    LogUtils.log(e);
                }
                
                if (iStream != null) {
                    String path = getImageCacheDir() + File.separator + iconName + getImageExtension(url);
                    writeStreamToFile(iStream, path);
                }
            }
        });
    }
    
    /**
     * Starts the three fetches back to back; completion is tracked only by the shared count, not
     * by which icon finished.
     */
    private void downloadIcons(HashMap<String,String> imgInfoMap) {
        downloadIcon(imgInfoMap.get("downIconUrl"), downloadIconName);
        downloadIcon(imgInfoMap.get("closeIconUrl"), closeIconName);
        downloadIcon(imgInfoMap.get("cornerIconUrl"), cornerIconName);
    }
    
    /**
     * Returns the whole file as text, or "0" when the file is missing or a read error happens
     * before the text is assigned.
     */
    private String readLocalVersion() {
        String versionPath = getImageCacheDir() + File.separator + versionFileName;
        String localVersion = "0";
        try {
            File file = new File(versionPath);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int readCount = 0;
                while ((readCount = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, readCount);
                }
                localVersion = outputStream.toString();
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
        }
        return localVersion;
    }
    
    /**
     * Returns null when StorageUtils has no cache directory; the path getters check for that and
     * fall back to their default names.
     */
    final String getImageCacheDir() {
        String cacheDir = StorageUtils.getCacheDir();
        if (null == cacheDir) {
            return null;
        }
        
        return cacheDir + File.separator + "ImageCache";
    }
    
    /**
     * Proceeds when there is no error or its code is 0. All four keys are read with getString, so
     * a missing one throws before checkVersion and the IsGI check run; the exception is printed
     * and nothing changes. IsGI goes through Boolean.parseBoolean, so only "true" in any letter
     * case leads to ApiClient.requestGi.
     */
    public void checkRemoteVersion() {
        ApiClient.requestResourceInfo(localVersion, new ResponseListener() {
            @Override
            public void onResponse(Request request, AppxError error, JSONObject response) {
                if (error == null || error.code == 0) {
                   
                    try {
                        HashMap<String, String> imgInfoMap = new HashMap<String, String>();
                        imgInfoMap.put("Version", response.getString("resourceVersion"));
                        imgInfoMap.put("downIconUrl", response.getString("downIcon"));
                        imgInfoMap.put("closeIconUrl", response.getString("closeIcon"));
                        imgInfoMap.put("cornerIconUrl", response.getString("cornerIcon"));
                        checkVersion(imgInfoMap);
                        String igStr = response.optString("IsGI", "");
                        if (Boolean.parseBoolean(igStr)) {
                            ApiClient.requestGi();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else {
                    LogUtils.log(error);
                }
            }
        });
    }
    
    /**
     * Deletes only the direct children of the cache folder, then re-reads the version, which is
     * "0" once the version file is gone.
     */
    public void cleanLocalResource() {
        File desFile = new File(getImageCacheDir());
        if (desFile.exists() && desFile.isDirectory()) {
            File[] subFiles = desFile.listFiles();
            for (int i = 0; i < subFiles.length; i++){
                subFiles[i].delete();
            }
        }
        localVersion = readLocalVersion();
        LogUtils.log("clean local resource");
    }
    
    /**
     * Returns the cached icon's full path when a file whose name contains the icon name exists,
     * otherwise "appx_download". The close and corner getters below follow the same rule with
     * their own names and fallbacks.
     */
    public String getDownloadIconPath() {
        String iconPath = "appx_download";
        String cacheDir = getImageCacheDir();
        if (cacheDir != null) {
            String fileName = findFileContaining(cacheDir, downloadIconName);
            if (fileName != null) {
                iconPath = cacheDir + File.separator + fileName;
            }
        }
        return iconPath;
    }
    
    public String getCloseIconPath() {
        String iconPath = "appx_close";
        String cacheDir = getImageCacheDir();
        if (cacheDir != null) {
            String fileName = findFileContaining(cacheDir, closeIconName);
            if (fileName != null) {
                iconPath = cacheDir + File.separator + fileName;
            }
        }
        return iconPath;
    }
    
    public String getCornerIconPath() {
        String iconPath = "appx_logo";
        String cacheDir = getImageCacheDir();
        if (cacheDir != null) {
            String fileName = findFileContaining(cacheDir, cornerIconName);
            if (fileName != null) {
                iconPath = cacheDir + File.separator + fileName;
            }
        }
        return iconPath;
    }
}
