/*
 * Builds and shows the friend search dialog for FriendAdd, with a name field, gender, province and
 * city spinners, a remark field and two buttons. The onItemSelected method caches spinner
 * selections in the gender, province and city fields. Choosing a province rebuilds the city
 * spinner from the matching array. Confirm turns the cached choices into search arguments, clears
 * the activity's old results and starts loading the first page, while the other button only
 * dismisses.
 */
package com.ixranor.music.app.friend;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixranor.music.R;

public final class FriendAddDialog implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private FriendAdd activity = null;
	private LinearLayout dialogView = null;
	private EditText nameEdit = null;
	private Spinner genderSpinner = null;
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private EditText remarkEdit = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	private String gender = "";
	private String province = "";
	private String city = "";
	// city array resource for each province position, index 0 being "no limit"
	private int[] cityArrayIds = new int[]{2131099660, 2131099661, 2131099662, 2131099663, 2131099664, 2131099665,
			2131099666, 2131099667, 2131099668, 2131099669, 2131099670, 2131099671, 2131099672, 2131099673,
			2131099674, 2131099675, 2131099676, 2131099677, 2131099678, 2131099679, 2131099680, 2131099681,
			2131099682, 2131099683, 2131099684, 2131099685, 2131099686, 2131099687, 2131099688, 2131099689,
			2131099690, 2131099691, 2131099692, 2131099693, 2131099694};

	private AlertDialog dialog = null;

	public FriendAddDialog(FriendAdd activity,
			AlertDialog.Builder builder) {

		this.activity  = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		dialogView = (LinearLayout) inflater
				.inflate(R.layout.friend_add_dialog, null);

		nameEdit = (EditText) dialogView.findViewById(R.id.friend_add_name);
		genderSpinner = (Spinner) dialogView.findViewById(R.id.friend_add_gender);
		genderSpinner.setPrompt("请选择性别");
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
				this.activity, R.array.gender,
				android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(adapter1);

		provinceSpinner = (Spinner) dialogView
				.findViewById(R.id.friend_add_province);
		provinceSpinner.setPrompt("请选择省份");
		// The province list gets a leading "不限" (no limit) entry, so spinner position p maps to
		// resource entry p-1 and position 0 means no filter. The resource may hold at most 34
		// entries, because positions index the 35-entry cityArrayIds.
		String provinces[] = buildOptions(R.array.province_city, "不限");
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				this.activity, android.R.layout.simple_spinner_item, provinces);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter2);

		citySpinner = (Spinner) dialogView.findViewById(R.id.friend_add_city);
		citySpinner.setPrompt("请选择城市");
		remarkEdit = (EditText) dialogView.findViewById(R.id.friend_add_remark);
		confirmButton = (Button) dialogView.findViewById(R.id.view_friend_add_confirm);
		cancelButton = (Button) dialogView.findViewById(R.id.view_friend_add_cancel);

		genderSpinner.setOnItemSelectedListener(this);
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		builder.setView(dialogView);
		// builder.show() creates and displays the dialog right away, so constructing this object
		// is enough to show it; showDialog only re-shows it later.
		dialog = builder.show();
	}
	
	/**
	 * Returns a new array with firstName put in front of the resource entries, e.g. entries A, B
	 * become firstName, A, B.
	 */
	private String[] buildOptions(int resId, String firstName) {
		String[] setCitys = activity.getResources().getStringArray(resId);
		String citys[] = new String[setCitys.length + 1];
		citys[0] = firstName;
		for (int i = 0; i < setCitys.length; i++) {
			citys[i + 1] = setCitys[i];
		}
		return citys;
	}
	
	public final void showDialog(){
		if(dialog!=null){
			dialog.show();
		}
	}

	@Override
	public final void onClick(View v) {
		if(v==confirmButton){
			String name = nameEdit.getText().toString();
			String remark = remarkEdit.getText().toString();
			
			// The "不限" placeholder is stored as an empty string so the search sends no province or
			// city filter.
			if("不限".equals(province)){
				province = "";
			}
			if("不限".equals(city)){
				city = "";
			}
			
			// Gender labels map to codes: "男" to 1, "女" to 2, and anything else, including the
			// initial empty value, to an empty code.
			String genderCode;
			if ("男".equals(gender)) {
				genderCode = "1";
			} else if ("女".equals(gender)) {
				genderCode = "2";
			} else {
				genderCode = "";
			}
			dialog.dismiss();
			// Old results are cleared and the new arguments set before loadNextPage, so the next
			// page requested belongs to the new search.
			activity.clearResults();
			activity.setSearchArgs(name.trim(), province, city, remark, genderCode);
			activity.loadNextPage();
		}else {
			dialog.dismiss();
		}

	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		if (parent == genderSpinner) {
			gender = (String) genderSpinner.getSelectedItem();
		} else if (parent == provinceSpinner) {
			province = (String) provinceSpinner.getSelectedItem();

			// For position 0 the city spinner shows the array as is, and for any other province it
			// gets a leading "不限" entry. Example: picking the province at position 3 loads
			// cityArrayIds[3] and lists "不限" followed by that array's cities.
			String cities[] = activity.getResources().getStringArray(
					cityArrayIds[position]);
			String citys[] = cities;
			if(position!=0){
				citys = buildOptions(cityArrayIds[position], "不限");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, citys);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The city field changes only when the city spinner itself reports a selection through
			// the else branch below.
			citySpinner.setAdapter(adapter);
		} else {
			city = (String) citySpinner.getSelectedItem();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

}
