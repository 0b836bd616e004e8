/*
 * Runs the plug-in's init against SdkServer and checks what it sets up: app and game ids, the exit
 * config, device info and the native helper's state. The last test nulls the application's
 * meta-data first and expects init to throw instead of reporting a result.
 */
package com.zalnevex.plugin.baozi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.elritix.assist.SoUtils;
import com.games.GameSDKManager;
import com.games.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J1: the host loads the plug-in and calls init. */
public class InitTest extends SdkTestBase {

    @Test
    public void initStartsTheSdkAndReportsSuccess() {
        SoUtils.initNative(host);
        SoUtils.update(0);

        Result result = initPlugin();

        assertTrue(result.succeeded);
        assertEquals("1001", GameSDKManager.getAppid());
        assertEquals("2001", GameSDKManager.getGameid());
        // Code 1 is the code of SdkServer's default App/appexit reply, so the exit config was
        // fetched and parsed, not just requested.
        assertEquals(1, GameSDKManager.appExitBean.getCode());
        assertFalse(SdkServer.requests("App/appexit").isEmpty());
        assertTrue(SoUtils.update(1).startsWith("enable 1 "));
    }

    @Test
    public void deviceInfoKeepsTheBuildWithoutPhoneStateRights() {
        // Denies READ_PHONE_STATE on Robolectric's telephony shadow; init must still succeed and
        // the device info must still carry the model.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertTrue(initPlugin().succeeded);
        assertTrue(GameSDKManager.getDeviceinfo().contains("\"model\""));
    }

    @Test
    public void initRefusesAnApplicationWithoutMetaData() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = null;
        try {
            // Called on a fresh channel, not through initPlugin, so the exception reaches this
            // catch.
            new BAOZIChannel().init(host, new java.util.HashMap<String, Object>(), new Result());
            fail("init started without meta-data");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("Appid"));
        }
    }
}
