package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bitmap cache of the image fetchers: a memory cache per activity and a disk cache of the
 * downloaded files shared by the whole application.
 * <p/>
 * The activity is identified by its fragment manager, so every fetcher of one activity shares the
 * same memory cache, and the cache goes away with the activity.
 */
public class ImageCache
{

    private static final Map<FragmentManager, ImageCache> caches = new WeakHashMap<FragmentManager, ImageCache>();

    private final LruCache<String, Bitmap> memoryCache;

    private final File diskCacheDir;

    protected ImageCache(ImageCacheParams params)
    {
        diskCacheDir = params.diskCacheDir;
        // The size is counted in kilobytes of bitmap memory.
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize)
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    /**
     * Returns the cache of the activity owning the fragment manager, creating it with the given
     * parameters the first time. Later parameters are ignored while that cache lives.
     */
    public static synchronized ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params)
    {
        ImageCache cache = caches.get(fragmentManager);
        if (cache == null)
        {
            cache = new ImageCache(params);
            caches.put(fragmentManager, cache);
        }
        return cache;
    }

    public Bitmap getBitmapFromMemCache(String key)
    {
        return key == null ? null : memoryCache.get(key);
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap)
    {
        if (key != null && bitmap != null)
        {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * File holding the downloaded data of the url. It may not exist yet.
     */
    public File getDiskCacheFile(String url)
    {
        return new File(diskCacheDir, hashKey(url));
    }

    /**
     * Empties the memory cache and forgets it, so the next fetcher of the activity starts a new
     * one. Files on disk are kept.
     */
    public void close()
    {
        memoryCache.evictAll();
        synchronized (ImageCache.class)
        {
            caches.values().remove(this);
        }
    }

    /**
     * MD5 of the url in hexadecimal, used as the file name on disk.
     */
    private static String hashKey(String url)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
            {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            // MD5 and UTF-8 are always available; the hash code is a fallback name.
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Parameters of a new cache: the disk directory (under the application cache directory) and
     * the memory size.
     */
    public static class ImageCacheParams
    {
        private final File diskCacheDir;

        private int memCacheSize;

        public ImageCacheParams(Context context, String diskCacheDirectoryName)
        {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
            setMemCacheSizePercent(0.25f);
        }

        /**
         * @param percent share of the application memory given to the memory cache, from 0.01 to 0.8
         */
        public void setMemCacheSizePercent(float percent)
        {
            if (percent < 0.01f || percent > 0.8f)
            {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
