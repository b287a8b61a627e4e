package com.baijiayun.liveuibase.providers;

import androidx.core.content.FileProvider;

/** Shares homework files with other apps through content: URIs (paths in res/xml/homework_paths.xml). */
public class HomeworkProvider extends FileProvider {
}
