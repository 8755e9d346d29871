/*
 * Serves photos packed as APK assets to other apps through content URIs. The URI path, minus its
 * leading slash, is the asset path, as in the share URIs that Gallery65176 builds. Files are
 * opened as asset file descriptors, and query returns a one-row cursor that describes the file.
 * Delete, insert and update change nothing.
 */
package com.mivorio.dev224097.app281539;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider to handle provide files that are embedded inside the APK file.
 *
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate from the provider's context, and used by every open and query call.
	 */
	private AssetManager assetManager;

	private static String buildOpenError(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as image/jpeg, whatever the file is.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// The URI path starts with a slash, so substring(1) turns /Gallery65176/x.jpg into the
		// asset path Gallery65176/x.jpg. openFd only succeeds for assets stored uncompressed in
		// the APK, and any IOException becomes a FileNotFoundException with a localized message.
		String filePath = uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}
		else {
			try {
				return assetManager.openFd(filePath);
			}
			catch (IOException e) {
				throw new FileNotFoundException(buildOpenError(uri));
			}
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; the MIME filter passed in opts is not consulted.
		String filePath = uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}
		else {
			try {
				return assetManager.openFd(filePath);
			}
			catch (IOException e) {
				throw new FileNotFoundException(buildOpenError(uri));
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String filePath = uri.getPath().substring(1);
		// The file is opened only to read its length and is closed again; any IOException leaves
		// length at 0.
		long length = 0;
		if (filePath != null) {
			AssetFileDescriptor fd;
			try {
				fd = assetManager.openFd(filePath);
				if (fd != null) {
					length = fd.getLength();
					try {
						fd.close();
					}
					catch (IOException e1) {
					}
				}
			}
			catch (IOException e) {
			}
		}
		// A length of 0 drops the SIZE column, so an unreadable asset gives three columns instead
		// of four. DATA holds the URI's last segment, not a filesystem path.
		String[] columns = length == 0 ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
