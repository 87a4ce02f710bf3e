/*
 * Toggles a MapBean's checked flag on click, adds or removes its id (read under key) in the shared
 * checkList, and swaps the checkbox drawable to match.
 */
package com.ixranor.music.listener;

import android.view.View;

import com.ixranor.music.R;
import com.ixranor.music.http.bean.MapBean;

import java.util.ArrayList;

public class MultiCheckItemListener implements View.OnClickListener{
	MapBean data;
	View checkView;
	ArrayList<String> checkList;
	String key;
	
	public MultiCheckItemListener(ArrayList<String> checkList,MapBean data,View checkView,String key) {
		super();
		this.data = data;
		this.checkView = checkView;
		this.checkList = checkList;
		this.key=key;
	}

	@Override
	public void onClick(View v) {
		String id = data.get(key);
		if(data.isChecked()){
			data.setChecked(false);				
			// remove drops one matching id and add does not skip duplicates, so the list stays
			// right only if flags and list start in sync.
			checkList.remove(id);
			checkView.setBackgroundResource(R.drawable.me_message_checkbox_unselect);
		}else{
			data.setChecked(true);
			checkList.add(id);
			checkView.setBackgroundResource(R.drawable.me_message_checkbox_select);
		}
	}

}
