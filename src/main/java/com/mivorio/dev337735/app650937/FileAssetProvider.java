/*
 * Serves files bundled in the app's assets through a content provider, treating the URI path minus
 * its leading slash as the asset name. Both open methods hand back an asset file descriptor and
 * turn any IOException into a FileNotFoundException with a localized message. The query method
 * returns a one-row metadata cursor for the same asset. Writes change nothing, and every URI is
 * typed as JPEG. The asset manager is set in onCreate, so opening and querying depend on that
 * having run.
 */
package com.mivorio.dev337735.app650937;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider 
{
	/**
	 * Set once in onCreate; every open and query reads assets through it.
	 */
	private AssetManager assetManager;

	/**
	 * Formats a string resource with the URI, using the application singleton rather than the
	 * provider's own context.
	 */
	private static String buildErrorMessage(Uri uri) 
	{
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

    public int delete(Uri uri, String selection, String[] selectionArgs) 
    {
	    return 0;
    }

    public String getType(Uri uri) 
    {
    	// Fixed for every URI, matching the MIME column that query reports.
    	return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) 
    {
    	return null;
    }

    public boolean onCreate() 
    {
    	assetManager = getContext().getAssets();
    	return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException 
    {
	    // Drops the leading slash to get an asset-relative name, e.g.
	    // "/Gallery98555/gallery_0/a.jpg" gives "Gallery98555/gallery_0/a.jpg".
	    String path = uri.getPath().substring(1);
	    if (path == null) 
	    {
	    	throw new FileNotFoundException(buildErrorMessage(uri));
	    }

	    try 
	    {
	    	// Any IOException from openFd, such as a missing asset, is reported as
	    	// FileNotFoundException, the only checked exception this method declares.
	    	return assetManager.openFd(path);
	    } 
	    catch (IOException e) 
	    {
	    	throw new FileNotFoundException(buildErrorMessage(uri));
	    }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) 
    {
        return null;
    }

    /**
     * Same lookup as openAssetFile; the MIME filter and options are not consulted.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
	    String path = uri.getPath().substring(1);
	    if (path == null) 
	    {
	    	throw new FileNotFoundException(buildErrorMessage(uri));
	    }

	    try 
	    {
	    	return assetManager.openFd(path);
	    } 
	    catch (IOException e) 
	    {
	    	throw new FileNotFoundException(buildErrorMessage(uri));
	    }
    }

    public Cursor query(Uri uri, String[] projection, String selection,	String[] selectionArgs, String sortOrder) 
    {
		String path = uri.getPath().substring(1);
		long size = 0L;
		if (path != null)
		{
			try
			{
				// Opened only to read the length, then closed at once; a failed close is ignored
				// because the length is already taken.
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null)
				{
					size = afd.getLength();
					try
					{
						afd.close();
					}
					catch(IOException e)
					{
					}
				}
			}
			catch(IOException e)
			{
			}
		}		
            	
		String[] matrixProjection;
		
		// A size of 0, from a failed open or an empty asset, drops the SIZE column, so the
		// projection and the row must switch on the same test to keep three or four values
		// aligned.
		if (size == 0L)
		{
			matrixProjection = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}
		else
		{
			matrixProjection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}
		
		MatrixCursor cursor = new MatrixCursor(matrixProjection);
	
		Object[] data;
	
		if (size == 0L) 
	    {
			// DISPLAY_NAME and DATA both carry the last path segment, e.g. "a.jpg". The requested
			// projection, selection and sort order are not used.
			data = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
	    } 
	    else
	    {
		    data = new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};
	    }
		cursor.addRow(data);
	    return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
    {
	    return 0;
    }
}
