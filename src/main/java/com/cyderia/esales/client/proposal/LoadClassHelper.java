/*
 * Builds the per-product calculator, text and dialog objects by reflection, so product-specific
 * behaviour comes from a class name instead of branching code. For calculators and texts, the
 * product id is appended to a fixed prefix and the class is instantiated through its no-argument
 * constructor. If that fails for any reason, a fixed default class is used instead. The two dialog
 * methods look up one fixed class name, fall back to the default dialog, and then call the public
 * constructor whose parameter list matches their own arguments exactly.
 */
package com.cyderia.esales.client.proposal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.compute.ComputeInterface;
import com.cyderia.esales.client.proposal.textinterest.TextInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class LoadClassHelper{
	
	/**
	 * The product id is appended as is, so prodId "112404" loads Compute_112404 in this package,
	 * and a null prodId becomes the name suffix "null".
	 */
	private final static String COMPUTE_CLASS_PATH = "com.cyderia.esales.client.proposal.compute.Compute_";
	//多被保人继承此类计算
	private final static String COMPUTE_MULTI_CLASS_DEFAULT = "com.cyderia.esales.client.proposal.compute.BaseMultiCompute";
	//所有计算都继承此类。多被保人，需再继承COMPUTE_MULTI_CLASS_DEFAULT
	private final static String COMPUTE_CLASS_DEFAULT = "com.cyderia.esales.client.proposal.compute.BaseCompute";
	
	private final static String TEXT_CLASS_PATH = "com.cyderia.esales.client.proposal.textinterest.Text_";
	private final static String TEXT_CLASS_DEFAULT = "com.cyderia.esales.client.proposal.textinterest.BaseText";
	
	private final static String DIALOG_CLASS_PATH = "com.cyderia.esales.client.proposal.dialog";
	private final static String DIALOG_CLASS_PATH_DEFAULT = "com.cyderia.esales.client.proposal.dialog.InsuranceDialog";
	
	/**
	 * A product class is used only if it loads, has an accessible no-argument constructor and
	 * implements ComputeInterface. Any failure, including a ClassCastException from the cast,
	 * drops into the fallback.
	 */
	public static ComputeInterface getComputeExecutor(String prodId,boolean isMulti) throws Exception{
		
		Class<?> instance = null;
		ComputeInterface iCompute = null;
		try {
			instance = Class.forName(COMPUTE_CLASS_PATH+prodId);
			iCompute = (ComputeInterface) instance.newInstance();
		} catch (Exception e) {
			// isMulti only chooses the fallback, so a product-specific class wins regardless of
			// the flag.
			if (isMulti)
			{
				instance = Class.forName(COMPUTE_MULTI_CLASS_DEFAULT);
			}
			else
			{
				instance = Class.forName(COMPUTE_CLASS_DEFAULT);
			}
			iCompute = (ComputeInterface) instance.newInstance();
		}
		
		return iCompute;
	}
	
	/**
	 * Same lookup-then-fallback pattern as the calculator, but there is no multi-insured variant.
	 * For prodId "112404" the first try is Text_112404.
	 */
	public static TextInterface getTextExecutor(String prodId) throws Exception{
		
		Class<?> instance = null;
		TextInterface iText = null;
		try {
			instance = Class.forName(TEXT_CLASS_PATH+prodId);
			iText = (TextInterface) instance.newInstance();
		} catch (Exception e) {
			// The fallback runs outside the try, so if the default also fails, that exception
			// reaches the caller.
			instance = Class.forName(TEXT_CLASS_DEFAULT);
			iText = (TextInterface) instance.newInstance();
		}
		
		return iText;
	}

	
	/**
	 * 通过反射对比 重庆弹出窗口和正常弹出窗口
	 * @param context
	 * @param insurandeBO
	 * @param type
	 * @param saveBtnByClick
	 * @param isCopy
	 * @return
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws InvocationTargetException 
	 * @throws IllegalArgumentException 
	 */
	public static Dialog getInsuranceDialog(Activity context,
			InsuranceBO insurandeBO, int type, Handler saveBtnByClick,boolean isCopy) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException
	{
		Dialog result = null;
		Class<?> instance = null;
		try {
			// Any failure to load this name switches to the InsuranceDialog default. The
			// constructor lookup below then applies to whichever class was loaded.
			instance = Class.forName(DIALOG_CLASS_PATH);
		} catch (Exception e) {
			instance = Class.forName(DIALOG_CLASS_PATH_DEFAULT);
		}
		
		// getConstructor matches only public constructors with exactly these parameter types.
		// Because int and boolean are primitives here, a constructor declared with Integer or
		// Boolean does not match, and NoSuchMethodException is thrown to the caller.
		Constructor<?> constructor = instance
		.getConstructor(Activity.class,InsuranceBO.class,int.class,Handler.class,boolean.class);

		// Arguments are autoboxed to match the constructor. An exception thrown inside the dialog
		// constructor arrives wrapped in InvocationTargetException.
		result = (Dialog) constructor.newInstance(context,insurandeBO,type,saveBtnByClick,isCopy);
		return result;
	}
	
	/**
	 * 通过反射对比 重庆弹出窗口和正常弹出窗口   重庆弹出窗口比正常弹出窗口多一个参数
	 * @param context
	 * @param insurandeBO
	 * @param type
	 * @param saveBtnByClick
	 * @param isCopy
	 * @param databack
	 * @return
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws InvocationTargetException 
	 * @throws IllegalArgumentException 
	 */
	public static Dialog getInsuranceDialogByChongqing(Activity context,
			InsuranceBO insurandeBO, int type, Handler saveBtnByClick,boolean isCopy,JSONObject databack) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException
	{
		Dialog result = null;
		Class<?> instance = null;
		try {
			instance = Class.forName(DIALOG_CLASS_PATH);
		} catch (Exception e) {
			instance = Class.forName(DIALOG_CLASS_PATH_DEFAULT);
		}
		
		// The loaded class must declare the six-argument form ending in JSONObject. A class that
		// has only the five-argument constructor fails here with NoSuchMethodException.
		Constructor<?> constructor = instance
		.getConstructor(Activity.class,InsuranceBO.class,int.class,Handler.class,boolean.class,JSONObject.class);

		result = (Dialog) constructor.newInstance(context,insurandeBO,type,saveBtnByClick,isCopy,databack);
		return result;
	}
}
