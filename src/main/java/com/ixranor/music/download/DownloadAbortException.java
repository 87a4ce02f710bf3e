/*
 * Thrown to abort a download outright, as when free storage falls below the task's minimum.
 */
package com.ixranor.music.download;

public final class DownloadAbortException extends DownloadException
{

    public DownloadAbortException()
    {
    }

    public DownloadAbortException(String s)
    {
        super(s);
    }
}
