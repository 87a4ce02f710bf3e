/*
 * Keeps the adapter's wrapped-name selection string and one item's checked flag in step with that
 * item's checkbox.
 */
package com.ixranor.music.app.player.adapter;

import android.widget.CompoundButton;

import com.ixranor.music.app.player.entity.DirectoryItem;

final class DirectoryCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DirectoryAdapter adapter;
  private final String name;
  private final DirectoryItem item;
  
  DirectoryCheckListener(DirectoryAdapter paramDirectoryAdapter, String paramString, DirectoryItem paramDirectoryItem)
  {
    adapter = paramDirectoryAdapter;
    name = paramString;
    item = paramDirectoryItem;
  }
  
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // The name is appended only when it is absent, so checking a box twice adds it once.
      if (adapter.selection.toString().indexOf("$" + name + "$") == -1) {
        adapter.selection += "$" + name + "$";
      }
      item.setChecked(true);
    }
    else
    {
      // replace removes every occurrence of the wrapped name.
      adapter.selection = adapter.selection.replace("$" + name + "$", "");
      item.setChecked(false);
    }
  }
}
