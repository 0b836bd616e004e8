// Stand-in for the aggregator framework (the host): the callback types a plug-in answers the host
// through. Not the framework itself.
package com.zalnevex.plugin;

public class PYWPluginExecutor {

    public interface executeCallback {
        void onExecutionSuccess(Object result);

        void onExecutionFailure(int code, String msg);
    }

    public interface Callback {
        void onCallback(Object result);
    }
}
