/*
 * Downloads a file from a URI to external storage and asks Android to view it with an app that
 * matches its MIME type. When external storage is unavailable or not writable, or the download
 * throws an IOException, the URI is handed to Util.openWebsite instead. Any other exception leaves
 * executeTask.
 */
package com.galrolix.framework.controller;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.utils.Util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

public class FileReaderTask extends BaseTask<Void> {

    private Uri uri;
    private boolean forceOpenGallery;

    public FileReaderTask(Uri uri, boolean forceOpenGallery, BaseActivity baseActivity) {

        super(baseActivity);

        this.uri = uri;
        this.forceOpenGallery = forceOpenGallery;

        // Shows the loading indicator but not the progress display, and is allowed for guests.
        this.setLoadingVisible(true);
        this.setProgressVisible(false);
        this.setWorkOnGuest(true);
    }

    public FileReaderTask(Uri uri, BaseActivity baseActivity) {

        this(uri, false, baseActivity);
    }

    @Override
    public Void executeTask() throws Exception {

        if (uri != null) {

            final String[] urls = uri.toString().split("/");
            // The file name is the URL-encoded last path segment. forceOpenGallery appends ".png",
            // so ".../photo" becomes "photo.png" and the MIME lookup below yields image/png.
            String name = URLEncoder.encode(urls[urls.length - 1]);
            if (forceOpenGallery)
                name += ".png";

            if (!Util.isExternalStorageAvailable() || !Util.isExternalStorageWriteable()) {

                Util.openWebsite(uri.toString(), false);

            } else {
                try {

                    Util.downloadInSdcard(uri.toString(), name);

                    Intent galleryIntent = new Intent();
                    galleryIntent.setAction(android.content.Intent.ACTION_VIEW);
                    // The viewer points at /sdcard/download/ plus the same name given to
                    // downloadInSdcard, and the MIME type comes from that name's extension.
                    galleryIntent.setDataAndType(Uri.fromFile(new File("/sdcard/download/" + name)),
                            MimeTypeMap
                                    .getSingleton()
                                    .getMimeTypeFromExtension(
                                            MimeTypeMap
                                                    .getFileExtensionFromUrl("/sdcard/download/"
                                                            + name)));
                    getContext().startActivity(galleryIntent);

                } catch (IOException e) {

                    e.printStackTrace();

                    Util.openWebsite(uri.toString(), false);

                }
            }
        }

        return null;
    }
}
