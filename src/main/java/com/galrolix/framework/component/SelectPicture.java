/*
 * Gets a picture from the camera or the gallery, shrinks it to at most 1200 px per side, rotates
 * it upright and then optionally passes it through an external crop app. The hosting BaseActivity
 * must forward its onActivityResult calls here, since every step is started with
 * startActivityForResult under this class's request codes. A camera shot goes to a temp file
 * chosen before launch, and that file is read back on return; a gallery pick comes back as a
 * content URI. The result ends up in imageData, read with getSelectedImage, either directly or
 * after the crop app returns under CROP_FROM_CAMERA.
 */
package com.galrolix.framework.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.CropOptionAdapter;
import com.galrolix.framework.model.vo.CropOption;
import com.galrolix.framework.utils.Resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectPicture {

    /**
     * Request codes this class passes to startActivityForResult. onActivityResult treats
     * CROP_FROM_CAMERA specially and handles every other code as a camera or gallery return.
     */
    public final static int RETURN_CODE_FROM_CAMERA = 123;
    public final static int RETURN_CODE_FROM_PHONE = 124;
    public final static int CROP_FROM_CAMERA = 125;

    /**
     * Largest allowed width and height in pixels for a decoded photo, used both for subsampling
     * and for the final rescale.
     */
    private final static int MAX_SIZE = 1200;

    private Dialog selectPictureDialog;
    /**
     * Shared between launchTakePicture and onActivityResult: the path handed to the camera is the
     * one read back afterwards. Reset to null so the next capture gets a new name.
     */
    private File cameraTempFile;
    private BaseActivity activity;
    private boolean cropEnabled = false;
    /**
     * Holds the final image, set either by crop() when cropping is skipped or by the crop app's
     * result.
     */
    private Bitmap imageData;

    public SelectPicture(final BaseActivity activity) {
        this.activity = activity;
        String[] items = {Resources.StringResources.SELECT_PICTURE_CAMERA, Resources.StringResources.SELECT_PICTURE_GALLERY};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(Resources.StringResources.SEND_ADD);
        // Item 0 is the camera entry from the items array, and any other index opens the gallery.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    launchTakePicture();
                } else {
                    launchPickGallery();
                }
            }
        });

        selectPictureDialog = builder.create();
    }

    public void launchPickGallery() {
        selectPictureDialog.dismiss();
        // Cleared so that, on return, getCameraTempFile yields a new, not-yet-written path.
        // Reading it fails, and onActivityResult falls back to the returned data URI.
        cameraTempFile = null;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(intent, Resources.StringResources.SELECT_PICTURE), RETURN_CODE_FROM_PHONE);
    }

    public void launchTakePicture() {
        selectPictureDialog.dismiss();
        cameraTempFile = null;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to this file URI instead of returning a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraTempFile()));
        activity.startActivityForResult(cameraIntent, RETURN_CODE_FROM_CAMERA);
    }

    /**
     * Lazily chooses <external storage>/Galrolix/<millis>.jpg. Only the path is chosen here; the
     * camera app writes the file. mkdir creates only the last folder level.
     */
    private File getCameraTempFile() {
        if (cameraTempFile == null) {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Galrolix");
            if(!folder.exists()){
                folder.mkdir();
            }
            cameraTempFile = new File(folder, System.currentTimeMillis() + ".jpg");
        }
        return cameraTempFile;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Flipped or normal values give 0, so no
     * rotation is applied.
     */
    private float getExifOrientationInDegrees(int exifOrientation) {
        float exifRotateDegree = 0;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                exifRotateDegree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                exifRotateDegree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                exifRotateDegree = 270;
                break;
        }
        return exifRotateDegree;
    }

    /**
     * Reads the MediaStore orientation column, with 0 when there is no row. A managedQuery cursor
     * is left open because the activity manages it; only a cursor from the plain query is closed
     * here.
     */
    public int getOrientation(Uri fileUri) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = activity.getContentResolver().query(fileUri, orientationColumn, null, null, null);
        boolean managed = false;
        if (cur == null) {
            cur = activity.managedQuery(fileUri, orientationColumn, null, null, null);
            managed = true;
        }
        int orientation = 0;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        if (cur != null && !managed) {
            cur.close();
        }
        return orientation;
    }

    /**
     * Registers the captured file in the external MediaStore images table and returns the new
     * row's URI, which onActivityResult uses for the orientation lookup.
     */
    public Uri addToAlbum(Context context, File image, ExifInterface exif) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, Resources.StringResources.APPLICATION_NAME);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Date date = new Date();
        // DATE_ADDED and DATE_MODIFIED are stored in seconds, while DATE_TAKEN is stored in
        // milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, date.getTime() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, date.getTime());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, date.getTime() / 1000);
        if (exif != null) {
            values.put(MediaStore.Images.Media.ORIENTATION, getExifOrientationInDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
        }

        File parentFile = image.getParentFile();
        String path = parentFile.toString().toLowerCase();
        String name = parentFile.getName().toLowerCase();

        // The bucket id is the hash of the lower-cased parent folder path, and the bucket name is
        // that folder's lower-cased name.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.SIZE, image.length());
        values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns 1 when both sides already fit. For a 4000x3000 image and 1200x1200, heightRatio is
     * round(2.5)=3 and widthRatio is round(3.33)=3, so 3 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The crop branch only stores the crop app's result. The other branch decodes, shrinks and
     * rotates the photo and then hands it to crop(). resultCode is not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CROP_FROM_CAMERA) {
            Log.d("SelectPicture", "CROP_FROM_CAMERA");
            if (data != null) {
                Bundle extras = data.getExtras();
                Bitmap extraBitmap = null;
                if (extras != null) {
                    // The crop app was asked for return-data, so the bitmap usually arrives in the
                    // "data" extra. A URI in getData() is the fallback.
                    extraBitmap = extras.getParcelable("data");
                }
                if (extraBitmap != null) {
                    imageData = extraBitmap;
                } else if (data.getData() != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = activity.getContentResolver().openInputStream(data.getData());
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    Bitmap c = BitmapFactory.decodeStream(inputStream);
                    closeStream(inputStream);
                    imageData = c;
                }
            }
        } else {
            Bitmap photo = null;
            Uri fileUri = null;
            ExifInterface exif = null;
            try {
                // Tried first for every non-crop return. After a gallery pick this file does not
                // exist, so the open throws, the catch below swallows it, and photo stays null.
                Uri originalUri = Uri.fromFile(getCameraTempFile());
                exif = new ExifInterface(getRealPathFromURI(originalUri));
                InputStream is = activity.getContentResolver().openInputStream(originalUri);
                if (is != null) {
                    BitmapFactory.Options optionsSize = new BitmapFactory.Options();
                    optionsSize.inJustDecodeBounds = true;
                    // This first pass reads only the dimensions (inJustDecodeBounds), which the
                    // sample-size calculation needs. The stream is consumed, so a fresh one is
                    // opened to decode.
                    BitmapFactory.decodeStream(is, null, optionsSize);
                    closeStream(is);

                    BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
                    optionsDecode.inSampleSize = calculateInSampleSize(optionsSize, MAX_SIZE, MAX_SIZE);
                    optionsDecode.inPurgeable = true;
                    optionsDecode.inInputShareable = true;
                    // Up to three decode attempts. Each OutOfMemoryError doubles inSampleSize, so
                    // a start of 3 tries 3, 6 and 12; after the third failure photo stays null and
                    // the loop ends.
                    int errorMemory = 3;
                    do {
                        InputStream in = null;
                        try {
                            in = activity.getContentResolver().openInputStream(originalUri);
                            photo = BitmapFactory.decodeStream(in, null, optionsDecode);
                            errorMemory = 0;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            errorMemory--;
                            optionsDecode.inSampleSize *= 2;
                        } finally {
                            closeStream(in);
                        }
                    } while (errorMemory > 0);

                }
                // Skipped when any earlier step in the try throws, so fileUri then stays null and
                // no orientation is applied.
                fileUri = addToAlbum(activity, getCameraTempFile(), exif);

                cameraTempFile = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fallback for a gallery pick or a failed camera read: decode from the returned
            // content URI, or use a bitmap passed in the extras. With neither, the method returns
            // without setting an image.
            if (photo == null && data != null) {
                if (data.getData() != null) {
                    Log.d("SelectPicture", "data.getData");
                    try {
                        InputStream is = activity.getContentResolver().openInputStream(data.getData());
                        if (is != null) {
                            BitmapFactory.Options optionsSize = new BitmapFactory.Options();
                            optionsSize.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, optionsSize);
                            closeStream(is);

                            BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
                            optionsDecode.inSampleSize = calculateInSampleSize(optionsSize, MAX_SIZE, MAX_SIZE);
                            optionsDecode.inPurgeable = true;
                            optionsDecode.inInputShareable = true;
                            InputStream decodeIs = activity.getContentResolver().openInputStream(data.getData());
                            try {
                                photo = BitmapFactory.decodeStream(decodeIs, null, optionsDecode);
                            } finally {
                                closeStream(decodeIs);
                            }

                            // fileUri and exif are set only after a successful decode, so the
                            // rotation step uses the picked image's own metadata.
                            fileUri = data.getData();
                            exif = new ExifInterface(getRealPathFromURI(fileUri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else if (data.getExtras() != null) {
                    Log.d("SelectPicture", "data.getExtra");
                    photo = (Bitmap) data.getExtras().get("data");
                } else {
                    return;
                }
            }

            if (photo != null) {
                // Scales the width down to MAX_SIZE with the height in proportion, then checks the
                // height the same way. For example, 2000x1500 becomes 1200x900, which needs no
                // second step.
                if (photo.getWidth() > MAX_SIZE) {
                    int heightScale = (photo.getHeight() * MAX_SIZE) / photo.getWidth();
                    photo = Bitmap.createScaledBitmap(photo, MAX_SIZE, heightScale, false);
                }

                if (photo.getHeight() > MAX_SIZE) {
                    int widthScale = (photo.getWidth() * MAX_SIZE) / photo.getHeight();
                    photo = Bitmap.createScaledBitmap(photo, widthScale, MAX_SIZE, false);
                }

                if (fileUri != null) {
                    // The MediaStore orientation is preferred, and the EXIF tag is read only when
                    // that gives 0.
                    float orientation = getOrientation(fileUri);
                    if (orientation == 0 && exif != null) {
                        orientation = getExifOrientationInDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    }

                    if (orientation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(orientation);
                        // Rotating by 90 or 270 degrees swaps width and height. The size limits
                        // still hold, since both sides were already at most MAX_SIZE.
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);
                    }
                }

                crop(photo);
            }
        }
    }

    /**
     * Resolves the file path from the DATA column. If the lookup throws for any reason, the URI's
     * own path component is returned instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void showSelectPictureDialog(DialogInterface.OnCancelListener onCancelListener) {
        selectPictureDialog.setOnCancelListener(onCancelListener);
        selectPictureDialog.show();
    }

    public Bitmap getSelectedImage() {
        return imageData;
    }

    public void setSelectImage(Bitmap bit) {
        imageData = bit;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a new MediaStore row, so a crop app can open
     * it by URI. Returns null when the stream cannot be opened or written.
     */
    private Uri savePhoto(Bitmap photo) {
        Uri uri = null;
        String filename = "Galrolix";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = activity.getContentResolver().openOutputStream(uri);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uri = null;
        } catch (IOException e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Without cropping enabled, or with no installed activity answering the crop intent, the photo
     * becomes imageData directly. Otherwise the photo is saved and sent to a crop app.
     */
    private void crop(final Bitmap photo) {
        final ArrayList<CropOption> cropOptions = new ArrayList<>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        final int size = list.size();

        if (!isCropEnabled() || size == 0) {
            imageData = photo;
        } else {
            final Uri photoUri = savePhoto(photo);
            if (photoUri != null) {
                intent.setData(photoUri);

                intent.putExtra("crop", true);
                // Requests a 250x250, 1:1 crop returned as a bitmap, which the CROP_FROM_CAMERA
                // branch reads from the "data" extra.
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 250);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);

                // A single crop app is launched directly. With several, a dialog built from the
                // same intent, with one explicit component per app, lets the user choose.
                if (size == 1) {
                    Intent i = new Intent(intent);
                    ResolveInfo res = list.get(0);

                    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    activity.startActivityForResult(i, CROP_FROM_CAMERA);
                } else {
                    for (ResolveInfo res : list) {
                        final CropOption co = new CropOption();

                        co.title = activity.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                        co.icon = activity.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                        co.appIntent = new Intent(intent);

                        co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                        cropOptions.add(co);
                    }

                    CropOptionAdapter adapter = new CropOptionAdapter(activity.getApplicationContext(), cropOptions);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(Resources.StringResources.SELECT_CROP_APP);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            Intent i = cropOptions.get(item).appIntent;
                            activity.startActivityForResult(i, CROP_FROM_CAMERA);
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the app choice deletes the photo saved for cropping.
                            // imageData is not set on that path.
                            activity.getContentResolver().delete(photoUri, null, null);
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }
    }

}
