package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

/**
 * Image Loader singleton instance.
 * <p/>
 * Keeps a map from the loading context to its fetcher
 * and image cache.
 */
public class ImageLoader
{

    /**
     * Cache directory name handed to ImageCacheParams for every new fetcher.
     */
    private static final String IMAGE_CACHE_DIR = "cache";

    private HashMap<Context, ImageFetcher> fetcherHashMap;

    private float memorySize;

    /**
     * Private constructor
     */
    private ImageLoader()
    {
        fetcherHashMap = new HashMap<Context, ImageFetcher>();
    }

    private static ImageLoader _instance;

    public static synchronized ImageLoader getInstance()
    {
        if (_instance == null)
        {
            _instance = new ImageLoader();
            // Default cache size is a quarter of the available application memory.
            _instance.memorySize = 0.25f;
        }
        return _instance;
    }

    /**
     * Sets the memory size used by image caches created afterwards.
     *
     * @param memorySize the image cache will use the range from
     *                   0.0f to 1.0f as a percentage of the available application memory
     */
    public void setMemorySize(float memorySize)
    {
        // Only caches created later use this value. A fetcher already in the map keeps the size it
        // was built with.
        this.memorySize = memorySize;
    }

    /**
     * Removes the listener from the current loading task of the given context
     * so that onFinished() won't be called for it.
     */
    public synchronized void removeListener(String urlString, Context context,
                                            final ImageLoaderListener listener)
    {
        if (urlString == null)
        {
            return;
        }
        if (context == null)
        {
            return;
        }

        // get the fetcher
        ImageFetcher fetcher = ImageLoader.getInstance().fetcherHashMap.get(context);

        if (fetcher != null)
        {
            fetcher.removeListenerFromTask(urlString, listener);
        }
    }

    /**
     * Convert a {@link Drawable} to {@link Bitmap}
     * @param drawable The drawable to be processed.
     * @return The result bitmap. Return null if the parameter is null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if (drawable == null)
        {
            return null;
        }

        // convert the drawable
        if (drawable instanceof BitmapDrawable)
        {
            // Shares the drawable's own bitmap. No new bitmap is allocated in this branch.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else
        {
            // Renders at intrinsic size. Bitmap.createBitmap throws if either dimension is zero or
            // negative, which is what drawables without an intrinsic size report, so such a
            // dimension is rendered as 1 pixel.
            bitmap = Bitmap
                    .createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                            Math.max(1, drawable.getIntrinsicHeight()),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public interface ImageLoaderListener
    {
        void onStart();

        void onFinished(BitmapDrawable bitmapDrawable);
    }

    /**
     * Load an image to display.
     *
     * @param url The image url.
     * @param context the activity which is loading the image. One fetcher is tied to one activity for now.
     * @param listener tells when the loading task is done. If none, just set it to null.
     */
    public synchronized void load(String url, Context context, final ImageLoaderListener listener)
    {
        if (listener != null)
        {
            // onStart fires on the calling thread before any fetcher is looked up or created.
            listener.onStart();
        }
        ImageFetcher imageFetcher;

        if (fetcherHashMap.get(context) == null)
        {
            // Only one fetcher is kept at a time. Loading for a new context drops the fetchers of
            // all other contexts, so removeListener for an earlier context then finds nothing.
            fetcherHashMap.clear();
            // if a fetcher is not available for the context,
            // create a new fetcher & image cache for it
            imageFetcher = new ImageFetcher(context);

            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);

            // Set memory cache size as a fraction of app memory
            cacheParams.setMemCacheSizePercent(memorySize);

            // The context must be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            imageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(),
                    cacheParams);

            // store it in memory for next time use
            fetcherHashMap.put(context, imageFetcher);
        }
        else
        {
            // else retrieve fetcher from the map
            imageFetcher = fetcherHashMap.get(context);
        }

        // execute the task
        imageFetcher.loadImage(url, listener);
    }

    /**
     * Drops all stored fetchers.
     */
    public synchronized void closeCache()
    {
        if (fetcherHashMap != null)
        {
            fetcherHashMap.clear();
        }
    }
}
