/*
 * Keeps the views of one download row, including three buttons whose visibility DownloadsAdapter
 * sets from the download's state.
 */
package com.ixranor.music.app.me;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder
{
  ImageView icon;
  TextView title;
  ProgressBar progressBar;
  TextView statusText;
  TextView sizeText;
  Button pauseButton;
  Button actionButton;
  Button deleteButton;
  final DownloadsAdapter adapter;

  DownloadViewHolder(DownloadsAdapter paramDownloadsAdapter)
  {
    this.adapter = paramDownloadsAdapter;
  }
}
