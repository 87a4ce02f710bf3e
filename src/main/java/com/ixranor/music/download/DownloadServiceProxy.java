/*
 * Gives callers a DownloadService that is reached by starting and binding it from the given
 * ContextWrapper. Until onServiceConnected takes the service from its DownloadBinder, remove,
 * retry, newTask, start, checkUnFinished and pause do nothing, and getMusicList returns null. The
 * listener setters store their listener and, once a service is present, hand it over adapted to
 * the service's own callback types. The connection callback applies both stored listeners again,
 * so listeners set before binding still reach the service. Call startAndBindService first and
 * unbindService when done.
 */
package com.ixranor.music.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;

public class DownloadServiceProxy {
    private ContextWrapper mContextWrapper = null;
    /**
     * Stays null until the binder connects.
     */
    private DownloadService mDownloadService = null;
    private ServiceConnectionListener mConnectionListener = null;
    /**
     * Kept so they can be applied again once the service connects.
     */
    private DownloadService.ProgressChangeListener mProgressChangeListener = null;
    private DownloadService.TaskChangeListener mTaskChangeListener = null;

    public interface ServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private ServiceConnection mDownloadConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Expects the binder to be a DownloadBinder; any other binder type throws
            // ClassCastException here.
            mDownloadService = ((DownloadBinder) service).service;

            if (mConnectionListener != null) {
                mConnectionListener.onServiceConnected();
            }

            // Applies listeners stored before the connection; a null listener reaches the service
            // as null.
            setProgressChangeListener(mProgressChangeListener);
            setTaskChangeListener(mTaskChangeListener);
        }

        // mDownloadService is left as it is here, so isConnected and the task methods keep using
        // the last service.
        public void onServiceDisconnected(ComponentName className) {
            if (mConnectionListener != null) {
                mConnectionListener.onServiceDisconnected();
            }
        }
    };

    public DownloadServiceProxy(ContextWrapper cw) {
        mContextWrapper = cw;
    }

    public void setConnectionListener(ServiceConnectionListener listener) {
        mConnectionListener = listener;
    }

    public void startAndBindService() {
        // Starting the service before binding keeps it running after unbind, and BIND_AUTO_CREATE
        // creates it if the start has not done so yet.
        mContextWrapper.startService(new Intent(mContextWrapper, DownloadService.class));
        mContextWrapper.bindService(new Intent(mContextWrapper, DownloadService.class),
                mDownloadConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        if (mDownloadConnection != null) {
            mContextWrapper.unbindService(mDownloadConnection);
        }
    }

    public boolean isConnected() {
        // mDownloadConnection is set only in its initializer, so the result depends on
        // mDownloadService alone.
        return mDownloadService != null && mDownloadConnection != null;
    }

    public void setProgressChangeListener(DownloadService.ProgressChangeListener mProgressChangeListener) {
        this.mProgressChangeListener = mProgressChangeListener;
        if (mDownloadService != null) {
            // setDialog receives the progress listener wrapped as a DownloadListener2, or null
            // when the listener is null.
            mDownloadService.setDialog(toDownloadListener(mProgressChangeListener));
        }
    }

    public void setTaskChangeListener(DownloadService.TaskChangeListener mTaskChangeListener) {
        this.mTaskChangeListener = mTaskChangeListener;
        if (mDownloadService != null) {
            // setProgressListener receives the task listener wrapped as a TaskCallback, not the
            // progress listener.
            mDownloadService.setProgressListener(toTaskCallback(mTaskChangeListener));
        }
    }

    public void remove(MusicDown mdown) {
        if (mDownloadService != null) {
            mDownloadService.removeTask(mdown);
        }
    }

    public void retry(MusicDown mdown) {
        if (mDownloadService != null) {
            mDownloadService.restoreTask(mdown);
        }
    }

    public void newTask(MusicDown mdown) {
        if (mDownloadService != null) {
            mDownloadService.enqueueTask(mdown);
        }
    }

    public void start() {
        if (mDownloadService != null) {
            // start and checkUnFinished both do nothing more than call reload.
            mDownloadService.reload();
        }
    }

    public void checkUnFinished() {
        if (mDownloadService != null) {
            mDownloadService.reload();
        }
    }

    public void pause(MusicDown mdown) {
        if (mDownloadService != null) {
            mDownloadService.cancelTask(mdown);
        }
    }

    public List<MusicDown> getMusicList() {
        // Returns the service's own tasks field, so changes made to it act on the service's list.
        return mDownloadService != null ? mDownloadService.tasks : null;
    }

    /**
     * As DownloadClient.removeTask: drops the task from the service's list only (the caller deletes
     * its record). removeTask would report the removal as a finished task and call back here.
     */
    public int deleteMusicDown(MusicDown mdown) {
        // Needs a bound service, because mDownloadService is used here without the null check the
        // other methods make. Returns 1 if the task was in the list, otherwise 0.
        return mDownloadService.tasks.remove(mdown) ? 1 : 0;
    }

    // 旧的进度监听接到服务的 DownloadListener2 上
    private static DownloadListener2 toDownloadListener(final DownloadService.ProgressChangeListener listener) {
        // A null listener maps to null, so the setter passes null on.
        if (listener == null) {
            return null;
        }
        return new DownloadListener2() {
            public void onDownloadChanged() {
                listener.onProgressChanged();
            }
        };
    }

    // 旧的任务监听接到服务的 TaskCallback 上：开始、完成(onProgress)、中断(onFinished)
    private static TaskCallback toTaskCallback(final DownloadService.TaskChangeListener listener) {
        if (listener == null) {
            return null;
        }
        return new TaskCallback() {
            public void onStarted() {
                listener.onNewTask();
            }

            public void onProgress() {
                listener.onTaskFinish();
            }

            public void onFinished() {
                listener.onTaskBreak();
            }
        };
    }

}
