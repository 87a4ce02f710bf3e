/*
 * Turns two parallel lists, display names and file paths, into rows of a file-picker list, each
 * with a title and an icon. The four icons are decoded once in the constructor and shared by every
 * row. getView reuses a recycled row through the ViewHolder kept in its tag. A name of "b1" gives
 * a back-to-root row and "b2" a back-to-parent row. Any other name shows the file name with a
 * folder or file icon.
 */
package com.ixranor.music.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.R;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Bitmap fileIcon;
	private Bitmap folderIcon;
	private Bitmap parentIcon;
	private Bitmap rootIcon;
	/**
	 * names and paths are read at the same position, so paths needs at least as many entries as
	 * names, whose size is the row count.
	 */
	private List names;
	private List paths;
	
	public FileListAdapter(final Context context, final List names, final List paths) {
		super();
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.paths = paths;
		rootIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_root);
		parentIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_parent);
		folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_icon);
		fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.file_icon);
	}
	
	@Override
	public int getCount() {
		return names.size();
	}
	
	@Override
	public Object getItem(final int index) {
		return names.get(index);
	}
	
	@Override
	public long getItemId(final int id) {
		return id;
	}
	
	@Override
    public final View getView(final int position, View view, final ViewGroup parent) {
		Boolean isCreate;
		// A null view means there is no recycled row, so one is inflated and its holder stored as
		// the tag.
		if (view == null) {
            isCreate = true;
        } else {
        	isCreate = false;
        }
		ViewHolder holder = null;
        if (isCreate) {
        	holder = new ViewHolder(this, (byte)0);
            view = inflater.inflate(R.layout.filedialog_file_row, null);
            holder.title = (TextView)view.findViewById(R.id.filedialog_rowtext);
            holder.icon = (ImageView)view.findViewById(R.id.filedialog_rowimage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final File file = new File(paths.get(position).toString());
        if (names.get(position).toString().equals("b1")) {
            holder.title.setText("返回根目录..");
            holder.icon.setImageBitmap(rootIcon);
        } else if (names.get(position).toString().equals("b2")) {
            holder.title.setText("返回上一层..");
            holder.icon.setImageBitmap(parentIcon);
        } else {
            // The title comes from the path's last segment, not from names; a path that is not an
            // existing directory gets the file icon.
            holder.title.setText(file.getName());
            if (file.isDirectory()) {
                holder.icon.setImageBitmap(folderIcon);
            } else {
                holder.icon.setImageBitmap(fileIcon);
            }
        }
        return view;
	}
	
}
