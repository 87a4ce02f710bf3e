package com.ixranor.music.app.schoolarea.fileutil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts any name containing the base name minus its last extension, e.g. "song.mp3" accepts
 * "song_2.tmp" and "song.mp3" itself.
 */
final class MergePartFilter implements FilenameFilter {
	private final String baseName;

	MergePartFilter(String baseName) {
		this.baseName = baseName;
	}

	public final boolean accept(File dir, String name) {
		int dot = baseName.lastIndexOf(".");
		return name.indexOf(dot >= 0 ? baseName.substring(0, dot) : baseName) >= 0;
	}
}
