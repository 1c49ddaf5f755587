package com.galrolix.framework.component.media;

/**
 * Image cache of ImageModel. It is the cache of the v2 image loader; ImageModel only names its
 * ImageCacheParams through this class.
 */
public class ImageCache extends com.galrolix.framework.v2.imageloader.ImageCache {

	protected ImageCache(ImageCacheParams params) {
		super(params);
	}
}
