package com.talvotro.ui.common.dto;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of a picked image, for each way the system hands out image URIs: a file URI, a
 * media store URI, and from API 19 a document URI of the media provider. Null when the image
 * has no file path.
 */
public class RealPathUtil {

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        return getPath(context, uri, null, null);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        return getPath(context, uri, null, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
                return null;
            }
            // Media documents are named "image:<id>".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String id = split[split.length - 1];
            return getPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getPath(context, uri, null, null);
    }

    private static String getPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
