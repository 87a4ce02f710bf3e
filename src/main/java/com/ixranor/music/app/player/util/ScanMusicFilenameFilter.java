package com.ixranor.music.app.player.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class ScanMusicFilenameFilter implements FilenameFilter{

	/**
	 * Matched case-insensitively against whole entries; each extension is listed in both cases.
	 */
	private static final String suffixs = ".MP3.WMA.AAC.M4A.mp3.wma.aac.m4a";
	@Override
	public boolean accept(File dir, String filename) {
		// Accepts a file when the suffix from Common.getSuffix equals a whole entry in the suffix
		// list, ignoring case.
		String suffix = "." + Common.getSuffix(filename) + ".";
		return (suffixs + ".").toLowerCase(Locale.ROOT).contains(suffix.toLowerCase(Locale.ROOT));
	}

}
