/*
 * Checks the two share paths: the grid shares an asset's content URI from FileAssetProvider, the
 * viewer shares a copy written under the app's files folder through a file provider, and each must
 * reach the chooser as an ACTION_SEND with a readable stream.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Every share is wrapped in a chooser; this unwraps it and checks the inner send.
     */
    private static Intent sharedFromChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The item being shared travels as the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static byte[] asset(String path) throws Exception {
        // The bytes the app ships, to compare with what a content URI yields.
        return Ui.read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery98555 gallery = GalleryTest.openGrid();
        // The second cell, blue_betta.jpg, chosen from its long-press menu.
        Ui.longPressAndChoose(((GridView) gallery.findViewById(R.id.recycler)).getChildAt(1), "Share");
        Intent send = sharedFromChooser(shadowOf(gallery).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider authority followed by the asset path unchanged.
        assertEquals("content://com.mivorio.dev337735.app650937.provider.FileAssetProvider/Gallery98555/gallery_0/blue_betta.jpg", stream.toString());

        byte[] photo = asset("Gallery98555/gallery_0/blue_betta.jpg");
        // Reading the URI streams the very asset bytes.
        assertArrayEquals(photo, Ui.read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        // A query with no projection returns the provider's default columns, here name, size and
        // MIME type.
        Cursor cursor = resolver.query(stream, null, null, null, null);
        cursor.moveToFirst();
        // The display name is the last path segment, and the size the asset's length in bytes.
        assertEquals("blue_betta.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
    }

    @Test
    public void assetProviderFailsForAMissingAsset() throws Exception {
        Uri missing = Uri.parse("content://com.mivorio.dev337735.app650937.provider.FileAssetProvider/Gallery98555/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI that failed.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        // With no size to give, the cursor leaves the size column out.
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.moveToFirst();
        // The name still comes from the path, even though the asset is absent.
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        // Page 2 of the viewer shows green_betta.jpg, as the byte check below confirms.
        Gallery98555_Content viewer = ViewerTest.viewerAt(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = sharedFromChooser(shadowOf(viewer).getNextStartedActivity());
        // The read grant lets the receiving app open the copy.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The copy's numeric file name varies, so only the prefix is compared.
        assertEquals("content://com.mivorio.dev337735.app650937.provider/files/", stream.toString().replaceAll("[0-9]+\\.jpg$", ""));
        assertArrayEquals(asset("Gallery98555/gallery_0/green_betta.jpg"), Ui.read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));

        // The context menu on the photo shares the same way.
        Ui.longPressAndChoose(ViewerTest.page(viewer, 2).findViewById(R.id.photo), "Share");
        Uri again = sharedFromChooser(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        // Same provider as the menu item's share.
        assertEquals(stream.getAuthority(), again.getAuthority());

        // Where the copy cannot be written (a file stands in the files folder's place), Share starts nothing.
        File files = viewer.getFilesDir();
        // A directory must be empty before File.delete can remove it.
        for (File shared : files.listFiles()) {
            shared.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // No chooser was started after the failed write.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
