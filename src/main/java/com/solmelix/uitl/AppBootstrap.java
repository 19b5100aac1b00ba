package com.solmelix.uitl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** App-wide file helper, set up once by the home screen. */
public class AppBootstrap {

    private static AppBootstrap instance;

    public static void init() {
        getInstance();
    }

    public static synchronized AppBootstrap getInstance() {
        if (instance == null) {
            instance = new AppBootstrap();
        }
        return instance;
    }

    /** Copies the file at src to dir/name (the folder is made when missing) and returns the new path, or null on failure. */
    public String copyFile(String src, String name, String dir) {
        File target = new File(dir, name);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
