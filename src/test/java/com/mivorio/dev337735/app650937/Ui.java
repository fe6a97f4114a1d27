package com.mivorio.dev337735.app650937;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** What a user does, and waits for, in the tests. */
final class Ui {
    /** Runs the main looper until background work (AsyncTask, Glide) has posted its result, a few seconds at most. */
    static void until(Callable<Boolean> done) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds. If done never turns true it returns
        // quietly, and the caller's asserts then fail.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more pass, so callbacks posted as done turned true are run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the context menu's entry with that title. */
    static void longPressAndChoose(View view, String title) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Clicks every entry with that title; with none, nothing happens and no error is
            // raised.
            if (title.equals(String.valueOf(items.getItemAtPosition(i)))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last hit the analytics stand-in logged, or "" for none. */
    static String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GoogleAnalytics");
        return hits.isEmpty() ? "" : hits.get(hits.size() - 1).msg;
    }

    static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // Closes the input only after reading it all; an exception while reading leaves it open.
        input.close();
        return bytes.toByteArray();
    }
}
