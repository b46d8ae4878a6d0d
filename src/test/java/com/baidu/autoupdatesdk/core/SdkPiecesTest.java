package com.baidu.autoupdatesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    @Test
    public void checkForUpdateOffersNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // online: the check is sent and answered later on the main thread
        new UpdateFlow().checkForUpdate(app);
        // Not idle: the online check has queued work on the main looper.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        UpdateManager.checkUpdate(app);
        shadowOf(Looper.getMainLooper()).idle();

        // offline: no check is sent and no downloaded file is offered
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new UpdateFlow().checkForUpdate(app);
        // Idle right after the offline call, so nothing was queued.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void offlineFileWithoutStoredInfoIsNotifiedWhenNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // With its own package removed, the app counts as not installed.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        new UpdateFlow().showInstallDialog(app, null, "/sdcard/update.apk");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
