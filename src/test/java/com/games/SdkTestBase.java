package com.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.games.account.ui.LoginFragment;
import com.games.act.ApproveActivity;
import com.games.act.BaseActivity;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.floatwindow.FloatWindow;
import com.zalnevex.plugin.PYWPluginExecutor;
import com.zalnevex.plugin.baozi.BAOZIChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import sdkserver.SdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device and the host as the framework sets them up: a connected network, mounted external
 * storage under target/, the SDK server stand-in, and a plain host Activity that loads the plug-in.
 * The SDK keeps its state in statics and in the object cache, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Activity host;
    protected BAOZIChannel channel;

    /** A host callback that keeps what it heard. */
    public static class Result implements PYWPluginExecutor.executeCallback {
        public boolean succeeded;
        public Object value;
        public Integer failureCode;
        public String failureMsg;

        @Override
        public void onExecutionSuccess(Object result) {
            succeeded = true;
            value = result;
        }

        @Override
        public void onExecutionFailure(int code, String msg) {
            failureCode = code;
            failureMsg = msg;
        }

        public boolean heard() {
            return succeeded || failureCode != null;
        }
    }

    /** The host game's own Activity. */
    public static class HostActivity extends Activity {
    }

    @Before
    public void setUpDevice() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        resetSdkState();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = new File(System.getenv("EXTERNAL_STORAGE"));
        deleteTree(storage);
        storage.mkdirs();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** An active connected network of the given type (Robolectric reports none by default). */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The host loads the plug-in and calls init, as the framework does. */
    protected Result initPlugin() {
        channel = new BAOZIChannel();
        Result result = new Result();
        channel.init(host, new HashMap<String, Object>(), result);
        waitFor("exit config", () -> GameSDKManager.appExitBean != null);
        return result;
    }

    /**
     * Inits the plug-in and logs in on the login screen (typed in, "login" tapped) with an account
     * of the server (SdkServer.addUser); returns what the host's login callback heard.
     */
    protected Result login(String username, String password) {
        initPlugin();
        Result result = new Result();
        channel.login(host, new HashMap<String, Object>(), result);
        ActivityController<ApproveActivity> approve = Robolectric.buildActivity(ApproveActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        waitFor("the login screen", () -> approve.get().getSelectFragment() instanceof LoginFragment
                && approve.get().getSelectFragment().getView() != null);
        LoginFragment screen = (LoginFragment) approve.get().getSelectFragment();
        View view = screen.getView();
        ((EditText) view.findViewById(ResourceUtils.getViewId(host, "input_username"))).setText(username);
        ((EditText) view.findViewById(ResourceUtils.getViewId(host, "input_password"))).setText(password);
        waitFor("the screen to take taps", () -> System.currentTimeMillis() - screen.startTime > 500);
        screen.onClick(view.findViewById(ResourceUtils.getViewId(host, "user_login")));
        waitFor("the login screen to close", () -> approve.get().isFinishing());
        approve.pause().stop().destroy();
        return result;
    }

    /**
     * Runs the main looper, its clock keeping pace, until the condition holds; the SDK's requests
     * run on background threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the Activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no Activity was started");
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void resetSdkState() throws Exception {
        Map<Class<?>, String[]> fields = new HashMap<Class<?>, String[]>();
        fields.put(GameSDKManager.class, new String[]{"instance", "mContext", "isRuning", "appBean",
                "appExitBean", "mRoleInfo", "loginListener", "paymentListener"});
        fields.put(FloatWindow.class, new String[]{"instance", "receiverRegistered", "activity", "floatView"});
        fields.put(BaseActivity.class, new String[]{"mSelectFragment"});
        for (Map.Entry<Class<?>, String[]> entry : fields.entrySet()) {
            for (String name : entry.getValue()) {
                Field field = entry.getKey().getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
        for (String name : new String[]{"appid", "gameid"}) {
            Field field = GameSDKManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
        Field cache = ObjectCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
