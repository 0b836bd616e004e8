/*
 * Looks up resource ids by name at run time in the host app's package. Every getter except
 * getResourceId adds the public, changeable prefix "gmsdk_". For example, getLayoutId(ctx,
 * "login") looks up layout gmsdk_login, and a name that is not found gives 0. Changing prefix
 * affects every later lookup.
 */
package com.games.core;

import android.content.Context;

public class ResourceUtils {
    public static String prefix = "gmsdk_";

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", prefix + name);
    }

    public static int getResourceId(Context context, String kind, String name) {
        return context.getResources().getIdentifier(name, kind,
                context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, "layout", prefix + name);
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, "id", prefix + name);
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, "anim", prefix + name);
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, "color", prefix + name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, "style", prefix + name);
    }
}
