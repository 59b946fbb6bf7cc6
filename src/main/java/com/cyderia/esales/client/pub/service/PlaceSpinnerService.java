/*
 * Reads the place table to fill cascading province, city and county spinners, and turns a stored
 * place code back into its name. Each query opens a new CodeTableDaoImpl on the table's file, so
 * nothing is cached between calls. A city list needs the chosen province code, and a county list
 * needs the chosen city code.
 */
package com.cyderia.esales.client.pub.service;

import android.content.Context;
import android.widget.Spinner;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.code.CodeTableDaoImpl;
import com.cyderia.esales.client.view.ItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Province/city/county pick lists from the place table t_place (Env.DB_PATH + "t_place.sqlite";
 * columns place_code, place_name, place_type "01" province, "02" city, "03" county, and
 * up_place_code, the code of the place it lies in).
 */
public class PlaceSpinnerService {

	private static final String PLACE_DB_NAME = "t_place.sqlite";

	private Context context;

	public PlaceSpinnerService(Context context) {
		this.context = context;
	}

	private List<Map<String, String>> query(String sql, String... args) {
		return new CodeTableDaoImpl(context, Env.DB_PATH + PLACE_DB_NAME).query2MapList(sql, args);
	}

	/**
	 * Fills the spinner with the places of a level: every province, or the cities/counties in
	 * parentCode (none when parentCode is null), after a "请选择..." item with key "".
	 */
	public void setSpinnerContent(Spinner spinner, String level, String parentCode) {
		List<ItemView> items = new ArrayList<ItemView>();
		// The leading item keeps spinner position 0 for "no choice", so the first real place sits
		// at position 1.
		ItemView choice = new ItemView();
		choice.setKey("");
		choice.setValue(ArrayAdapter.OPTION_TEXT);
		items.add(choice);
		List<Map<String, String>> rows = null;
		// For a province the parent is ignored. For any other level a null parent leaves only the
		// leading item, so there is no county list before a city is chosen.
		if ("01".equals(level)) {
			rows = query("select place_code, place_name from t_place where place_type=? order by place_code", level);
		} else if (parentCode != null) {
			rows = query("select place_code, place_name from t_place where place_type=? and up_place_code=? order by place_code",
					level, parentCode);
		}
		if (rows != null) {
			for (Map<String, String> row : rows) {
				ItemView item = new ItemView();
				item.setKey(row.get("place_code"));
				item.setValue(row.get("place_name"));
				items.add(item);
			}
		}
		spinner.setAdapter(new ArrayAdapter<ItemView>(context, R.layout.simple_spinner_item, items));
	}

	/** The name of the place code of a level (in parent, unless it is a province); "" if none. */
	public String findPlaceFullName(String level, String code, String parent) {
		List<Map<String, String>> rows;
		// A null or empty parent drops the up_place_code filter, so a code shared by two parents
		// returns whichever row comes first.
		if ("01".equals(level) || parent == null || parent.length() == 0) {
			rows = query("select place_name from t_place where place_type=? and place_code=?", level, code);
		} else {
			rows = query("select place_name from t_place where place_type=? and place_code=? and up_place_code=?", level,
					code, parent);
		}
		return rows == null || rows.isEmpty() ? "" : rows.get(0).get("place_name");
	}
}
