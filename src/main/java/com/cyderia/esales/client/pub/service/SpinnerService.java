/*
 * Reads the codes of one code_type from the code table and turns each row into an ItemView, which
 * is either returned as a list or set on a spinner through setItems. setItems checks the public
 * hasChoice flag at the moment it runs, so set the flag before filling a spinner. Lookups by code
 * return the code_name, or "" when nothing matches. getReverseCode picks one side of a two-sided
 * reverse_code according to sex.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Pick lists from the code table t_code (Env.DB_PATH + "t_code.sqlite"; columns code_type, code,
 * code_name, reserve, reverse_code). Spinners get ItemViews (key = code, value = code_name),
 * led by a "请选择..." item with key "" while hasChoice is true.
 */
public class SpinnerService {

	private static final String CODE_DB_NAME = "t_code.sqlite";

	/** The code type whose names findValueByKey returns (its one caller, the visit content). */
	private static final String VISIT_CONTENT = "visitcontent";

	/**
	 * Read on each setItems call. When it is false the spinner holds codes only, so position 0 is
	 * the first code.
	 */
	public boolean hasChoice = true;

	private Context context;

	public SpinnerService(Context context) {
		this.context = context;
	}

	private List<Map<String, String>> query(String sql, String... args) {
		return new CodeTableDaoImpl(context, Env.DB_PATH + CODE_DB_NAME).query2MapList(sql, args);
	}

	private List<ItemView> toItems(List<Map<String, String>> rows) {
		List<ItemView> items = new ArrayList<ItemView>();
		if (rows != null) {
			for (Map<String, String> row : rows) {
				ItemView item = new ItemView();
				item.setKey(row.get("code"));
				item.setValue(row.get("code_name"));
				item.setReserve(row.get("reserve"));
				items.add(item);
			}
		}
		return items;
	}

	/** The codes of a type in table order. */
	public List<ItemView> getContent(String codeType) {
		// rowid order keeps the rows in the order they were inserted instead of sorting them by
		// code.
		return toItems(query("select code, code_name, reserve from t_code where code_type=? order by rowid", codeType));
	}

	/** The codes of a type ordered by their numeric value (e.g. intervals 1, 3, 6, 12). */
	public List<ItemView> getArrayListOrder(String codeType) {
		// Text order would put "12" before "3", while casting gives 1, 3, 6, 12. A code that is
		// not a number casts to 0 in SQLite and sorts first.
		return toItems(query("select code, code_name, reserve from t_code where code_type=? order by cast(code as integer)",
				codeType));
	}

	/** The codes of a type for a check-box group. */
	public List<ItemView> getAccountContent(String codeType) {
		return getContent(codeType);
	}

	public void setSpinnerContent(Spinner spinner, String codeType) {
		setItems(spinner, getContent(codeType));
	}

	/** Fills the spinner with the codes of a type except the comma-separated keys. */
	public void hideItems(Spinner spinner, String codeType, String keys) {
		// Keys are compared exactly, without trimming: "02,05" hides 02 and 05, but "02, 05" hides
		// only 02. A null keys hides nothing.
		List<String> hidden = Arrays.asList(keys == null ? new String[0] : keys.split(","));
		List<ItemView> items = new ArrayList<ItemView>();
		for (ItemView item : getContent(codeType)) {
			if (!hidden.contains(item.getKey())) {
				items.add(item);
			}
		}
		setItems(spinner, items);
	}

	private void setItems(Spinner spinner, List<ItemView> items) {
		if (hasChoice) {
			ItemView choice = new ItemView();
			choice.setKey("");
			choice.setValue(ArrayAdapter.OPTION_TEXT);
			// Inserts into the list it is given, which here is always a fresh list from getContent
			// or hideItems.
			items.add(0, choice);
		}
		spinner.setAdapter(new ArrayAdapter<ItemView>(context, R.layout.simple_spinner_item, items));
	}

	/** The name of a code, or "" when there is none. */
	public String findCodeNameByKey(String codeType, String key) {
		List<Map<String, String>> rows = query("select code_name from t_code where code_type=? and code=?", codeType,
				key);
		return rows == null || rows.isEmpty() ? "" : rows.get(0).get("code_name");
	}

	/** The names of comma-separated visit-content codes, joined by commas. */
	public String findValueByKey(String keys) {
		if (keys == null || keys.length() == 0) {
			return "";
		}
		StringBuilder values = new StringBuilder();
		// Example: with keys "01,03" where only 01 has a name, the result is that name alone, with
		// no empty slot or stray comma.
		for (String key : keys.split(",")) {
			String name = findCodeNameByKey(VISIT_CONTENT, key);
			if (name != null && name.length() > 0) {
				values.append(values.length() > 0 ? "," : "").append(name);
			}
		}
		return values.toString();
	}

	/**
	 * The code of the reverse relation, seen from the other person: reverse_code holds it, or
	 * "male:female" when it depends on that person's sex ("0" male, "1" female). "" when none.
	 */
	public String getReverseCode(String codeType, String code, String sex) {
		List<Map<String, String>> rows = query("select reverse_code from t_code where code_type=? and code=?",
				codeType, code);
		String reverse = rows == null || rows.isEmpty() ? null : rows.get(0).get("reverse_code");
		if (reverse == null) {
			return "";
		}
		// Example: reverse_code "05:06" gives "06" for sex "1" and "05" for any other sex, null
		// included. A reverse_code without ':' is returned whatever the sex.
		int colon = reverse.indexOf(':');
		if (colon >= 0) {
			return "1".equals(sex) ? reverse.substring(colon + 1) : reverse.substring(0, colon);
		}
		return reverse;
	}
}
