package com.ixranor.music.app.schoolarea.download.exception;

/**
 * An unchecked download failure; CallbackDispatcher does not pass it on to the listener.
 */
public class DownloadRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
