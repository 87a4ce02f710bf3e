package com.ixranor.music.app.schoolarea.download.exception;

/**
 * Thrown when the file to download is already on disk with the full length; the message is its
 * path.
 */
public class FileIsExist extends Exception {
	private static final long serialVersionUID = 1L;

	public FileIsExist(String path) {
		super(path);
	}
}
