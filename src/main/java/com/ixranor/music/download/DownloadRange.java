/*
 * Byte offsets for a resumed request; DownloadTask turns start into an open-ended Range header,
 * bytes=start-.
 */
package com.ixranor.music.download;

final class DownloadRange
{

    public DownloadRange(DownloadService downloadservice, long start, long end)
    {
        service = downloadservice;
        this.start = start;
        this.end = end;
    }

    final DownloadService service;
    long start;
    long end;
}
