/*
 * Accepts a path only when it is a readable directory whose listing is non-null and non-empty.
 */
package com.ixranor.music.app.player.util;

import java.io.File;
import java.io.FileFilter;

public class ScanMusicFilterFile implements FileFilter{

	@Override
	public boolean accept(File pathname) {
		//大于0，可读，是目录
		if(pathname.isDirectory() && pathname.canRead() && pathname.list()!=null && pathname.list().length>0 ){
			return true;
		}
		return false;
	}

}
