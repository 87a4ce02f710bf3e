/*
 * Filter for the log folder that accepts files whose names start with error. or login., the two
 * prefixes LogUploadTask later matches with a date.
 */
package com.ixranor.music.app;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
	final MainGroup mainGroup;

	LogFileFilter(MainGroup mainGroup) {
		this.mainGroup = mainGroup;
	}

	@Override
	public final boolean accept(File file) {
		String filename = file.getName();
		return filename != null && filename.startsWith("error.") || filename.startsWith("login.");
	}
}
