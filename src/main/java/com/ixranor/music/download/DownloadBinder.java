/*
 * Local binder that hands the DownloadService instance itself to a client bound in the same
 * process.
 */
package com.ixranor.music.download;

import android.os.Binder;

public final class DownloadBinder extends Binder
{

    public DownloadBinder(DownloadService downloadservice)
    {
        service = downloadservice;
    }

    final DownloadService service;
}
