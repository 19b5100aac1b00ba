// Stand-in for afinal (net.tsz.afinal, not served): loads an image from a URL (over HttpURLConnection, on a
// background thread) or a local file, keeps downloads in a disk cache under the app's cache folder and decoded
// bitmaps in a memory cache, and shows the result on the main thread: in an ImageView as its image, in any other
// view as its background, or through the configured Displayer. A failed load shows the configured failure image.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The last URL asked for each view, so that a late answer does not overwrite a newer one. */
    private static final Map<View, String> WANTED = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "afinal-bitmap");
            t.setDaemon(true);
            return t;
        }
    });
    private static Context cacheOwner;

    private final Context context;
    private Displayer displayer;
    private int loadFailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
        synchronized (MEMORY) {
            if (cacheOwner != this.context) {  // a new application: the old one's bitmaps are not its own
                MEMORY.evictAll();
                cacheOwner = this.context;
            }
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void configDisplayer(Displayer displayer) {
        this.displayer = displayer;
    }

    public void configLoadfailImage(int resId) {
        loadFailImage = resId;
    }

    public Bitmap getBitmapFromMemoryCache(String url) {
        return url == null ? null : MEMORY.get(url);
    }

    public Bitmap getBitmapFromDiskCache(String url) {
        File file = url == null ? null : diskFile(url);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void display(final View view, final String url) {
        if (url == null || url.isEmpty()) {
            WANTED.remove(view);
            fail(view);
            return;
        }
        Bitmap cached = MEMORY.get(url);
        if (cached != null) {
            WANTED.put(view, url);
            show(view, cached);
            return;
        }
        WANTED.put(view, url);
        final Handler main = new Handler(Looper.getMainLooper());
        LOADERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(WANTED.get(view))) {
                            return;
                        }
                        if (bitmap == null) {
                            fail(view);
                        } else {
                            MEMORY.put(url, bitmap);
                            show(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        File file = diskFile(url);
        if (!file.exists()) {
            File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() >= 400) {
                    conn.disconnect();
                    return null;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                conn.disconnect();
                if (!part.renameTo(file)) {
                    return null;
                }
            } catch (Exception e) {
                part.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private File diskFile(String url) {
        File dir = new File(context.getCacheDir(), "afinal_bitmap");
        dir.mkdirs();
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }

    private void show(View view, Bitmap bitmap) {
        if (displayer != null) {
            displayer.loadCompletedisplay(view, bitmap, new BitmapDisplayConfig());
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private void fail(View view) {
        if (displayer != null) {
            Bitmap failBitmap = loadFailImage == 0 ? null
                    : BitmapFactory.decodeResource(view.getResources(), loadFailImage);
            displayer.loadFailDisplay(view, failBitmap);
        } else if (loadFailImage != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(loadFailImage);
            } else {
                view.setBackgroundResource(loadFailImage);
            }
        }
    }
}
