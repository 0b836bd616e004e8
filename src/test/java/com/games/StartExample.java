/*
 * Drives the SDK the way a host app would, from init through login to its first real screen, and
 * prints what it sees instead of asserting anything. The channel, host, Result and helper methods
 * come from SdkTestBase. Init must finish before login is called. The login Result is read only
 * after the first screen is up, so it may still report "not yet".
 */
package com.games;

import android.app.Activity;

import com.games.act.BaseActivity;

import org.junit.Test;

/**
 * The start: does the host framework's part and no more. It starts the SDK server stand-in, sets
 * up a connected device (see SdkTestBase), makes a plain host Activity, loads BAOZIChannel, calls
 * init, then login, runs the main looper until the SDK's first screen shows, and prints what the
 * host's callbacks got and which screen is showing. Not a test: CI does not run it.
 *   mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends SdkTestBase {

    @Test
    public void start() throws Exception {
        Result init = initPlugin();
        System.out.println("init: " + (init.succeeded ? "success" : "failure " + init.failureMsg));

        Result login = new Result();
        channel.login(host, new java.util.HashMap<String, Object>(), login);
        Activity screen = startNext(host);
        // A selected fragment alone is not enough, because a LoadingFragment would pass that
        // check; it is excluded by its simple name, and the cast holds only for BaseActivity
        // screens.
        waitFor("the first screen", () -> ((BaseActivity) screen).getSelectFragment() != null
                && !((BaseActivity) screen).getSelectFragment().getClass().getSimpleName().equals("LoadingFragment"));
        System.out.println("activity: " + screen.getClass().getName());
        System.out.println("screen: " + ((BaseActivity) screen).getSelectFragment().getClass().getName());
        // heard() tells whether the host's callback has fired at all; value and failureMsg are
        // printed only once it has.
        System.out.println("login callback: " + (login.heard() ? login.value + " " + login.failureMsg : "not yet"));
    }
}
