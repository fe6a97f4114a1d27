/*
 * Shows one gallery's photos, read from assets under Gallery98555/gallery_0/, in a swipeable pager
 * whose pages are built by PhotoPagerAdapter, and offers captions, sharing and setting a photo as
 * wallpaper from the options and context menus. The pager position is the index into the string
 * array Gallery98555_photo_files, and the position-based helpers turn it into an asset path
 * through getPhotoAssetPath. Setting wallpaper first goes through checkPermissionAndSet for
 * storage write permission, then either writes the asset straight to WallpaperManager or copies it
 * to Pictures, registers it with MediaStore and opens a Set as chooser. The captionsShown flag is
 * shared by the menu toggle, the page-change callbacks, the adapter and the saved state, while
 * wallpaperSetPending links a direct wallpaper write to the toast that WallpaperSetReceiver shows.
 */
package com.mivorio.dev337735.app650937;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery98555_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Also read by onOptionsItemSelected through its weak fragment map, so pages that are already
     * built can be updated without being rebuilt.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Static, so it is shared by every instance of this screen; shouldShowAds asks it whether to
     * show ads.
     */
    private static MivorioActivity.AdGate adGate;
    int lastPosition;
    /**
     * When true, onCreate opens the page named by the launching intent's index_position extra.
     */
    private boolean restorePosition;
    /**
     * Request code for the storage permission; checkPermissionAndSet sets it to 2 and
     * onRequestPermissionsResult matches the literal 2.
     */
    private int storageRequestCode;
    /**
     * False on devices that DeviceUtils reports as lacking wallpaper support; then the wallpaper
     * menu items are not offered and both wallpaper paths return at once.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or once the receiver
     * shows its success toast, so a wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperSetPending;
    /**
     * Current caption visibility for every page; it starts from captionsEnabled, is flipped by the
     * captions menu item and is kept across recreation under the CaptionState key.
     */
    private boolean captionsShown;
    /**
     * Built in onCreate and passed to each page fragment the adapter creates; null until then.
     */
    private ViewerSettings viewerSettings;

    public Gallery98555_Content() {
        this.lastPosition = -1;
        this.restorePosition = true;
        this.wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        // Created once per activity, so onCreate and onDestroy register and unregister the same
        // object.
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperSetPending = false;
        this.captionsShown = this.captionsEnabled;
        this.viewerSettings = null;
    }

    static {
        adGate = new MivorioActivity.AdGate();
    }

    // Copies the photo asset into the public Pictures folder and returns its file URI.
    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        // Returns null when the asset path is empty or the copy failed.
        File targetFile = null;
        String assetPath = this.getPhotoAssetPath(position);
        if(assetPath != "") {
            Uri assetUri;
            if((assetUri = Uri.parse(assetPath)) != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, for example cat.png gives .png.
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // For wallpaper the file is renamed wallpaper plus the original extension, so
                // repeated sets of cat.png give wallpaper.png, then wallpaper1.png, and so on
                // through uniqueFilePath.
                if(forWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File picturesDir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // releases build the same kind of path from the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Betta Fish");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Betta Fish");
                }

                if(!picturesDir.exists()) {
                    // Creates the folder and any missing parents before the unique-name search and
                    // the copy need it.
                    picturesDir.mkdirs();
                }

                String targetPath;
                if((targetPath = picturesDir.getAbsolutePath()) != null) {
                    targetPath = uniqueFilePath(targetPath, baseName, extension);
                }

                Uri targetUri;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if(targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if(targetFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed; any IOException from
                        // opening or copying makes the method return null instead of a URI.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so gallery apps list it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    /**
     * Looks the file up in MediaStore's external images table by its _data path and returns the
     * content URI built from the matching _id, for example id 42 gives the images URI ending in
     * /42. With no row but an existing file it inserts a row holding just the path and returns the
     * insert result; with neither it returns null. The cursor is closed in finally on every path,
     * including the early returns.
     */
    private static Uri getOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if(cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if(file.exists()) {
                ContentValues values;
                (values = new ContentValues()).put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        // Worked example: with image.jpg and image1.jpg already present, the loop tries image.jpg,
        // then image1.jpg, and stops at image2.jpg; numbering starts at 1 for the first clash and
        // is not zero-padded.
        int counter = 0;
        String fileName = baseName + extension;

        File file;
        for(file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Positions outside the adapter range are ignored, so callers may pass position + 1 on the
     * last page. instantiateItem hands back the fragment already held for that page or builds one,
     * and the adapter records it in its weak map either way.
     */
    private void setFragmentState(int position, boolean showCaption, boolean animate) {
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment;
            if((fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position)) != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }

    }

    /**
     * Streams the asset to the file in 8 KB chunks, replacing any earlier contents. Both streams
     * are closed in finally; an IOException from reading, writing or closing is printed and
     * rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener receives both buttons, so it has to check which button was pressed.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Sets the wallpaper at once when write permission is already granted. Otherwise the answer
     * comes back in onRequestPermissionsResult under request code 2, which then continues with the
     * current page; when the system says a rationale is due, a dialog explaining the need is shown
     * before any request.
     */
    private void checkPermissionAndSet() {
        this.storageRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button leads to the permission request.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery98555_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery98555_Content.this.storageRequestCode);
                        }

                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setPictureAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Copies the asset into app-private storage under a name made from the current time in
     * milliseconds plus the asset's extension, then wraps that file in a content URI from the file
     * provider whose authority is the package name plus .provider. Returns null when sharing is
     * off, the position has no photo, or any exception occurs while copying or building the URI.
     */
    private Intent createShareIntent(int position) {
        if(this.shareEnabled) {
            Intent shareIntent;
            (shareIntent = new Intent(Intent.ACTION_SEND)).setType("image/*");
            String assetPath;
            if((assetPath = this.getPhotoAssetPath(position)) != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File shareFile = new File(this.getFilesDir(), fileName);

                try (InputStream input = this.getAssets().open(assetPath);
                     FileOutputStream output = new FileOutputStream(shareFile)) {
                    byte[] buffer = new byte[1024];

                    while(true) {
                        int read;
                        // A read of 0 or -1 means the whole asset has been copied; only then is
                        // the URI built and the intent returned, and try-with-resources closes
                        // both streams as the method returns.
                        if((read = input.read(buffer, 0, 1024)) <= 0) {
                            Uri contentUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);
                            // Without the read grant the receiving app cannot open the content URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            return shareIntent;
                        }

                        output.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; returns null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int position) {
        if(this.shareEnabled) {
            Intent shareIntent;
            if((shareIntent = this.createShareIntent(position)) != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Returns "" for an out-of-range position or an empty entry. Callers compare the result by
     * reference to the same literal, which works only because literals are interned.
     */
    private String getPhotoAssetPath(int position) {
        String[] files = this.getResources().getStringArray(R.array.Gallery98555_photo_files);
        if(position >= 0 && position < files.length && !"".equals(files[position])) {
            // For example the entry cat.jpg gives Gallery98555/gallery_0/cat.jpg, the same prefix
            // PhotoPagerAdapter.getItem uses.
            return "Gallery98555/gallery_0/" + files[position];
        } else {
            return "";
        }
    }

    /**
     * The asset is written straight to WallpaperManager only on releases before API 9 and only
     * when WallpaperHelper does not ask for the chooser; every other case goes through
     * setPictureAs.
     */
    private void setPictureAsWallpaper(int position) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
                String assetPath;
                if((assetPath = this.getPhotoAssetPath(position)) != "") {
                    try {
                        // Set before the write so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast; cleared again if the write fails.
                        this.wallpaperSetPending = true;
                        InputStream input = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                        Analytics.sendEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.setPictureAs(position);
            }
        }

    }

    /**
     * Copies the photo to Pictures, gets its MediaStore content URI and starts an ATTACH_DATA
     * chooser with read and write URI grants. If no activity can take it, it opens
     * WallpaperHelper's fallback screen when one exists, and otherwise writes the asset directly
     * to WallpaperManager as setPictureAsWallpaper does.
     */
    private void setPictureAs(int position) {
        if(this.wallpaperEnabled) {
            String assetPath = this.getPhotoAssetPath(position);
            if(assetPath != "") {
                // wallpaperEnabled is true at this point, so the copy is always named wallpaper
                // plus the original extension.
                Uri fileUri = this.copyPhotoToPictures(position, this.wallpaperEnabled);
                if(fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // A null media URI, from a missing file or a failed insert, ends the method
                // without a toast.
                Uri mediaUri = getOrInsertMediaUri(this, new File(fileUri.getPath()));
                if(mediaUri != null) {
                    Intent chooser;
                    (chooser = new Intent(Intent.ACTION_ATTACH_DATA)).setDataAndType(mediaUri, "image/*");
                    chooser.putExtra("mimeType", "image/*");
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    (chooser = Intent.createChooser(chooser, this.getString(R.string.set_as_chooser_title))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The analytics events are sent before startActivity, so they are recorded
                    // even when no chooser target exists.
                    Analytics.logEvent("Photo", "Set picture as", assetPath);
                    Analytics.sendEvent("Photo", "Set picture as");

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if(WallpaperHelper.hasWallpaperFallback()) {
                            WallpaperHelper.showWallpaperFallback(this);
                        } else {
                            try {
                                if(assetPath != "") {
                                    this.wallpaperSetPending = true;
                                    InputStream input = this.getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(input);
                                    input.close();
                                    Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                                    Analytics.sendEvent("Photo", "Set as wallpaper");
                                }
                            } catch (IOException ioException) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException nullPointerException) {
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a drag both the page at position and the one coming in at position + 1 get the
     * current caption state without animation, so the revealed page already matches; position + 1
     * past the end is ignored by setFragmentState.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.setFragmentState(position, this.captionsShown, false);
        this.setFragmentState(position + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // Reapplies the shared caption state, without animation, to the page that just became
        // current.
        this.setFragmentState(position, this.captionsShown, false);
    }

    @Override
    public final String[] getIndexClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery98555_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // The decision is made by the static gate shared across instances of this screen.
        return adGate.shouldShow(this, "none");
    }

    @Override
    protected final void inflateContent() {
        this.setContentView(R.layout.photo_main);
    }

    // Detail screens use the pinned variants of the unpinned themes.
    @Override
    protected final int getThemeId() {
        int themeId;
        // For example a base theme of DetailOverrides_UnpinnedNoImage becomes
        // DetailOverrides_PinnedNoImage; any theme other than the two unpinned ones is returned
        // unchanged.
        return (themeId = super.getThemeId()) == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : (themeId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeId);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the banner into contentAdLayout after the base class refresh, the same call
        // onCreate makes.
        AdManager.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdTypes.AdSize.BANNER);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Items are told apart by group id as added in onCreateContextMenu: group 1 is wallpaper and
     * group 3 is share, while group 2 is consumed with no action. Any other group, or a current
     * item of -1, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if(currentItem != -1) {
            Intent shareChooser;
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.checkPermissionAndSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Nothing is started when the chooser is null, for example when the copy into
                    // private storage failed.
                    if(this.shareEnabled && (shareChooser = this.createShareChooser(currentItem)) != null) {
                        this.startActivity(shareChooser);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActivity();
        // When recreating, the caption state comes from the saved bundle with true as default; on
        // a fresh start it comes from captionsEnabled.
        this.captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        // Has to be ready before setAdapter below, because the adapter passes it into every
        // fragment it builds.
        this.viewerSettings = ViewerSettings.from(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 16 dp converted to pixels, for example 32 px at density 2.0, separates adjacent pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics);
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The launching intent's index_position extra picks the first page without a scroll
        // animation; a missing extra or -1 leaves the pager on page 0.
        if(this.restorePosition) {
            Bundle extras = this.getIntent().getExtras();
            int startPosition = -1;
            if(extras != null) {
                startPosition = extras.getInt("index_position", -1);
            }

            if(startPosition != -1) {
                this.pager.setCurrentItem(startPosition, false);
            }
        }

        AdManager.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdTypes.AdSize.BANNER);
    }

    /**
     * The group ids 1 and 3 used here have to match the switch in onContextItemSelected; every
     * item id is 0, so the group is the only key.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The captions and wallpaper items come from the XML menu and are removed when disabled;
        // share is added in code with id R.id.share so onOptionsItemSelected can match it, and is
        // always shown in the action bar with a share icon.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        MenuItem shareItem;
        if(this.shareEnabled && (shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // Only the current page animates; the loop then updates, without animation, every
                // other page whose fragment is still reachable through the adapter's weak map, and
                // pages built later take captionsShown from getItem.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                this.setFragmentState(currentItem, this.captionsShown, true);

                for(int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // Entries are weak, so a fragment already collected, or cleared in
                    // destroyItem, yields null and is skipped.
                    WeakReference<Fragment> reference = this.adapter.fragments.get(i);
                    if(reference != null) {
                        fragment = reference.get();
                    }

                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if(i != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionsShown, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // This path does not check wallpaperEnabled itself; the item is removed from the
                // menu when wallpaper is disabled, and setPictureAsWallpaper returns at once in
                // that case anyway.
                this.checkPermissionAndSet();
                return true;
            case R.id.share:
                // createShareChooser can return null, for example when sharing is disabled or the
                // copy fails; then nothing is started.
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if(shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request from checkPermissionAndSet, is handled here; an empty
        // result array, as after a cancelled request, or a denial does nothing.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setPictureAsWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Reads the same key onCreate reads, with the same default of true.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored under CaptionState, the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", this.captionsShown);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast for a WALLPAPER_CHANGED broadcast only when this activity's own
     * direct write set wallpaperSetPending, and then clears the flag so later changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery98555_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery98555_Content.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo files array and keeps a weak reference
     * to each live fragment by position, so the activity can reach built pages without holding
     * them in memory; FragmentStatePagerAdapter saves and drops fragments for pages far from the
     * current one.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays after clearing, so lookups for this position yield null until
            // instantiateItem replaces the reference.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference;
            if((reference = this.fragments.get(position)) != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // Reads the array from resources on every call, so the count always matches the files
            // array that getItem indexes.
            return Gallery98555_Content.this.getResources().getStringArray(R.array.Gallery98555_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Titles and captions are read at the same index as files, so the three arrays must
            // have the same length and order; each new fragment starts with the current
            // captionsShown.
            Resources resources;
            if((resources = Gallery98555_Content.this.getResources()) != null) {
                String[] files = resources.getStringArray(R.array.Gallery98555_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery98555_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery98555_photo_captions);
                if(files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery98555/gallery_0/" + files[position], titles[position], captions[position], Gallery98555_Content.this.captionsShown, Gallery98555_Content.this.viewerSettings);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item;
            // Replaces any older reference for the position, for example after a page was
            // destroyed and rebuilt, so the map holds the fragment now in use.
            if((item = super.instantiateItem(container, position)) != null) {
                WeakReference<Fragment> reference;
                if((reference = this.fragments.get(position)) != null) {
                    reference.clear();
                }

                this.fragments.put(position, new WeakReference<>((Fragment)item));
            }

            return item;
        }
    }
}
