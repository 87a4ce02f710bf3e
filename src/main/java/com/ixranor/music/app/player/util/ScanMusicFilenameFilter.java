package com.ixranor.music.app.player.util;

import java.io.File;
import java.io.FilenameFilter;

public class ScanMusicFilenameFilter implements FilenameFilter{

	/**
	 * Matched case-sensitively, so each extension is listed in both cases.
	 */
	private static final String suffixs = ".MP3.WMA.AAC.M4A.mp3.wma.aac.m4a";
	@Override
	public boolean accept(File dir, String filename) {
		// Accepts a file when "." plus the suffix from Common.getSuffix appears in the suffix
		// list.
		return suffixs.contains("."+Common.getSuffix(filename));
	}

}
