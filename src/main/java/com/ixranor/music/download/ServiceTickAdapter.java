/*
 * Forwards each poll tick to the service's dialog listener as onDownloadChanged, and does nothing
 * while none is set.
 */
package com.ixranor.music.download;

final class ServiceTickAdapter
    implements PollListener
{

    ServiceTickAdapter(DownloadService downloadservice)
    {
        service = downloadservice;
    }

    @Override
    public final void onPoll()
    {
        if(service.dialog != null)
            service.dialog.onDownloadChanged();
    }

    final DownloadService service;
}
