/*
 * Stores Serializable beans in files named after the class's simple name, and keeps them in a
 * static in-memory map under the same key. save updates the map and then writes the file.
 * loadObject reads the file only when the map has no non-null entry. A missing file stores null,
 * which still looks like a miss, so the file is read again on every call. Files go in the same
 * storage location that ImageLoader chooses, without the img folder. Reading accepts only classes
 * from com.games.bean, java.lang and java.util, and primitives.
 */
package com.games.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.HashMap;

public class ObjectCache {
    /**
     * Keyed by simple class name, so two classes with the same simple name in different packages
     * share one entry and one file.
     */
    private static HashMap<String, Serializable> cache = new HashMap<String, Serializable>();

    public static File getExternalStorageRoot() {
        String path = System.getenv("EXTERNAL_STORAGE");
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    public static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File buildPath(File base, String... segments) {
        for (String segment : segments) {
            if (base == null) {
                base = new File(segment);
            } else {
                base = new File(base, segment);
            }
        }
        return base;
    }

    public static Serializable loadObject(Context context, Class<?> clazz) {
        Serializable s = cache.get(clazz.getSimpleName());
        if (s == null) {
            s = loadFromExternal(context, clazz.getSimpleName());
            cache.put(clazz.getSimpleName(), s);
        }
        return s;
    }

    /**
     * A name that does not start with "/" is placed in the storage directory, so "UserBean"
     * becomes <dir>/UserBean. An absolute path is used as given.
     */
    public static Serializable loadFromExternal(Context context, String name) {
        if (!name.startsWith("/")) {
            File rootDirectory = getStorageDir(context);
            name = rootDirectory + "/" +name;
        }
        Logger.log(" getFromExternal  "+name);
        return (Serializable) readObject(name);
    }

    /**
     * The map is updated before the write, so this process sees the new object even if the write
     * fails and false is returned.
     */
    public static boolean save(Context context, Serializable s) {
        cache.put(s.getClass().getSimpleName(), s);
        return saveObject(context, s.getClass().getSimpleName(), s);
    }

    public static boolean saveObject(Context context, String name, Serializable object) {
        return saveObjectInDir(context, false, name, object);
    }

    private static boolean saveObjectInDir(Context context, boolean isCacheDir, String name, Serializable object) {
        return writeObject(context, isCacheDir, name, object);
    }

    public static boolean fileExists(String path){
        File file = new File(path);
        return file.exists();
    }

    /**
     * Uses the same three cases as ImageLoader's cache directory, ending at cache instead of
     * cache/img.
     */
    private static File getStorageDir(Context context) {
        File storeDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = getExternalStorageRoot();
            if (root != null) {
                storeDirectory = buildPath(root, "Android", "data", "com.example.app.data.v1", "cache");
                storeDirectory.mkdirs();
            } else {
                storeDirectory = Environment.getExternalStorageDirectory();
            }
        } else {
            storeDirectory = ObjectCache.getAppCacheDir(context);
        }
        return storeDirectory;
    }

    /**
     * Returns null for a missing file, a class that fails the filter, or any read error.
     */
    private static Object readObject(String path) {
        if (fileExists(path)) {
            try {
                FileInputStream fis = new FileInputStream(path);
                ObjectInputStream ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // resolveClass runs for every class descriptor in the stream, so the types
                        // of nested fields are checked as well as the top-level object.
                        if (!isStorableClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object object = ois.readObject();
                ois.close();
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Array descriptors are unwrapped before the package check. "[I" becomes "I", whose length is
     * 1, so primitive arrays pass. "[Ljava.lang.String;" becomes "Ljava.lang.String;" and then
     * java.lang.String, which passes. A plain class name has no L and ; around it and is checked
     * as it stands.
     */
    private static boolean isStorableClass(String className) {
        String name = className;
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        if (name.length() == 1) {
            return true;
        }
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        return name.startsWith("com.games.bean.")
                || name.startsWith("java.lang.")
                || name.startsWith("java.util.");
    }

    /**
     * Writes to the storage directory, or to the internal cache directory when isCacheDir is true.
     * Opening the stream replaces any earlier contents. Only an IOException is caught, and it
     * gives false.
     */
    private static boolean writeObject(Context context, boolean isCacheDir, String name, Serializable object) {
        boolean ret = false;
        try {
            File textFile = null;
            if (!isCacheDir) {
                File rootDirectory = getStorageDir(context);
                textFile = new File(rootDirectory, name);
            } else {
                File rootDirectory = getAppCacheDir(context);
                textFile = new File(rootDirectory, name);
            }

            if(!fileExists(textFile.getAbsolutePath())){
                textFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(textFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            ret = true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

}
