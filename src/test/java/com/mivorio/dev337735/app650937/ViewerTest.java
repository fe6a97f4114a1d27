/*
 * Drives the photo viewer activity, Gallery98555_Content, through Robolectric. The tests cover
 * opening at the index given in the intent extra, toggling captions from the options menu across
 * activity recreation, and paging with synthetic horizontal swipes. viewerAt and page are shared
 * helpers that WallpaperTest also calls. page reaches into the viewer's adapter for the fragment
 * held at a position, so the checks read the real page views rather than a copy.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so the pager already
     * holds its pages when the controller returns.
     */
    static ActivityController<Gallery98555_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery98555_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery98555_Content.class, intent).setup();
    }

    /**
     * Only positions the pager has instantiated have a view here; the ViewPager in stubs keeps
     * just the current page and one on each side.
     */
    static View page(Gallery98555_Content viewer, int position) {
        return viewer.adapter.fragments.get(position).get().getView();
    }

    private static int captionVisibility(Gallery98555_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.photo_caption).getVisibility();
    }

    /**
     * Sends a down, a midway move and an up, 20 ms apart at y=200. The move is 100 px from the
     * start, past the touch slop, and the up decides the page: ending left of the start (250 to
     * 50) goes forward, ending right (50 to 250) goes back.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleCaptionAndPicture() throws Exception {
        Gallery98555_Content viewer = viewerAt(3).get();
        assertEquals(3, viewer.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeId());
        View page = page(viewer, 3);
        assertEquals("Orange Betta", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("An orange plakat in a planted tank.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        // Glide decodes JPEGs as RGB_565 unless the app's GlideConfiguration asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
        // A negative index still opens the viewer, on the first photo.
        assertEquals(0, viewerAt(-1).get().pager.getCurrentItem());
    }

    @Test
    public void captionToggleReachesEveryLivePageAndSurvivesRecreationWithThePageShown() throws Exception {
        ActivityController<Gallery98555_Content> controller = viewerAt(3);
        // A single click hides the caption on every live page: 2, 3 and 4 around the starting
        // photo.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int position = 2; position <= 4; position++) {
            assertEquals(View.INVISIBLE, captionVisibility(controller.get(), position));
        }
        // Swiping back to page 2 before recreating means the restored viewer has to return to 2,
        // not to the intent's index 3.
        swipe(controller.get().pager, 50, 250);
        controller.recreate();
        // Runs the main looper so that work posted during recreation has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery98555_Content viewer = controller.get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View shown = page(viewer, 2);
        // A left of 0 shows that page 2 really sits in the visible slot, not only that the pager's
        // index says 2.
        assertEquals(0, shown.getLeft());
        assertEquals("Green Betta", ((TextView) shown.findViewById(R.id.photo_title)).getText().toString());
        // After recreation the live pages are 1 to 3, and the hidden captions must carry over to
        // each of them.
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.INVISIBLE, captionVisibility(viewer, position));
        }
        // A second click turns captions back on; checking 1 and 3 shows the neighbours follow too,
        // not only the shown page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 3));
    }

    @Test
    public void swipingPagesThroughThePhotosAndUpReturnsToTheGrid() throws Exception {
        Gallery98555_Content viewer = viewerAt(0).get();
        // Going from 250 to 50 is a leftward swipe, so the pager moves forward one page.
        swipe(viewer.pager, 250, 50);
        assertEquals(1, viewer.pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        View shown = page(viewer, 1);
        assertEquals(0, shown.getLeft());
        assertEquals("Blue Betta", ((TextView) shown.findViewById(R.id.photo_title)).getText().toString());
        swipe(viewer.pager, 50, 250);
        assertEquals(0, viewer.pager.getCurrentItem());

        // Up (android.R.id.home) has to start the grid activity and finish the viewer, not just
        // pop back.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery98555.class.getName(), started.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
