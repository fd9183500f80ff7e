/*
 * Checks RealPathClass.getPathFromURI on three kinds of URI: a file URI gives its own path, an
 * external storage document id of the form primary:relative path maps under the external storage
 * directory, and a content URI is answered by asking its provider.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealPathClassTest {

    @Test
    public void findsThePathOfFileDocumentAndContentUris() {
        Context context = RuntimeEnvironment.getApplication();
        RealPathClass realPath = new RealPathClass();

        assertEquals("/sdcard/Download/a.ttf", realPath.getPathFromURI(context, Uri.parse("file:///sdcard/Download/a.ttf")));
        Uri document = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Fonts/b.ttf");
        // The expected path is the storage directory plus the part of the document id after
        // "primary:".
        assertEquals(Environment.getExternalStorageDirectory() + "/Fonts/b.ttf", realPath.getPathFromURI(context, document));
        // Registers DataProvider under the authority fonts.test so the content URI below reaches
        // it.
        Robolectric.setupContentProvider(DataProvider.class, "fonts.test");
        assertEquals("/storage/fonts/c.ttf", realPath.getPathFromURI(context, Uri.parse("content://fonts.test/c.ttf")));
    }

    /** A provider that knows each of its files under /storage/fonts. */
    public static class DataProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the columns asked for and the row below has one value, so
            // MatrixCursor throws IllegalArgumentException for any projection other than a single
            // column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage/fonts/" + uri.getLastPathSegment()});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
