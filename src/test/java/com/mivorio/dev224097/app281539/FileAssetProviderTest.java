/*
 * Tests FileAssetProvider through the ContentResolver, as another app would reach it. The manifest
 * must declare and export it under AUTHORITY. An asset-path URI must yield its type, a one-row
 * cursor and the asset's exact bytes. A missing asset must fail to open with the app's message,
 * and its cursor must leave out SIZE.
 */
package com.mivorio.dev224097.app281539;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String AUTHORITY = "com.mivorio.dev224097.app281539.provider.FileAssetProvider";
    /**
     * The same path opens the asset directly, so the test compares what the provider serves with
     * the asset's own bytes.
     */
    private static final String ASSET = "Gallery65176/gallery_281539_224097_65176/red.jpg";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void servesASharedPhotoToOtherApps() throws IOException {
        ProviderInfo declared = context.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        // Resolving by authority checks the manifest entry itself; exported is what lets other
        // apps open the URI.
        assertEquals(FileAssetProvider.class.getName(), declared.name);
        assertTrue(declared.exported);

        Uri shared = Uri.parse("content://" + AUTHORITY + "/" + ASSET);
        byte[] asset = read(context.getAssets().open(ASSET));
        assertEquals("image/jpeg", resolver.getType(shared));
        try (Cursor cursor = resolver.query(shared, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA is expected to hold the bare file name, the same as DISPLAY_NAME, rather than a
            // file-system path.
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        }
        // Byte-for-byte equality with the directly read asset shows that the descriptor serves the
        // whole file.
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(shared, "r").createInputStream()));
    }

    @Test
    public void aUriNamingNoAssetIsNotFoundAndHasNoSize() {
        Uri missing = Uri.parse("content://" + AUTHORITY + "/Gallery65176/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("opened a missing asset");
        }
        catch (FileNotFoundException e) {
            // The expected message is the unable_to_open_file string formatted with the full URI.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // Lists compare in order, so a missing asset's cursor must keep the other three
            // columns in this order, with SIZE left out.
            assertEquals(Arrays.asList(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA),
                    Arrays.asList(cursor.getColumnNames()));
        }
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and closes it; read returns -1 once the stream
     * is exhausted.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
