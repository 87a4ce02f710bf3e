/*
 * Shows a dialog's entries as a list of single-line text rows. Entries come from the dataList of
 * the BookedCustomDialog the adapter is built with. Each entry is read as a Map of String to
 * String, and only its "text" value is displayed. Rows are recycled through a TextHolder kept as
 * the view's tag, so a reused row skips inflation and view lookup.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.music.R;

import java.util.Map;

final class BookedDialogAdapter extends BaseAdapter {
    final BookedCustomDialog dialog;
    private LayoutInflater inflater = null;

    public BookedDialogAdapter(
            BookedCustomDialog bookedcustomdialog) {
        super();
        dialog = bookedcustomdialog;
        // The dialog itself is passed as the Context, so rows are inflated with the dialog's
        // resources and theme.
        inflater = LayoutInflater.from(bookedcustomdialog);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return dialog.dataList.size();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        // A dialog without a list yields null; otherwise the raw entry at the position is
        // returned.
        if (dialog.dataList == null) {
            return null;
        }
        return dialog.dataList.get(position);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        TextHolder holder;
        View rowView;
        // A view is reused only when its tag is a TextHolder; a null view, or one tagged
        // otherwise, gets a freshly inflated row.
        boolean isHodler=(convertView != null)&&(convertView.getTag() instanceof TextHolder);
        if (isHodler) {
            rowView = convertView;
            holder = (TextHolder) rowView.getTag();
        } else {
            rowView = inflater.inflate(R.layout.list_item_bookedpacket_dialog,
                    null);
            holder = new TextHolder(this);
            holder.text = (TextView) rowView.findViewById(R.id.packetNext);
            rowView.setTag(holder);
        }
        // Only the entry's "text" value is shown; any other keys in the map are ignored.
        holder.text.setText(((Map<String, String>) dialog.dataList.get(position))
                .get("text"));
        return rowView;
    }
}
