/*
 * Checks the gallery grid through Robolectric: openGrid waits until all six thumbnails are
 * decoded, then the tests look at the column layout, cell gaps, hidden ads, the cache on rebind, a
 * tap opening the viewer, and a task whose view was rebound.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static ImageView thumbnail(GridView grid, int cell) {
        return (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
    }

    static Gallery98555 openGrid() throws Exception {
        Gallery98555 gallery = Robolectric.buildActivity(Gallery98555.class).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        // Thumbnails decode on background tasks, so the grid is polled until the sixth cell has a
        // drawable.
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 6 && thumbnail(grid, 5).getDrawable() != null;
            }
        });
        return gallery;
    }

    @Test
    public void gridShowsEachPhotoThumbnailWithGapsAndNoAds() throws Exception {
        Gallery98555 gallery = openGrid();
        GridView grid = (GridView) gallery.findViewById(R.id.recycler);
        // 320 px wide: a third of the smaller side fits three times and a bit, so four columns of 80.
        assertEquals(4, grid.getNumColumns());
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertNotNull(thumbnail(grid, i).getDrawable());
            // A null tag means the task that decoded it set the drawable and cleared the tag.
            assertNull(thumbnail(grid, i).getTag());
            // The thumbnail is one column wide, which is also the size ThumbnailTask samples
            // toward.
            assertEquals(80, ((LinearLayout.LayoutParams) thumbnail(grid, i).getLayoutParams()).width);
        }
        // The right side of one cell plus the left side of its neighbour gives a 4 px gap.
        assertEquals(4, grid.getChildAt(0).getPaddingRight() + grid.getChildAt(1).getPaddingLeft());
        // loadBanner hides the ad layout when the screen takes no ads or no banner shows.
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());

        // Bound again, the cell gets its thumbnail from the cache at once.
        thumbnail(grid, 2).setImageDrawable(null);
        // Each cell keeps its ViewHolder in its tag, so the adapter can bind it again directly.
        gallery.adapter.onBindViewHolder((RecyclerView.ViewHolder) grid.getChildAt(2).getTag(), 2);
        assertNotNull(thumbnail(grid, 2).getDrawable());
        assertNull(thumbnail(grid, 2).getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery98555 gallery = openGrid();
        ((GridView) gallery.findViewById(R.id.recycler)).getChildAt(4).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery98555_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("index_position", -1));
        // Masked, as other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void thumbnailIsNotSetOnAViewNowWaitingForAnotherPath() throws Exception {
        Gallery98555 gallery = Robolectric.buildActivity(Gallery98555.class).setup().get();
        ImageView recycled = new ImageView(gallery);
        recycled.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        // The view now waits for another path, as if rebound after the task began.
        recycled.setTag("Gallery98555/gallery_0/white_betta.jpg");
        ThumbnailTask task = new ThumbnailTask(recycled, "Gallery98555/gallery_0/red_betta.jpg");
        task.execute();
        // get blocks until the background decode ends; a non-null result means it decoded and
        // cached.
        assertNotNull(task.get());
        // Idling the main looper runs onPostExecute, which must leave this view alone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
        assertEquals("Gallery98555/gallery_0/white_betta.jpg", recycled.getTag());
    }
}
