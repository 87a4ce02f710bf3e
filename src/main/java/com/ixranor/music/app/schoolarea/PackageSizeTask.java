/*
 * Sums the bytes already downloaded for every package in PackageDownload.packages, saves the total
 * on PackageDownload and formats it as megabytes. The text goes to SchoolArea's handler under the
 * key "areadyDownSize", which SizeUpdateHandler reads.
 */
package com.ixranor.music.app.schoolarea;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class PackageSizeTask extends AsyncTask<Object, Object, Object> {

    long totalSize = 0;

    final PackageDownload download;
    
    public PackageSizeTask(PackageDownload download) {
        this.download = download;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        if (PackageDownload.packages != null) {
            for (DownloadTask item : (List<DownloadTask>) PackageDownload.packages) {
                // Parts are looked up by the file name after the URL's last slash.
                totalSize += FileUtil.getPartsSize(StoragePaths.appDownloadDir,
                        item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
            }
        }

        download.saveDownloadSize(totalSize);
        String downSize = "";
        if (totalSize == 0) {
            downSize = "0MB";
        } else {
            // 1572864 bytes gives 1.5, which is scaled down to "1.500", padded to "1.500000" and
            // cut two digits after the point to "1.50 MB".
            downSize = new BigDecimal(String.valueOf(totalSize / 1024f / 1024f))
                    .setScale(3, RoundingMode.DOWN).toPlainString();
            downSize = downSize + "000";
            downSize = downSize.substring(0, downSize.indexOf(".") + 3)
                    + " MB";
        }
        
        return downSize;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final String downSize = (String) result;

        super.onPostExecute(downSize);
        
        // Nothing is sent when there is no SchoolArea instance, or when the new total is below
        // PackageDownload's downloaded size.
        if ((SchoolArea.instance != null) && (totalSize >= download.getDownloadedSize())) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("areadyDownSize", downSize);
            msg.setData(data);
            SchoolArea.instance.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The sum starts from zero before doInBackground adds to it.
        totalSize = 0;
    }
}
