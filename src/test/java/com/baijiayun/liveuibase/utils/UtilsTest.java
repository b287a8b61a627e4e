/*
 * Pins the live-class helpers under Robolectric: time and date texts at each length branch,
 * homework names and file-type checks, opening a file through HomeworkProvider, the last
 * participant's number, and view measuring, capture and keyboard hiding.
 */
package com.baijiayun.liveuibase.utils;

import static com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareUtil.checkAnimFilePathValid;
import static com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareUtil.checkStaticFilePathValid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatsTimesAtEachBranch() {
        // 5 seconds prints bare while 45 prints as minutes and seconds; 3725 s is 1 h 2 min 5 s,
        // and the hour has no leading zero.
        assertEquals("5", Utils.formatTime(5));
        assertEquals("00:45", Utils.formatTime(45));
        assertEquals("01:05", Utils.formatTime(65));
        assertEquals("12:05", Utils.formatTime(725));
        assertEquals("1:02:05", Utils.formatTime(3725));
        // formatTimeByLong prints the magnitude, so -90 gives 1 min 30 s, and it does not wrap
        // hours at 24: 90000 s is 25 h.
        assertEquals("00:01:30", Utils.formatTimeByLong(-90));
        assertEquals("25:00:00", Utils.formatTimeByLong(90000));
        // The zone is set for the whole JVM, so later tests see GMT+8 too. 86400 s after the epoch
        // is 00:00 UTC on the next day, 08:00 at GMT+8, which shows the argument is in seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals("1970-01-02 08:00", Utils.formatDateAndTimeByLong(86400));
    }

    @Test
    public void namesHomeworkAndChecksFileTypes() {
        // The extension is cut from the name and the number follows in full-width parentheses; a
        // name that does not end with its extension gives the error text instead.
        assertEquals("notes（7）", Utils.getHomeworkFileName(new LPHomeworkModel("notes.pdf", ".pdf", "7")));
        assertEquals("文件名错误：（8）", Utils.getHomeworkFileName(new LPHomeworkModel("a", ".pdf", "8")));
        assertFalse(Utils.isImageFile(""));
        assertTrue(Utils.isImageFile(".jpeg"));
        // A bare extension without a dot and an empty path are rejected. pdf counts as static
        // only, ppt and pptx as animated, and txt is not static.
        assertFalse(checkStaticFilePathValid("ppt"));
        assertFalse(checkStaticFilePathValid(""));
        assertFalse(checkAnimFilePathValid(""));
        assertTrue(checkStaticFilePathValid("a.pdf") && !checkAnimFilePathValid("a.pdf"));
        assertTrue(checkAnimFilePathValid("a.ppt") && checkAnimFilePathValid("a.pptx"));
        assertFalse(checkStaticFilePathValid("a.txt"));
    }

    @Test
    public void opensFileThroughHomeworkProvider() throws Exception {
        // The file goes in the app's files folder, where the provider can reach it.
        File file = new File(app.getFilesDir(), "homework.txt");
        Files.write(file.toPath(), "answer".getBytes());
        Utils.openFileInSystem(app, file);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The chooser wraps the view intent, whose type comes from the .txt name.
        assertEquals("text/plain", view.getType());
        Uri uri = view.getData();
        assertEquals("content://org.example.plugins.homeworkProvider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading back through the content resolver proves the provider serves this file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals("answer".getBytes(), in.readAllBytes());
        }

        // A missing file starts no activity.
        Utils.openFileInSystem(app, new File(app.getFilesDir(), "missing.txt"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readsLastUserNumber() {
        LPSnippetPullResModel model = new LPSnippetPullResModel();
        // An empty participant list gives an empty string; otherwise the result is the number of
        // the last user added.
        assertEquals("", Utils.getLastUserNumber(model));
        model.userParticipatedList.add(new LPSnippetPullResModel.User("1"));
        model.userParticipatedList.add(new LPSnippetPullResModel.User("2"));
        assertEquals("2", Utils.getLastUserNumber(model));
    }

    @Test
    public void measuresCapturesAndHidesKeyboard() throws Exception {
        View view = new View(app);
        view.setMinimumWidth(30);
        view.setMinimumHeight(20);
        // A view that has not been laid out measures to its minimum size.
        assertArrayEquals(new int[] {30, 20}, Utils.unDisplayViewSize(view));

        view.layout(0, 0, 30, 20);
        File dir = Files.createTempDirectory("capture").toFile();
        Utils.saveViewCapture(view, dir.getPath());
        File[] files = dir.listFiles();
        // The fresh temp folder holds just the one capture, named with a run of digits.
        assertTrue(files[0].getName().matches("bjy_capture_\\d+\\.png"));
        byte[] head = Files.readAllBytes(files[0].toPath());
        // Bytes 1 to 3 of a PNG file's signature spell PNG.
        assertEquals("PNG", new String(head, 1, 3));

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
        Utils.hideSoftInput(view, null);
        // With a null second argument the keyboard stays shown, which this assertion pins.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
