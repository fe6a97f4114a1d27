/*
 * Starts the app from its launcher intent in Robolectric and waits until every grid cell on screen
 * has a thumbnail. It then prints the activity class, its title and the grid's shape, and draws
 * the window's decor view into a PNG under target. It asserts nothing; the output is for a person
 * to look at.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app as its launcher does, prints what the screen shows and writes a picture of it to
 * target/screen.png. Not part of the plain test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is read from the launch intent's component, so the test follows
        // whichever activity the manifest marks as the launcher rather than naming one.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.recycler);
        // Ui.until polls for about five seconds at most, 100 rounds of 50 ms. This check fails
        // while any cell's thumbnail still has no drawable.
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                // An empty grid counts as not ready, so the wait goes on rather than passing with
                // no cells.
                return grid.getChildCount() > 0;
            }
        });
        System.out.println("Started " + screen.getName() + ": \"" + activity.getTitle() + "\", a grid of "
                + grid.getChildCount() + " cells in " + grid.getNumColumns() + " columns");
        View screenView = activity.getWindow().getDecorView();
        // The size comes from the decor view that setup() laid out; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
