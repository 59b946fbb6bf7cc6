/*
 * Holds one parse result as two parallel lists, with data records in mData and display records in
 * mItemText, where a given index refers to the same disclosure item in both.
 * inflateDataByDisclosureItems restores saved answers through that pairing, and clearContent
 * blanks all answers.
 */
package com.cyderia.esales.client.apply.view;

import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisclosureListViewItem implements DisclosureList {

	private List<DisclosureItemText> mItemText;


	@Override
	public List<DisclosureItemText> getmItemText() {
		return mItemText;
	}

	public void setmItemText(List<DisclosureItemText> mItemText) {
		this.mItemText = mItemText;
	}

	private Map<String, String> mValueMap = new HashMap<String, String>();
	private List<DisclosureItem> mData = new ArrayList<DisclosureItem>();

	List<DisclosureRebuildItem> aData;


	public DisclosureListViewItem() {
		mItemText = new ArrayList<DisclosureItemText>();
	}

	@Override
	public String getDisclosureFullText() {
		return null;
	}

	@Override
	public List<DisclosureItem> getDisclosureItems() {

		return mData;
	}

	@Override
	public Map<String, String> getDisclosureAnswerMap() {

		return mValueMap;
	}

	@Override
	public void inflateDataByDisclosureItems(
			List<DisclosureRebuildItem> aData) {
		this.aData = aData;
		if (aData == null) {
			return;
		}

		for (DisclosureRebuildItem item : aData) {
			for (int i = 0; i < mData.size(); i++) {
				// A saved item matches on both id and version, and its strings refill the display
				// record at the same index. With the radio visible, whether values 0 and 1 select
				// no and yes; with it hidden, the saved whether is forced to 2. A null whether is
				// stored as 2.
				if (mData.get(i).getId().equals(item.getId()) && mData.get(i).getVersion().equals(item.getVersion())) {

					DisclosureItemText t = getmItemText().get(i);


					LogUtils.logDebug(DisclosureListViewItem.class, "item.rebuildStrings" + item.getId() + item.rebuildStrings);

					t.refillEdittext(item.rebuildStrings);

					if(t.isRadioVis()){
						if ("0".equals(item.getWhether())) {
							t.setmNoRadio(true);

						} else if ("1".equals(item.getWhether())) {
							t.setmYesRadio(true);
						}
					}

					else {
						item.setWhether("2");
					}

					if (item.getWhether() == null) {
						mData.get(i).setWhether("2");

					} else {
						mData.get(i).setWhether(item.getWhether());
					}

				}
			}
		}


	}


	/**
	 * Sets each answer's value to an empty string, leaving the lists and whether values unchanged.
	 */
	public void clearContent() {
		for (DisclosureItem disclosureItem : mData) {
			for (Input input : disclosureItem.getAnswers()) {
				input.setValue("");
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {

	}

}
