/*
 * Builds form rows from the JsonMap entries in the MyCustomDialog's formFields, and gathers the
 * entered values into the dialog's fieldValues array, one slot per position. A visible field gets
 * a title from reg_desc and an input whose keyboard depends on reg_code. The field coded
 * "captchar" also gets a send button wired to CaptchaClickListener. Hidden fields show nothing and
 * get a fixed value. Typed text reaches fieldValues through PhoneTextWatcher, which finds its slot
 * from the position tag set on the input.
 */
package com.ixranor.music.app.memberrights;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class CaptchaFormAdapter extends BaseAdapter {
    final MyCustomDialog dialog;
    private LayoutInflater inflater = null;

    public CaptchaFormAdapter(MyCustomDialog mycustomdialog) {
        super();
        dialog = mycustomdialog;
        inflater = LayoutInflater.from(mycustomdialog);
        // fieldValues is sized from formFields here, so formFields must be set before the adapter
        // is built. A list that grows afterwards has no slots for its new positions.
        mycustomdialog.fieldValues = new String[dialog.formFields
                .size()];
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return dialog.formFields.size();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        if (dialog.formFields == null) {
            return null;
        }
        // Returns null when there is no list; otherwise the entry, cast to JsonMap.
        return (JsonMap) dialog.formFields.get(position);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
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
        CaptchaViewHolder holder;
        View rowView;
        // A convertView is reused only when its tag is a CaptchaViewHolder; otherwise a new row is
        // inflated and its views are looked up once.
        boolean isHodler=(convertView != null)&&(convertView.getTag() instanceof CaptchaViewHolder);
        if (isHodler) {
            rowView = convertView;
            holder = (CaptchaViewHolder) rowView.getTag();
        } else {
            rowView = inflater.inflate(R.layout.list_item_captcha, null);
            holder = new CaptchaViewHolder(this);
            holder.input = (EditText) rowView
                    .findViewById(R.id.input_captcha);
            holder.title = (TextView) rowView
                    .findViewById(R.id.title_captcha);
            holder.button = (Button) rowView
                    .findViewById(R.id.sendButton_captcha);
            rowView.setTag(holder);
        }
        JsonMap jsonMap = (JsonMap) getItem(position);
        if (jsonMap.getBoolean("visible")) {
            holder.input.setVisibility(View.VISIBLE);
            // The codes "qq" and "phone" get a numeric keyboard; every other code gets plain text
            // input.
            if ("qq".equals(jsonMap.getString("reg_code"))
                    || "phone".equals(jsonMap.getString("reg_code"))) {
                holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.input.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(jsonMap.getString("reg_desc"));
            // Only a "captchar" field shows the send button. Any other field hides it, which also
            // clears a button left visible on a recycled row.
            if ("captchar".equals(jsonMap.getString("reg_code"))) {
                holder.button.setVisibility(View.VISIBLE);
                holder.button
                        .setOnClickListener(new CaptchaClickListener(this));
            }  else {
                holder.button.setVisibility(View.GONE);
            }
            // the row position is kept on the input so the watcher knows which field it edits
            holder.input.setTag(2131230733, Integer.valueOf(position));
            // The watcher reads the position tag only when text changes, so the tag set just above
            // already names this row.
            holder.input.addTextChangedListener(new PhoneTextWatcher(this,
                    holder));
        } else {
            holder.title.setVisibility(View.GONE);
            holder.button.setVisibility(View.GONE);
            holder.input.setVisibility(View.GONE);
            // A hidden field stores "2" without any input. For example, with three fields where
            // the middle one is hidden, fieldValues[1] becomes "2" once that row has been bound.
            dialog.fieldValues[position] = "2";
        }
        return rowView;
    }
}
