/*
 * Checks the "Set as wallpaper" action from the grid and from the photo viewer. It covers the
 * storage permission request and its rationale dialog, copying the asset to a numbered file under
 * the public Pictures folder, and registering that copy with a media store provider. It also
 * checks the media-scan broadcast, the set-as chooser and the analytics hit. A last test checks
 * that the success toast follows only a wallpaper change the app marked as pending. Media is
 * registered before each test under the "media" authority and keeps inserted paths in a list, so
 * its row ids are list positions plus one.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the system's media store: Robolectric's refuses the _data column the app writes. */
    public static final class Media extends ContentProvider {
        /**
         * Row n (counting from 1) is paths.get(n - 1). Nothing is ever removed, so ids stay stable
         * within a test.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers a lookup by path: selectionArgs[0] is taken as the file path, and projection
            // and selection are ignored. The result is one _id row if that path was inserted,
            // otherwise an empty cursor, so the caller needs at least one selection argument.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(selectionArgs[0])) {
                // Example: after inserting paths a and then b, a query for b gives _id 2.
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            // The new id is the list size, which matches query's index plus one; the first insert
            // returns the given URI with /1 appended.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void standInForTheMediaStore() {
        // Registering under the "media" authority puts this provider in front of MediaStore URIs
        // in place of Robolectric's own store.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Resolves a name inside the "Betta Fish" folder under the public Pictures directory, where
     * the app's copies are expected.
     */
    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Betta Fish/" + name);
    }

    /** The set-as chooser started: its ATTACH_DATA intent carries the media store URI of the copy. */
    private static void assertSetAsStarted(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri media = attach.getData();
        // Drops the trailing numeric id before comparing, so the check holds for whichever row
        // Media returned, e.g. .../images/media/3.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), media.toString().replaceAll("/[0-9]+$", ""));
    }

    @Test
    public void withoutStoragePermissionTheScreensAskForIt() throws Exception {
        // With the permission denied, the grid's menu entry asks for it instead of copying; both
        // screens use request code 2.
        shadowOf(app).denyPermissions(STORAGE);
        Gallery98555 gallery = GalleryTest.openGrid();
        GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        Ui.longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);

        // The viewer first explains, and asks on OK; granted, its current photo goes on.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery98555_Content viewer = ViewerTest.viewerAt(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        // No request has been made yet: with a rationale due, the viewer shows the dialog first
        // and asks only on OK.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver the result by itself, so the grant (0, PERMISSION_GRANTED)
        // is passed in by hand. The pending action for the viewer's photo then goes on.
        viewer.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {0});
        assertSetAsStarted(shadowOf(viewer).getNextStartedActivity());
        assertTrue(picture("wallpaper.jpg").exists());
    }

    @Test
    public void grantedTheCopyLandsUnderAUniqueNameAndSetAsStarts() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery98555 gallery = GalleryTest.openGrid();
        Ui.longPressAndChoose(((GridView) gallery.findViewById(R.id.recycler)).getChildAt(0), "Set as wallpaper");
        // The copy must match cell 0's asset byte for byte, so it is a plain file copy, not a
        // re-encoded image.
        assertArrayEquals(Ui.read(app.getAssets().open("Gallery98555/gallery_0/red_betta.jpg")), Ui.read(new FileInputStream(picture("wallpaper.jpg"))));
        assertSetAsStarted(shadowOf(gallery).getNextStartedActivity());
        // The media scan is expected to be the first broadcast the app sends in this flow.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(picture("wallpaper.jpg").getPath(), scan.getData().getPath());
        // Ui.lastHit reads the GoogleAnalytics log tag; ea is the event action field of the hit's
        // query string.
        assertTrue(Ui.lastHit().contains("&ea=Set picture as"));

        Gallery98555_Content viewer = ViewerTest.viewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With the base name taken, later copies get a number suffix: wallpaper.jpg, then
        // wallpaper1.jpg, then wallpaper2.jpg.
        assertArrayEquals(Ui.read(app.getAssets().open("Gallery98555/gallery_0/blue_betta.jpg")), Ui.read(new FileInputStream(picture("wallpaper1.jpg"))));
        assertSetAsStarted(shadowOf(viewer).getNextStartedActivity());
        // A third route, a long press on the viewer's photo, reaches the same action and takes the
        // next free name.
        Ui.longPressAndChoose(ViewerTest.page(viewer, 1).findViewById(R.id.photo), "Set as wallpaper");
        assertTrue(picture("wallpaper2.jpg").exists());
    }

    @Test
    public void successToastShowsOnlyForAWallpaperThisAppSet() throws Exception {
                Gallery98555 gallery = GalleryTest.openGrid();
        // Without the pending mark, a wallpaper change made elsewhere shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // The app marks the change it starts (the stream to the wallpaper manager, which Robolectric's
        // SDK 35 cannot load) before making it.
        ReflectionHelpers.setField(gallery, "wallpaperPending", true);
        // Two changes after a single mark give exactly one toast, so the first change uses up the
        // mark.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
