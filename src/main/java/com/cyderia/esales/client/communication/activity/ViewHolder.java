/*
 * Caches one list row's child views so rebinding skips view lookups.
 */
package com.cyderia.esales.client.communication.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	TextView summary;
	TextView date;
	TextView people;
	TextView org;
	ImageView state;
	}
