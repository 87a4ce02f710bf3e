/*
 * Caches the child views of one package row so PackageListAdapter searches for them only when a
 * cell is inflated.
 */
package com.ixranor.music.app.memberrights;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PackageViewHolder {
    final PackageListAdapter adapter;
    LinearLayout container;
    ImageView icon;
    TextView name;
    TextView type;
    TextView description;
    Button button;

    private PackageViewHolder(PackageListAdapter packagelistadapter) {
        this.adapter = packagelistadapter;
    }

    PackageViewHolder(PackageListAdapter packagelistadapter, byte byte0) {
        this(packagelistadapter);
    }
}
