/*
 * Holds four lists of signature, data, cachet and template objects for one document. Each getter
 * returns the live list, not a copy, so callers fill and read it directly. clear empties all four
 * in place, so any list reference a caller kept sees the emptied contents.
 */
package cn.org.bjca.anysign.android.R2.api.draw.stroke;

import cn.org.bjca.anysign.android.R2.api.CachetObj;
import cn.org.bjca.anysign.android.R2.api.DataObj;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.Template;

import java.util.ArrayList;

public final class DocumentElements {
	private ArrayList<SignatureObj> signatures = new ArrayList<>();
	private ArrayList<DataObj> data = new ArrayList<>();
	private ArrayList<CachetObj> cachets = new ArrayList<>();
	private ArrayList<Template> templates = new ArrayList<>();

	public final ArrayList<SignatureObj> getSignatures() {
		return this.signatures;
	}

	public final ArrayList<DataObj> getData() {
		return this.data;
	}

	public final ArrayList<CachetObj> getCachets() {
		return this.cachets;
	}

	public final ArrayList<Template> getTemplates() {
		return this.templates;
	}

	public final void clear() {
		this.signatures.clear();
		this.data.clear();
		this.cachets.clear();
		this.templates.clear();
	}
}
