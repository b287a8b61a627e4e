/*
 * Groups stateless static helpers used by the live UI. They hide the keyboard, measure a view,
 * find the last participant, save a view snapshot as PNG, format durations and dates, derive
 * homework display names, open a file in an external viewer and test image extensions. The
 * duration formatters share fillZeroToSize_2 for two-digit padding.
 */
package com.baijiayun.liveuibase.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.liveuibase.providers.HomeworkProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

  /**
   * Returns without effect on a null context, and hides the keyboard only while the input method
   * is active. The view supplies the window token, so it must be non-null.
   */
  public static void hideSoftInput(View view, Context context) {
    if (context == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive()) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Measuring with UNSPECIFIED specs gives the view's natural size, even if it was never laid out.
   * The call also replaces the view's current measured width and height.
   */
  public static int[] unDisplayViewSize(View view) {
    int[] size = new int[2];
    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(width, height);
    size[0] = view.getMeasuredWidth();
    size[1] = view.getMeasuredHeight();
    return size;
  }

  /**
   * Returns the number of the last entry in the participant list, or "" when the list is empty.
   */
  public static String getLastUserNumber(LPSnippetPullResModel resModel) {
    if (resModel.userParticipatedList.size() > 0) {
      return resModel.userParticipatedList.get(resModel.userParticipatedList.size() - 1).getNumber();
    }

    return "";
  }

  /**
   * The bitmap matches the view's current size, so the view must already be laid out with non-zero
   * dimensions. RGB_565 drops transparency. PNG is lossless, so the quality value 80 has no
   * effect. Write errors are only printed and nothing is returned.
   */
  public static void saveViewCapture(View v, String location) {
    Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    v.draw(canvas);
    String fileName = "bjy_capture_" + System.currentTimeMillis() + ".png";
    File file = new File(location, fileName);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
      fos.flush();
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Times under 10 s give bare seconds. 5 gives "5", 45 gives "00:45", 65 gives "01:05", and
   * 3725 gives "1:02:05".
   */
  public static String formatTime(int time) {
    // Negative values also take this branch, so -5 gives "-5".
    if (time < 10) {
      return String.valueOf(time);
    } else if (time < 60) {
      return "00:" + time;
    } else if (time < 60 * 60) {
      // For 125: minute is 2 and the remainder is 5, giving "02:05".
      int minute = time / 60;
      if (minute < 10) {
        return "0" + minute + ":" + fillZeroToSize_2(time % 60);
      } else {
        return minute + ":" + fillZeroToSize_2(time % 60);
      }
    } else {
      // Hours are not padded. 36000 gives hour 10 and remainder 0, so "10:00:00".
      int hour = time / (60 * 60);
      time = time % (60 * 60);
      return hour + ":" + fillZeroToSize_2(time / 60) + ":" + fillZeroToSize_2(time % 60);
    }
  }

  /**
   * The sign is dropped first, so -65 gives "00:01:05". Hours are not capped: 360000 gives
   * "100:00:00".
   */
  public static String formatTimeByLong(long time) {
    time = Math.abs(time);
    long second = time % 60;
    long minute = time % 3600 / 60;
    long hour = time / 3600;
    return fillZeroToSize_2(hour) + ":" + fillZeroToSize_2(minute) + ":" + fillZeroToSize_2(second);
  }

  /**
   * The argument is in seconds, so it is scaled to milliseconds. The result uses the device's
   * default time zone and locale.
   */
  public static String formatDateAndTimeByLong(long seconds) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    return formatter.format(new Date(seconds * 1000));
  }

  private static String fillZeroToSize_2(long value) {
    if (value < 10) {
      return "0" + value;
    } else {
      return String.valueOf(value);
    }
  }

  /**
   * 根据作业返回显示名称
   */
  public static String getHomeworkFileName(LPHomeworkModel lpHomeworkModel) {
    // Strips as many trailing characters as fext is long and appends the id in full-width
    // parentheses. With a four-character fext, "report.pdf" becomes "report（id）". A name shorter
    // than fext yields an error label instead.
    String name = lpHomeworkModel.getName();

    if (name.length() < lpHomeworkModel.getFext().length()) {
      return "文件名错误：（" + lpHomeworkModel.getHomeworkId() + "）";
    }

    return name.substring(0, name.length() - lpHomeworkModel.getFext().length()) + "（" + lpHomeworkModel.getHomeworkId() + "）";
  }

  /*在系统中开启文件*/
  public static void openFileInSystem(Context context, File file) {
    // A null or missing file does nothing.
    if (file != null && file.exists()) {
      // setAction below replaces GET_CONTENT, so the chooser offers viewers. NEW_TASK lets a
      // non-activity context start it.
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri uri;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String authority = context.getApplicationInfo().processName + ".homeworkProvider";
        uri = HomeworkProvider.getUriForFile(context, authority, file);
      } else {
        uri = Uri.fromFile(file);
      }
      String fext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
      String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fext);
      intent.setDataAndType(uri, type != null ? type : "*/*");
      try {
        // If no app can view the file, the exception is printed and nothing else happens.
        context.startActivity(Intent.createChooser(intent, "选择浏览工具"));
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }

  }

  /*是否是图片文件*/
  public static boolean isImageFile(String fext) {
    // Plain case-sensitive suffix tests, so "PNG" and "webp" return false, while any text ending
    // in "jpg" returns true.
    if (TextUtils.isEmpty(fext)) {
      return false;
    }
    return fext.endsWith("png") || fext.endsWith("jpg") || fext.endsWith("jpeg")
        || fext.endsWith("bmp");
  }
}
