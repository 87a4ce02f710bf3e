/*
 * Install result callback for OpenFileClickListener: success sets the client's download progress
 * text to install_success, and failure leaves the screen unchanged.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;

final class OpenFileCallback implements TaskCallback {

    final OpenFileClickListener parent;

    OpenFileCallback(OpenFileClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        parent.client.downloadProgress.setText(parent.client.getResources().getString(R.string.install_success));
    }

    @Override
    public void onFailure() {
    }
}
