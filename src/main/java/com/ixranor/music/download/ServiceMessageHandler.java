/*
 * Message callback for the service: what 1 reports completion to the progress listener, and any
 * other code calls the service's startTask. Returning false lets the Handler's own handleMessage
 * run as well.
 */
package com.ixranor.music.download;

import android.os.Handler;
import android.os.Message;

final class ServiceMessageHandler
    implements Handler.Callback
{

    ServiceMessageHandler(DownloadService downloadservice)
    {
        service = downloadservice;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        if(message.what == 1)
        {
            if(service.progressListener != null)
                service.progressListener.onFinished();
        } else
        {
            service.startTask();
        }
        return false;
    }

    final DownloadService service;
}
