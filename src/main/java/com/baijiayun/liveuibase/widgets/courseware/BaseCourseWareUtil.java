/*
 * Decides from a path's ending whether the courseware view accepts a file, with a narrower check
 * for animated slides.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.text.TextUtils;

public class BaseCourseWareUtil {
  public static final String[] canPlayTypes = {"ppt", "doc", "pptx", "pdf", "docx", "png", "jpg", "jpeg", "webp", "bmp", "zip", "bjon"};

  public static boolean checkStaticFilePathValid(String uri) {
    if (TextUtils.isEmpty(uri) || !uri.contains(".")) {
      return false;
    }
    // Case-sensitive suffix match, so "a.PDF" fails. The dot check only requires a dot somewhere
    // in the path.
    for (String type : canPlayTypes) {
      if (uri.endsWith(type)) {
        return true;
      }
    }
    return false;
  }

  public static boolean checkAnimFilePathValid(String uri) {
    return !TextUtils.isEmpty(uri) && uri.contains(".") && (uri.endsWith("ppt") || uri.endsWith("pptx"));
  }
}
