/*
 * Maps integer type codes to the six data object classes and back, so that a class can be recorded
 * as an int and recovered later. For the six known codes the two methods are inverses. For
 * example, code 3 gives Template.class, and Template.class gives 3.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import cn.org.bjca.anysign.android.R2.api.BatchSignatureObj;
import cn.org.bjca.anysign.android.R2.api.DataObj;
import cn.org.bjca.anysign.android.R2.api.MediaObj;
import cn.org.bjca.anysign.android.R2.api.PhotoObj;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.Template;

public class DataObjDescripter {
	public final static int CLASS_UNKNOWN = -1;
	public final static int CLASS_DATA_OBJ = 0;
	public final static int CLASS_MEDIA_OBJ = 1;
	public final static int CLASS_PHOTO_OBJ = 2;
	public final static int CLASS_TEMPLATE_OBJ = 3;
	public final static int CLASS_SIGNATURE_OBJ = 4;
	public final static int CLASS_BATCH_SIG_OBJ = 5;
	
	/**
	 * Any code outside 0 to 5, CLASS_UNKNOWN included, falls through the switch and returns null,
	 * so callers must check the result before using it.
	 */
	public final static Class<?> getClassFromDescription(int descr){
		Class<?> ret = null;
		switch(descr){
		case CLASS_DATA_OBJ:
			ret = DataObj.class;
			break;
		case CLASS_MEDIA_OBJ:
			ret = MediaObj.class;
			break;
		case CLASS_PHOTO_OBJ:
			ret = PhotoObj.class;
			break;
		case CLASS_TEMPLATE_OBJ:
			ret = Template.class;
			break;
		case CLASS_SIGNATURE_OBJ:
			ret = SignatureObj.class;
			break;
		case CLASS_BATCH_SIG_OBJ:
			ret = BatchSignatureObj.class;
			break;
		}
		return ret;
	}
	
	/**
	 * Classes are matched by identity with ==, so a subclass of a listed class gets CLASS_UNKNOWN
	 * (-1), the same result as a null argument.
	 */
	public final static int getDescriptionFromClass(Class<?> cls){
		int ret = CLASS_UNKNOWN;
		if(cls != null){
			if(cls == Template.class){
				ret = CLASS_TEMPLATE_OBJ;
			}else if(cls == SignatureObj.class){
				ret = CLASS_SIGNATURE_OBJ;
			}else if(cls == PhotoObj.class){
				ret = CLASS_PHOTO_OBJ;
			}else if(cls == MediaObj.class){
				ret = CLASS_MEDIA_OBJ;
			}else if(cls == DataObj.class){
				ret = CLASS_DATA_OBJ;
			}else if(cls == BatchSignatureObj.class){
				ret = CLASS_BATCH_SIG_OBJ;
			}
		}
		return ret;
	}
}
