/*
 * Checked base exception for download failures, with or without a message; DownloadAbortException
 * extends it.
 */
package com.ixranor.music.download;

public class DownloadException extends Exception
{

	public DownloadException() {
	}

	public DownloadException(String s)
    {
        super(s);
        
    }
}
