/*
 * Resolves a chooser URI to a path in three tries, in order: a file URI's own path, then a
 * primary-volume external storage document ID joined to the storage root, then the _data column of
 * a content query. It returns null when none of these gives a path.
 */
package com.galvorio.samsungmusiccustomiser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Turns the URI that the file chooser returns into a file-system path that can be copied.
 */
public class RealPathClass {

    public String getPathFromURI(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // The ID is split at the first colon only, so a path that itself holds colons stays
            // whole in split[1].
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
