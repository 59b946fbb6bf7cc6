/*
 * Sorts with Collections.sort and a comparator. For each pair, the comparator looks up the named
 * public no-argument method on each element's runtime class, calls it and compares the two
 * returned Comparable values.
 */
package com.cyderia.esales.client.pub.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by the value of a no-argument method of its elements ("desc" reverses
 * the order; nulls come first).
 */
public class SortList<T> {

	public void sort(List<T> list, final String method, final String order) {
		Collections.sort(list, new Comparator<T>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(T a, T b) {
				try {
					// The lookup is repeated on every comparison and uses each element's own
					// class, so elements of different subclasses can be mixed in one list.
					Method ma = a.getClass().getMethod(method);
					Method mb = b.getClass().getMethod(method);
					Comparable va = (Comparable) ma.invoke(a);
					Comparable vb = (Comparable) mb.invoke(b);
					int result;
					if (va == null || vb == null) {
						// A null value sorts before any non-null one. Because "desc" negates every
						// result, nulls end up last in descending order.
						result = va == null ? (vb == null ? 0 : -1) : 1;
					} else {
						result = va.compareTo(vb);
					}
					return "desc".equalsIgnoreCase(order) ? -result : result;
				} catch (Exception e) {
					throw new IllegalArgumentException("cannot sort by " + method, e);
				}
			}
		});
	}
}
