// Stand-in for the device's part that Robolectric lacks: the APK's dex files. ARouter finds the
// route tables that arouter-compiler wrote by listing the classes of the app's dex files; here
// there are none, so this shadow of dalvik.system.DexFile lists the classes of the class path's
// directories instead. Registered on the shadows= line of robolectric.properties.
package com.meltezo.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * The name is ignored and no file is opened, unlike DexFile, which opens the named file.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * Lists the classes found in class path directories, skipping jars, rather than the named
     * file's classes.
     */
    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File dir = new File(entry);
            if (dir.isDirectory()) {
                collect(dir, "", names);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
