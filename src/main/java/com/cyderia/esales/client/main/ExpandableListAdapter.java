/*
 * Group and child rows are built once through the base adapter and afterwards looked up in two
 * maps. The last selected group and child positions are recorded through plain setters.
 * preGroupView and preChildView combine the two, using the stored positions to find the cached
 * views. They return null until a position is set and that row has been built.
 */
package com.cyderia.esales.client.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧滑菜单适配器。每个组、子项只建一个视图并缓存，getGroupView/getChildView 总是返回同一个视图，
 * 所以在返回的视图上改背景会留在列表里。另记住上次选中的组和子项（-1 为无）。
 */
public class ExpandableListAdapter extends SimpleExpandableListAdapter {

	/**
	 * Keyed by group position. Entries are never removed, so if the group data changes, the old
	 * views stay under their positions.
	 */
	private final Map<Integer, View> groupViews = new HashMap<Integer, View>();
	/**
	 * Keyed by the group position in the high 32 bits and the child position in the low 32 bits.
	 */
	private final Map<Long, View> childViews = new HashMap<Long, View>();
	private int mPreGroupPosition = -1;
	private int mPreChildPosition = -1;

	public ExpandableListAdapter(Context context, List<Map<String, Object>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<List<Map<String, Object>>> childData, int childLayout,
			String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = groupViews.get(groupPosition);
		if (v == null) {
			// null is passed instead of convertView so the base class inflates a fresh view rather
			// than filling a recycled one that belongs to another position. The view keeps
			// whatever was bound the first time, whatever isExpanded is on later calls.
			v = super.getGroupView(groupPosition, isExpanded, null, parent);
			groupViews.put(groupPosition, v);
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// For group 2, child 5, the key is 2 shifted left by 32, which is 8589934592, OR 5, giving
		// 8589934597. The cast to long before shifting is needed, because an int shifted by 32
		// comes back unchanged and the keys would collide. Real row positions are non-negative; a
		// negative one would sign-extend over the group bits.
		long key = ((long) groupPosition << 32) | childPosition;
		View v = childViews.get(key);
		if (v == null) {
			v = super.getChildView(groupPosition, childPosition, isLastChild, null, parent);
			childViews.put(key, v);
		}
		return v;
	}

	/** 上次选中的组视图，没有时为 null */
	public View preGroupView() {
		// This also returns null when a group is marked as selected but its view has not been
		// built yet.
		return mPreGroupPosition < 0 ? null : groupViews.get(mPreGroupPosition);
	}

	/** 上次选中的子项视图，没有时为 null */
	public View preChildView() {
		if (mPreGroupPosition < 0 || mPreChildPosition < 0) {
			return null;
		}
		// This rebuilds the same packed key as getChildView, so both methods must keep the same
		// packing.
		return childViews.get(((long) mPreGroupPosition << 32) | mPreChildPosition);
	}

	public int getmPreGroupPosition() {
		return mPreGroupPosition;
	}

	/**
	 * Only stores the value: no view is restyled and no range is checked. Setting -1 restores the
	 * no-selection state that preGroupView and preChildView test for.
	 */
	public void setmPreGroupPosition(int mPreGroupPosition) {
		this.mPreGroupPosition = mPreGroupPosition;
	}

	public int getmPreChildPosition() {
		return mPreChildPosition;
	}

	public void setmPreChildPosition(int mPreChildPosition) {
		this.mPreChildPosition = mPreChildPosition;
	}
}
