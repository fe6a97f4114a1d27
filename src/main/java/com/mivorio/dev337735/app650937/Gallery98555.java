/*
 * Shows a grid of photos bundled in the app's assets, opens a detail screen on tap, and offers
 * wallpaper and share actions from a long-press menu. onCreate sizes square cells from the display
 * and builds PhotoGridAdapter, which loads thumbnails through ImageCache. Each context menu entry
 * carries the adapter position as its item id, and its group id chooses the action. The wallpaper
 * action first checks the storage write permission, keeping the position in pendingPosition until
 * onRequestPermissionsResult. It then either copies the photo into Pictures and offers an
 * ACTION_ATTACH_DATA chooser, or streams the asset into WallpaperManager. wallpaperPending links
 * those calls to the broadcast receiver, so the success toast is tied to changes started here.
 */
package com.mivorio.dev337735.app650937;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery98555 extends MivorioActivity implements OnPhotoClickListener
{
	/**
	 * -1 means unset; onCreate fills it once from AppIdProvider.
	 */
	int themeId = -1;
	/**
	 * The wallpaper context menu entry appears only where the device supports wallpapers.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	/**
	 * Both flags are static so that PhotoViewHolder, a static nested class, can read them to
	 * decide whether a context menu is attached and which entries it holds.
	 */
	private static boolean shareEnabled = true;	
	/**
	 * Shared by all instances; shouldShowAds queries it with the key "none".
	 */
	private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

	PhotoGridAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;	
	/**
	 * columnWidth and columnCount are computed in onCreate; the width becomes the side of each
	 * square thumbnail.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
    /**
     * 0 gives a linear list, 1 a grid with spacing; any other value falls back to the linear list.
     */
    private int layoutMode = 1;  // defaults to grid mode
        
    /**
     * The request code and photo index persist across the asynchronous permission prompt so that
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    int pendingRequestCode;
    private int pendingPosition;

	@Override
	protected final boolean isMainActivity()
	{
		return false;
	}

	@Override
	public final String[] getIndexClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
    
    @Override
	protected final String getSectionName()
	{
		return "Photo Index";
	}
    
    @Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery98555_activity_title);
	}
    
    @Override
	protected final boolean shouldShowAds()
	{
		return adGate.shouldShow(this, "none");
	}

    @Override
	protected final void inflateContent()
	{
		setContentView(R.layout.photo_index_main);
	}		

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdTypes.AdSize.BANNER);
	}
	
	/**
	 * Item count is the length of the name array; each cell's asset path is the gallery folder
	 * plus that name.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter
	{
		Resources resources;

		private final LayoutInflater inflater;
		String[] photoPaths;
		private ImageCache imageCache = null;
		
		/**
		 * The activity passes adapter positions from this array as indexes into
		 * Gallery98555_photo_files, so the two arrays are expected to list the photos in the same
		 * order.
		 */
		int fileArrayResId = R.array.Gallery98555_photo_index_files;
		
		private int thumbnailSize;

        private OnPhotoClickListener clickListener;

		public PhotoGridAdapter(Context context, int cellSize, OnPhotoClickListener listener)
		{
			super();
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();			
			photoPaths = resources.getStringArray(fileArrayResId);
			this.thumbnailSize = cellSize;
            this.clickListener = listener;
		}

		@Override
		public final int getItemCount() 
		{
			return photoPaths.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
		    View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) 
		{
			String path = "";		
			PhotoViewHolder photoHolder = (PhotoViewHolder)viewHolder;
			
			if (photoHolder != null)
			{
				if (photoHolder.thumbnail != null )
				{
					// The same path serves as the cache key and as the view's tag.
					path = "Gallery98555/gallery_0/" + photoPaths[position];

					ThumbnailTask task = new ThumbnailTask(photoHolder.thumbnail, path);
					// On a cache hit the image is applied now and the tag cleared; on a miss the
					// tag keeps the path this cell is waiting for, with the task handed to the
					// cache.
					photoHolder.thumbnail.setTag(path);
					BitmapDrawable bitmap = imageCache.getBitmap(path, task);
					if (bitmap != null)
					{
						photoHolder.thumbnail.setImageDrawable(bitmap);
						photoHolder.thumbnail.setTag(null);
					}            					
				}			
			}			
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;		
	        private OnPhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int cellSize, OnPhotoClickListener listener) 
			{
				super(itemView);

                clickListener = listener;

                itemView.setOnClickListener(this);

				// The listener is attached only if at least one entry can appear, so no empty menu
				// shows when both actions are off.
				if (wallpaperEnabled || shareEnabled)
				{
                    itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces every thumbnail into a cellSize square so the grid cells line up.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
				}
			}
            
            @Override
			public final void onClick(View v)
			{
                if (clickListener != null)
                {
                    // The position at click time becomes the "index_position" extra for the detail
                    // screen.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{				
				// Each entry's item id is this position, which onContextItemSelected reads back as
				// the photo index; group 1 means wallpaper and group 3 means share.
				int itemIndex = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
				}
			}			
		}
	}

	/**
	 * wallpaperPending is raised just before this activity sets the wallpaper and is cleared on
	 * failure or by the receiver, so the success toast follows changes made here.
	 */
	private int pendingIndex = -1;
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
    /**
     * Looks up the MediaStore image row whose DATA equals the file's absolute path. If none exists
     * but the file does, it inserts a row holding only DATA; otherwise it returns null. The cursor
     * is closed in finally on every return path.
     */
    private static Uri getOrInsertMediaUri(Context context, File f) 
    { 
    	String filepath = f.getAbsolutePath();
    	String where = MediaStore.Images.Media.DATA + "=? ";
    	ContentResolver cr = context.getContentResolver();
    	Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, where, new String[] { filepath }, null); 
    	try
    	{
    		if (cursor != null && cursor.moveToFirst()) 
    		{ 
    			// E.g. row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
    			int index = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)); 
    			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index)); 
    		} 
    		else 
    		if (f.exists()) 
    		{ 
    			ContentValues v = new ContentValues(); 
    			v.put(MediaStore.Images.Media.DATA, filepath);
    			return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v); 
    		}
    		else
    		{
    			return null;
    		}
    	}
    	finally
    	{
    		if (cursor != null)
    		{
    			cursor.close();
    		}
    	}
    }
    
	private static String uniqueFilePath(String folder, String fileName, String ext)
	{
		String newFileName = fileName + ext;
		File file = new File(folder, newFileName);
        int i = 0;
        while(file.exists())
        {
            i++;
            newFileName = fileName + i + ext;
            file = new File(folder, newFileName);
        }
        return "file://" + folder + File.separator + newFileName;
	}

	private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException 
	{        
		InputStream in = null;
		OutputStream out = null;
		try 
		{
			// Copies in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int nRead;
			while ((nRead = in.read(buffer)) != -1) 
			{
			    out.write(buffer, 0, nRead);
			}
		} 
		catch (IOException e)
		{
			// Printed and rethrown so copyPhotoToPictures can return null; a failure while closing
			// in finally is rethrown as well.
			e.printStackTrace();
			throw e;
		} 
		finally
		{
		    try 
		    {
		        if (in != null)
		        {
		            in.close();
		        }
		        if (out != null)
		        {
		            // Closing the buffered output stream flushes its remaining bytes, so the file
		            // is complete only after this runs.
		            out.close();
		        }
		    }
		    catch (IOException e) 
		    {
				e.printStackTrace();
				throw e;
		    }
		}
	}
	
	/**
	 * Copies the photo into a subfolder of the public Pictures folder under a unique name and asks
	 * the media scanner to index it. Null is returned when the copy failed.
	 */
	private Uri copyPhotoToPictures(int index, boolean wallpaperOnly)
	{		
		Uri assetUri = null;
		
		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "")
		{
			assetUri = Uri.parse(assetPath);
			if (assetUri != null )
			{
				String fileName = assetUri.getLastPathSegment();
				// Extension taken from the last dot, e.g. "fish.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// For wallpaper the base name becomes "wallpaper" and the extension is kept, so
				// repeated copies become wallpaper.jpg, wallpaper1.jpg and so on; otherwise the
				// asset's own name is kept.
				if (wallpaperOnly)
				{
					if (fileName != null && !"".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}					
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				
		    	File folder;
				
				// Uses the public Pictures directory on API 8 and later, and builds "Pictures"
				// under the external storage root on older versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		    	{		    		
		    		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Betta Fish");
		    	}
		    	else
		    	{		    		
			    	folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Betta Fish");
		    	}		    	
		    	
		    	if (!folder.exists())
		    	{
		    		// Creates the folder along with any missing parent folders before the free
		    		// name is searched.
		    		folder.mkdirs();
		    	}
		    	
		    	String folderPath = folder.getAbsolutePath();
		    	if (folderPath != null)
		    	{
		    		// From here folderPath holds the target file's URI string, not the folder.
		    		folderPath = uniqueFilePath(folderPath, fileName, extension);
		    	}

		    	Uri targetUri = null;
		    	File targetFile = null;
		    	if (folderPath != null)
		    	{
		    		// Parsed back so that getPath yields the file-system path for the copy, while
		    		// the URI itself is broadcast and returned.
		    		targetUri = Uri.parse(folderPath);
		    		if (targetUri != null)
		    		{
		    			targetFile = new File(targetUri.getPath());
		    		}
		    	}
		    	
		    	if (targetFile != null)
		    	{
					try 
					{
						AssetFileDescriptor source = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(source, targetFile);
						// Asks the media scanner to index the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						return null;
					}
		    	}

		    	// Still null if the target could not be built; otherwise the copied file's URI,
		    	// which setPictureAs turns into a MediaStore URI.
		    	return targetUri;
			}
		}
		
		return null;
	}	
	
	private String getPhotoAssetPath(int index)
	{
		String assetPath = "";
		// The index is an adapter position; an empty entry yields "", which callers treat as no
		// photo.
		String [] photoPaths = getResources().getStringArray(R.array.Gallery98555_photo_files);
		String filePath = photoPaths[index];
		if (!"".equals(filePath))
		{
			assetPath = "Gallery98555/gallery_0/" + filePath;
		}
		
		return assetPath;
	}
	
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// From Gingerbread on, or when WallpaperHelper requests it, the work goes to the
			// chooser in setPictureAs; otherwise the asset is streamed straight into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser())
			{
				setPictureAs(index);
			}
			else
			{
				String path = getPhotoAssetPath(index);
				if (path != "")
				{
					InputStream input;
					try 
					{
						// Raised before setStream so the WALLPAPER_CHANGED broadcast finds it and
						// shows the success toast; reset in the catch below.
						wallpaperPending = true;
						input = getResources().getAssets().open(path);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(input);
						input.close();
		                Analytics.logEvent("Photo", "Set as wallpaper", path);
	                	Analytics.sendEvent("Photo", "Set as wallpaper");
					} 
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}					
				}			
			}
		}
	}
	
	private void setPictureAs(int index)
	{	
		if (wallpaperEnabled)
		{
			String path = getPhotoAssetPath(index);
			if (path != "")
			{
				// wallpaperEnabled is true inside this branch, so the copy is always saved under
				// the "wallpaper" base name.
				Uri uri = copyPhotoToPictures(index, wallpaperEnabled);
				if (uri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				// Replaces the file URI with a MediaStore content URI, inserting a row if none
				// exists yet; if that comes back null, nothing further happens.
				uri = getOrInsertMediaUri(this, new File(uri.getPath()));
				if (uri != null)
				{ 
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*"); 
					intent.putExtra("mimeType", "image/*");
					// Grants the chosen app read and write access to the URI; NEW_TASK is added to
					// the chooser intent.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 
					
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		Analytics.logEvent("Photo", "Set picture as", path);
		    		Analytics.sendEvent("Photo", "Set picture as");				
					try
					{
						startActivity(chooser);					
					}
					catch(ActivityNotFoundException anf)
					{
						if (WallpaperHelper.hasWallpaperFallback())
						{
							WallpaperHelper.showWallpaperFallback(this);
						}
						else
						{
							try
							{
								if (path != "")
								{
									InputStream input;
									try 
									{
										wallpaperPending = true;
										input = getResources().getAssets().open(path);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(input);
										input.close();
						                Analytics.logEvent("Photo", "Set as wallpaper", path);
					                	Analytics.sendEvent("Photo", "Set as wallpaper");					                	
									} 
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}					
								}			
							}
							catch(NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}

    @Override
    public final void onPhotoClick(int position)
    {
        try
	    {
            // The detail activity is resolved by name at run time; if the class is absent, the tap
            // does nothing.
            Class<?> cls = Class.forName("com.mivorio.dev337735.app650937.Gallery98555_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail screen in the task, and the tapped position
            // travels as "index_position".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);				
	    }
        catch (ClassNotFoundException e)
	    {
	    }	
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registered before any wallpaper action can run, so the success toast is not missed.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);		
		
		if (themeId == -1)
		{
			themeId = AppIdProvider.getAppId(this);
		}
		
		setupActivity();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();			
			// E.g. on a 1000x1800 display: min(333, 600) = 333, and 1000/333 = 3. Since 1000/333.0
			// ≈ 3.003 exceeds 3, a fourth column is added, and the width becomes 1000/4 = 250.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);		
			columnCount = display.getWidth() / columnWidth;

			// add a column when the width does not divide evenly into columns
			if (columnCount < (double) display.getWidth() / columnWidth)
			{
				columnCount = columnCount + 1;
			}					

			// adjust width to match actual number of columns
			columnWidth = display.getWidth() / columnCount;
            // Content changes do not resize the RecyclerView, which lets it skip relayout of
            // itself.
            recyclerView.setHasFixedSize(true);

			switch (layoutMode)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;				
			}

			recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoGridAdapter(this, columnWidth, this);
            
            if (layoutMode == 1)
            {
                // A 4.0 spacing decoration is added in grid mode only.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            
		    recyclerView.setAdapter(adapter);			
		}
		
		// The banner is loaded here on creation, and again whenever refreshAds runs.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdTypes.AdSize.BANNER);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	    // Balances the registerReceiver call in onCreate.
	    unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{		
		super.onBackPressed();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
        // Code 2 matches the wallpaper menu action; if permission is denied, nothing happens.
        if (requestCode == 2) 
        {
            // Request for external storage write permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // permission was granted by our explicit request
            	setAsWallpaper(pendingPosition);
            } 
        } 
        else 
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The adapter position set as the item id in onCreateContextMenu.
		int itemIndex = item.getItemId();
		if (itemIndex != -1)
		{
			switch(item.getGroupId())
			{
			case 1: // set as wallpaper
				if (wallpaperEnabled)
				{
					// Stored before any prompt, since a permission result arrives later in
					// onRequestPermissionsResult.
					pendingRequestCode = 2;
					pendingPosition = itemIndex;
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			        {
                        // If a rationale is due, OK in the dialog requests the permission and
                        // Cancel drops the action; otherwise the request is made directly.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) 
                                {
                                    if (which == DialogInterface.BUTTON_POSITIVE) 
                                    {
                                        ActivityCompat.requestPermissions(Gallery98555.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, listener)
                                            .setNegativeButton(android.R.string.cancel, listener)
                                            .create().show();
                        } 
                        else
                        {
                            // Show dialog to obtain permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
					}
					else
					{
						setAsWallpaper(itemIndex);
					}
				}
				break;
				
			case 2: // set picture as
				break;

			case 3: // share
				Intent sendIntent = null;
				if (shareEnabled)
				{
					sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
				
					String path = getPhotoAssetPath(itemIndex);
					if (path != "")
					{
						// The part after the authority is the asset path, e.g.
						// "/Gallery98555/gallery_0/a.jpg", which FileAssetProvider turns back into
						// an asset name by dropping the leading slash.
						Uri uri = Uri.parse("content://com.mivorio.dev337735.app650937" + ".provider.FileAssetProvider/" + path);
						sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
						sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}
					else
					{
						sendIntent = null;
					}
				}
				if (sendIntent != null)
				{
					startActivity(sendIntent);										
				}
				break;
				
			default:
				return super.onContextItemSelected(item);
			}		
		}
		else
		{
			return super.onContextItemSelected(item);
		}
		
		// Reached for every handled group, including one that does nothing, so the menu event
		// counts as consumed.
		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
