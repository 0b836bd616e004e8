/*
 * Shared Robolectric fixture that rebuilds the device and the host before each test and offers
 * helpers that drive the SDK as a host game and a player would. setUpDevice resets the server and
 * the SDK's static state, reports Wi-Fi and mounted storage, empties the external storage
 * directory and builds a host Activity. Tests then call initPlugin or hostLogin, use
 * startNextController to launch whatever Activity the SDK asked for, waitForScreen to find its
 * fragment, and tap or view to work its controls. Anything asynchronous is awaited with waitFor,
 * which runs the main looper while background requests finish.
 */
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
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.floatwindow.FloatWindow;
import com.games.fragment.BaseFragment;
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

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device and the host as the framework sets them up: a connected network, mounted external
 * storage under target/, the SDK server stand-in, and a plain host Activity that loads the plug-in.
 * The SDK keeps its state in statics and in the object cache, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Built anew in setUpDevice; every init and login call is made against it.
     */
    protected Activity host;
    /**
     * Null until initPlugin runs; hostLogin relies on that to call init only when needed.
     */
    protected BAOZIChannel channel;

    /** A host callback that keeps what it heard. */
    public static class Result implements PYWPluginExecutor.executeCallback {
        public boolean succeeded;
        public Object value;
        /**
         * Boxed so that null can mean no failure was reported, since any int could be a real code.
         */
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

        /**
         * True after either callback; a callback that reported both would leave both fields set.
         */
        public boolean heard() {
            return succeeded || failureCode != null;
        }
    }

    /** The host game's own Activity. */
    public static class HostActivity extends Activity {
    }

    @Before
    public void setUpDevice() throws Exception {
        // The server and static state are reset before anything builds an SDK object, so nothing
        // from an earlier test remains.
        SdkServer.start();
        SdkServer.reset();
        resetSdkState();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The directory comes from the EXTERNAL_STORAGE environment variable, so the test run must
        // set it; deleting and recreating the directory gives each test empty storage.
        File storage = new File(System.getenv("EXTERNAL_STORAGE"));
        deleteTree(storage);
        storage.mkdirs();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** An active connected network of the given type (Robolectric reports none by default). */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From now on, getActiveNetworkInfo on this manager gives a connected network of the given
        // type; LogLibraryTest switches between Wi-Fi and mobile with this.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The host loads the plug-in and calls init, as the framework does. */
    protected Result initPlugin() {
        channel = new BAOZIChannel();
        Result result = new Result();
        // The parameter map is empty, and init finishes asynchronously, so the result may not have
        // been heard when this method returns.
        channel.init(host, new HashMap<String, Object>(), result);
        // A non-null appExitBean is what these tests take as the sign that init has completed.
        waitFor("exit config", () -> GameSDKManager.appExitBean != null);
        return result;
    }

    /** The role the host hands the plug-in's getRoleMessage. */
    protected static HashMap<String, Object> role() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("roleid", "r1");
        params.put("roleName", "勇者");
        params.put("roleLevel", "12");
        params.put("serverArea", "s1");
        params.put("serverAreaName", "一区");
        return params;
    }

    /**
     * Logs in as a player would: the host calls login, the login screen takes the username and
     * password and its login button; returns once the login screen has closed and told the host.
     */
    protected Result loginAs(String username, String password) throws Exception {
        Result result = new Result();
        // The controller is kept so the Activity can be torn down once it finishes.
        ActivityController<ApproveActivity> approve = hostLogin(result);
        LoginFragment login = waitForScreen(approve.get(), LoginFragment.class);
        ((EditText) view(login, "input_username")).setText(username);
        ((EditText) view(login, "input_password")).setText(password);
        // tap waits out the screen's double-tap guard before clicking.
        tap(login, "user_login");
        waitForFinish(approve);
        return result;
    }

    /**
     * Runs the main looper, its clock keeping pace, until the condition holds; the SDK's requests
     * run on background threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is measured in wall-clock time, since the background requests run in real
        // time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so callbacks that background threads posted
            // to the main thread run first, and delayed messages come due as time passes.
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
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        return SdkTestBase.<T>startNextController(from).get();
    }

    /** Starts the Activity that the given one asked for last; its controller drives the lifecycle on. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNextController(Activity from) throws Exception {
        // The Activity's own queue of started intents is checked first, then the application's,
        // because an Activity may be started from either context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no Activity was started");
        }
        // The intent is passed on so the new Activity receives its extras; its class must be on
        // the test classpath.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the Activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The host asks the plug-in to log in (init first if needed); returns the Activity the SDK opens. */
    protected ActivityController<ApproveActivity> hostLogin(Result result) throws Exception {
        if (channel == null) {
            initPlugin();
        }
        channel.login(host, new HashMap<String, Object>(), result);
        // The class of the started Activity is not checked here; a different class only fails
        // later, at its first typed use.
        return startNextController(host);
    }

    /** Waits until the Activity finishes, then destroys it as Android would. */
    public static void waitForFinish(ActivityController<? extends Activity> controller) {
        waitFor("the Activity to finish", () -> controller.get().isFinishing());
        // After finish, pause, stop and destroy follow in the order the system would use.
        controller.pause().stop().destroy();
    }

    /** Waits until the Activity shows a screen of the given class with its view made; returns it. */
    public static <T extends BaseFragment> T waitForScreen(BaseActivity activity, Class<T> cls) {
        // A created view is required as well as the fragment class, because view lookups go
        // through getView, which is null before the view exists.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(activity.getSelectFragment())
                && activity.getSelectFragment().getView() != null);
        return cls.cast(activity.getSelectFragment());
    }

    /** Waits out a screen's guard against a tap within 500 ms of the last (it reads the wall clock). */
    public static void waitTapGuard(BaseFragment screen) {
        // Uses the wall clock because startTime is set from it, so more than 500 ms must pass in
        // real time.
        waitFor("the tap guard", () -> System.currentTimeMillis() - screen.startTime > 500);
    }

    /** The screen's view of the given resource name (ResourceUtils adds "gmsdk_"). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(BaseFragment screen, String name) {
        // The id is looked up by name through the Activity's resources, and the view is cast to
        // whatever type the caller expects.
        return (V) screen.getView().findViewById(ResourceUtils.getViewId(screen.getActivity(), name));
    }

    /**
     * Taps the view of the given name on a screen once its guard against double taps has passed;
     * the view must have a click listener.
     */
    public static void tap(BaseFragment screen, String name) {
        waitTapGuard(screen);
        // performClick gives false when no click listener is set, and the assertion reports that.
        assertTrue(name + " does not respond", view(screen, name).performClick());
    }

    /**
     * An account on the server that this device logged in with before: the cache holds it as a
     * past session left it (call before initPlugin). Returns its usid.
     */
    protected int cachedAccount(String username, String password) {
        // The server gets the account first, so the cached session refers to a usid that exists
        // there.
        int usid = SdkServer.addUser(username, password);
        UserBean user = new UserBean();
        user.setUid(1);
        user.setUsid(usid);
        user.setFastid("0");
        user.setUsername(username);
        user.setPassword(password);
        // Both password fields hold the password exactly as given.
        user.setOrgPassword(password);
        // This runs after resetSdkState has cleared the cache, so the saved user comes from this
        // test.
        ObjectCache.save(host, user);
        return usid;
    }

    private static void resetSdkState() throws Exception {
        // Each listed static field is set back to false for booleans and to null otherwise; if one
        // of these fields is renamed, getDeclaredField throws and every test fails in setup.
        Map<Class<?>, String[]> fields = new HashMap<Class<?>, String[]>();
        fields.put(GameSDKManager.class, new String[]{"instance", "mContext", "isRuning", "appBean",
                "appExitBean", "mRoleInfo", "loginListener", "paymentListener"});
        fields.put(FloatWindow.class, new String[]{"instance", "receiverRegistered", "activity", "floatView"});
        fields.put(BaseActivity.class, new String[]{"mSelectFragment"});
        for (Map.Entry<Class<?>, String[]> entry : fields.entrySet()) {
            for (String name : entry.getValue()) {
                Field field = entry.getKey().getDeclaredField(name);
                field.setAccessible(true);
                // Passing null as the target works only because these fields are static.
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
        // Unlike the fields above, appid and gameid get a String value instead of null.
        for (String name : new String[]{"appid", "gameid"}) {
            Field field = GameSDKManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
        // Clearing the map held by the static field removes the cached objects but keeps the same
        // map instance that ObjectCache refers to.
        Field cache = ObjectCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty; a missing path does nothing.
     */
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
