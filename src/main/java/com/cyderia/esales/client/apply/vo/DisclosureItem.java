/*
 * Holds one answered disclosure question and turns its list of inputs into a single stored string.
 * The order of the answers list decides the order of the parts in that string.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.apply.view.Input;

import java.util.List;

/**
 * 一项告知：编号、版本、是否（"0" 否，"1" 是，"2" 无是否选项）及填写的答案。
 */
public class DisclosureItem {
	private String id;
	private String version;
	private String whether;
	private List<Input> answers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWhether() {
		return whether;
	}

	public void setWhether(String whether) {
		this.whether = whether;
	}

	public List<Input> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Input> answers) {
		this.answers = answers;
	}

	/**
	 * 答案以"/"连接，与 PolicyInfoFragment.recoverDisclosureData 的拆分相反。
	 */
	public String getContent() {
		// For example, answers with values A, null and C give A//C. A null or empty list gives an
		// empty string, and a single answer gives just its value with no separator.
		StringBuilder content = new StringBuilder();
		if (answers != null) {
			for (int i = 0; i < answers.size(); i++) {
				if (i > 0) {
					content.append("/");
				}
				String value = answers.get(i).getValue();
				content.append(value == null ? "" : value);
			}
		}
		return content.toString();
	}
}
