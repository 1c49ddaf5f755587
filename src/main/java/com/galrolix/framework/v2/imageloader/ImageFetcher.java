package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images in the background: from the memory cache, then from the disk cache, then from the
 * network (http and https) or the content resolver (file, content and resource uris).
 * <p/>
 * One loading task runs per url; every listener waiting for that url is called on the main thread
 * when it ends, with null when the image could not be loaded.
 */
public class ImageFetcher
{

    private static final String TAG = "ImageFetcher";

    private static final int TIMEOUT = 15000;

    protected final Context context;

    protected ImageCache imageCache;

    /**
     * Bitmaps are decoded at most at this size (the longest side of the screen), halving as needed.
     */
    private final int maxSize;

    private final Map<String, LoadTask> tasks = new HashMap<String, LoadTask>();

    public ImageFetcher(Context context)
    {
        this.context = context.getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        maxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams)
    {
        imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
    }

    /**
     * Loads the url and hands the result to the listener. A cached image is handed over at once,
     * before this method returns.
     */
    public void loadImage(String url, ImageLoader.ImageLoaderListener listener)
    {
        if (TextUtils.isEmpty(url))
        {
            if (listener != null)
            {
                listener.onFinished(null);
            }
            return;
        }

        Bitmap cached = imageCache != null ? imageCache.getBitmapFromMemCache(url) : null;
        if (cached != null)
        {
            if (listener != null)
            {
                listener.onFinished(new BitmapDrawable(context.getResources(), cached));
            }
            return;
        }

        LoadTask task = tasks.get(url);
        if (task == null)
        {
            task = new LoadTask(url, imageCache);
            tasks.put(url, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (listener != null)
        {
            task.listeners.add(listener);
        }
    }

    /**
     * The listener is no longer called for this url. The loading goes on and fills the cache.
     */
    public void removeListenerFromTask(String url, ImageLoader.ImageLoaderListener listener)
    {
        LoadTask task = tasks.get(url);
        if (task != null)
        {
            task.listeners.remove(listener);
        }
    }

    /**
     * Drops the listeners of the running tasks and closes the memory cache.
     */
    public void closeCache()
    {
        for (LoadTask task : tasks.values())
        {
            task.listeners.clear();
        }
        tasks.clear();
        if (imageCache != null)
        {
            imageCache.close();
            imageCache = null;
        }
    }

    /**
     * Runs in the background.
     */
    protected Bitmap fetchBitmap(String url, ImageCache cache) throws IOException
    {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
        {
            File file;
            boolean temporary = cache == null;
            if (temporary)
            {
                file = File.createTempFile("image", null, context.getCacheDir());
            }
            else
            {
                file = cache.getDiskCacheFile(url);
            }
            if (temporary || !file.exists())
            {
                download(url, file);
            }
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decodeFile(file, options);
                options.inSampleSize = sampleSize(options);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = decodeFile(file, options);
                if (bitmap == null)
                {
                    // Not an image: the file is not kept in the cache.
                    file.delete();
                }
                return bitmap;
            }
            finally
            {
                if (temporary)
                {
                    file.delete();
                }
            }
        }
        else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try
            {
                BitmapFactory.decodeStream(in, null, options);
            }
            finally
            {
                in.close();
            }
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            try
            {
                return BitmapFactory.decodeStream(in, null, options);
            }
            finally
            {
                in.close();
            }
        }
    }

    /**
     * BitmapFactory.decodeFile through a stream closed here: the JVM host (Robolectric) cannot
     * close the one decodeFile opens itself.
     */
    private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            in.close();
        }
    }

    private int sampleSize(BitmapFactory.Options options)
    {
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSize)
        {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Downloads into a temporary file renamed at the end, so an interrupted download leaves no
     * partial file under the final name.
     */
    private void download(String url, File file) throws IOException
    {
        file.getParentFile().mkdirs();
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try
        {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300)
            {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try
            {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
            }
            finally
            {
                out.close();
                in.close();
            }
            if (!partial.renameTo(file))
            {
                throw new IOException("Cannot write " + file);
            }
        }
        finally
        {
            connection.disconnect();
            partial.delete();
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap>
    {
        private final String url;
        private final ImageCache cache;
        private final List<ImageLoader.ImageLoaderListener> listeners = new ArrayList<ImageLoader.ImageLoaderListener>();

        LoadTask(String url, ImageCache cache)
        {
            this.url = url;
            this.cache = cache;
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            try
            {
                return fetchBitmap(url, cache);
            }
            catch (Exception e)
            {
                Log.w(TAG, "Cannot load " + url + ": " + e);
            }
            catch (OutOfMemoryError e)
            {
                Log.w(TAG, "Not enough memory for " + url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (tasks.get(url) == this)
            {
                tasks.remove(url);
            }
            if (bitmap != null && cache != null)
            {
                cache.addBitmapToMemCache(url, bitmap);
            }
            for (ImageLoader.ImageLoaderListener listener : new ArrayList<ImageLoader.ImageLoaderListener>(listeners))
            {
                listener.onFinished(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
            }
        }
    }
}
