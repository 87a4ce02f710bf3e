/*
 * Shows a friend-search dialog and passes the chosen criteria back to the owning FriendAdd screen.
 * The constructor inflates the layout, finds the views, and registers this object as the listener
 * for all three spinners and both buttons. It then shows the dialog through the supplied builder.
 * The sex, province and city choices are cached as the spinners report selections, and picking a
 * province rebuilds the city spinner from its matching resource. On search, "不限" choices are
 * blanked and sex is mapped to a code before the owner clears its results, takes the new arguments
 * and loads a page; the other button only dismisses.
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

public class FriendSearch implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	private FriendAdd context = null;
	private LinearLayout searchLayout = null;
	// nodes
	private EditText etNikeNameText = null;
	private Spinner sSexSpinner = null;
	private Spinner sProSpinner = null;
	private Spinner sCitySpinner = null;
	private EditText etMobileText = null;
	private Button btnCancelBtn = null;
	private Button btnSearchBtn = null;

	/**
	 * These stay empty until the matching spinner reports a selection, so an untouched spinner
	 * searches with "".
	 */
	private String sex = "";
	private String province = "";
	private String city = "";
	/**
	 * The padded province spinner's position indexes this array directly: position 0 (the inserted
	 * "不限" entry) maps to city_0_array, and position n maps to city_n_array. A province list whose
	 * padded length is more than 35 would index past the end.
	 */
	private int[] cityArr = new int[] { R.array.city_0_array,
			R.array.city_1_array, R.array.city_2_array, R.array.city_3_array,
			R.array.city_4_array, R.array.city_5_array, R.array.city_6_array,
			R.array.city_7_array, R.array.city_8_array, R.array.city_9_array,
			R.array.city_10_array, R.array.city_11_array,
			R.array.city_12_array, R.array.city_13_array,
			R.array.city_14_array, R.array.city_15_array,
			R.array.city_16_array, R.array.city_17_array,
			R.array.city_18_array, R.array.city_19_array,
			R.array.city_20_array, R.array.city_21_array,
			R.array.city_22_array, R.array.city_23_array,
			R.array.city_24_array, R.array.city_25_array,
			R.array.city_26_array, R.array.city_27_array,
			R.array.city_28_array, R.array.city_29_array,
			R.array.city_30_array, R.array.city_31_array,
			R.array.city_32_array, R.array.city_33_array,
			R.array.city_34_array };
	private AlertDialog alertDialog = null;

	public FriendSearch(FriendAdd context, AlertDialog.Builder builder) {
		this.context = context;
		searchLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.friend_search, null);
		initViews();
		initEvents();
		builder.setView(searchLayout);
		// builder.show() both creates and displays the dialog, and the instance is kept so show()
		// can redisplay it later.
		alertDialog = builder.show();
	}

	protected void initViews() {
		etNikeNameText = (EditText) searchLayout.findViewById(R.id.nike_name_text);
		sSexSpinner = (Spinner) searchLayout.findViewById(R.id.sex_spinner);
		sSexSpinner.setPrompt("请选择性别");
		ArrayAdapter<CharSequence> sexAdapter = ArrayAdapter.createFromResource(
				context, R.array.sex, android.R.layout.simple_spinner_item);
		sexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sSexSpinner.setAdapter(sexAdapter);

		sProSpinner = (Spinner) searchLayout.findViewById(R.id.pro_spinner);
		sProSpinner.setPrompt("请选择省份");
		// Prepends "不限" so that spinner position 0 means any province, which lines the positions
		// up with cityArr.
		String[] cityItemArr = insertDataToStringArray(R.array.pro_array, "不限");
		ArrayAdapter<String> proAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, cityItemArr);
		proAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sProSpinner.setAdapter(proAdapter);

		sCitySpinner = (Spinner) searchLayout.findViewById(R.id.city_spinner);
		sCitySpinner.setPrompt("请选择城市");

		etMobileText = (EditText) searchLayout.findViewById(R.id.mobile_text);

		btnSearchBtn = (Button) searchLayout.findViewById(R.id.search_btn);
		btnCancelBtn = (Button) searchLayout.findViewById(R.id.cancel_btn);

	}

	protected void initEvents() {
		sSexSpinner.setOnItemSelectedListener(this);
		sProSpinner.setOnItemSelectedListener(this);
		sCitySpinner.setOnItemSelectedListener(this);
		btnSearchBtn.setOnClickListener(this);
		btnCancelBtn.setOnClickListener(this);
	}

	public void show() {
		if (alertDialog != null) {
			alertDialog.show();
		}
	}

	/**
	 * Loads the string-array resource whose id is passed as view and returns a copy one slot
	 * longer, with item at index 0. For example, a resource ["A","B"] with "不限" gives
	 * ["不限","A","B"].
	 */
	private String[] insertDataToStringArray(int view, String item) {
		String[] cityItemArr = context.getResources().getStringArray(view);
		String[] newCityItemArr = new String[cityItemArr.length + 1];
		newCityItemArr[0] = item;
		for (int i = 0; i < cityItemArr.length; i++) {
			newCityItemArr[i + 1] = cityItemArr[i];
		}
		return newCityItemArr;
	}

	/**
	 * One handler serves all three spinners and tells them apart by the identity of parent; any
	 * other source is treated as the city spinner.
	 */
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (parent == sSexSpinner) {
			sex = (String) sSexSpinner.getSelectedItem();
		} else if (parent == sProSpinner) {
			province = (String) sProSpinner.getSelectedItem();
			// Choosing a province replaces the city adapter, so the city list always belongs to
			// the current province.
			String[] cityItemArr = context.getResources().getStringArray(
					cityArr[position]);
			// For the "不限" province, city_0_array is used unpadded; every other province gets a
			// leading "不限" city.
			if (position != 0) {
				cityItemArr = insertDataToStringArray(cityArr[position], "不限");
			}
			ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_item, cityItemArr);
			cityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sCitySpinner.setAdapter(cityAdapter);
		} else {
			city = (String) sCitySpinner.getSelectedItem();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Only the search button runs a search; any other click, including cancel, just closes the
	 * dialog.
	 */
	public void onClick(View v) {
		if (v == btnSearchBtn) {
			String nikeName = etNikeNameText.getText().toString();
			String phone = etMobileText.getText().toString();
			// The cached fields are overwritten here, so a later search without reselecting also
			// sends "".
			if ("不限".equals(province))
				province = "";
			if ("不限".equals(city))
				city = "";

			String sexCode;
			// Sex "男" becomes "1", "女" becomes "2", and anything else, including no selection,
			// becomes "".
			if ("男".equals(sex))
				sexCode = String.valueOf(1);
			else if ("女".equals(sex))
				sexCode = String.valueOf(2);
			else
				sexCode = "";

			alertDialog.dismiss();
			// Results are cleared before the new arguments are set, so loadNextPage fetches the
			// first page of the new search. The nickname is trimmed, but the phone number is not.
			context.clearResults();
			context.setSearchArgs(nikeName.trim(), province, city, phone, sexCode);
			context.loadNextPage();
		}else{
			alertDialog.dismiss();
		}
	}
}
