/*
 * Builds a DisclosureList from a disclosure XML document by putting android.sax listeners on a
 * fixed element tree and running one SAX pass over the configured source. Callers get the shared
 * instance from newInstance, set a source with setDisclosureDeploy or setDisclosureDeployXML,
 * optionally set a condition object, and then call parse. Each kept DisclosureItem element appends
 * one DisclosureItem to the data list and one DisclosureItemText to the display list. Every child
 * listener writes into the last entry of each list, so both lists grow in step. A condition flag,
 * set from each item's if attribute, is shared by all listeners and silences the children of a
 * skipped item.
 */
package com.cyderia.esales.client.apply.view;

import android.content.Context;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.view.LayoutInflater;

import com.cyderia.esales.client.apply.exception.DisclosureFormatException;
import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.pub.ExpressionTools;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.VariableUtils;
import com.cyderia.esales.client.view.KeyBoardType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DisclosureListFactory {

	/**
	 * Element names are matched by local name. Line, Description, Input and Radio are recognised
	 * both directly under DisclosureItem and under its Expendable child, while the two remark
	 * tables are recognised only under Expendable.
	 */
	public static final String ELEMENT_NAME_ROOT_DISCLOSURE = "Disclosure";
	public static final String ELEMENT_NAME_DISCLOSURE_ITEM = "DisclosureItem";
	public static final String ELEMENT_NAME_EXPENDABLE = "Expendable";
	public static final String ELEMENT_NAME_DESCRIPTION = "Description";
	public static final String ELEMENT_NAME_INPUT = "Input";
	public static final String ELEMENT_NAME_LINE = "Line";
	public static final String ELEMENT_NAME_RADIO = "Radio";
	public static final String ELEMENT_INPUT_TYPE = "input_type";
	public static final String ELEMENT_NAME_HEALTHREMARK_TABLE = "HealthRemarkTable";
	public static final String ELEMENT_NAME_BLANKREMARK_TABLE = "BlankRemarkTable";



	public static final String ATTRIBUTE_NAME_DISCLOSURE_ID = "disclosure_id";
	public static final String ATTRIBUTE_NAME_DISCLOSURE_VER = "disclosure_ver";
	public static final String ATTRIBUTE_NAME_IF = "if";
	public static final String ATTRIBUTE_NAME_LINE = "lines";
	public static final String ATTRIBUTE_NAME_TEXT = "text";
	public static final String ATTRIBUTE_NAME_LENGTH = "length";
	public static final String ATTRIBUTE_NAME_INPUT_KEY = "input";
	public static final String ATTRIBUTE_NAME_OPTIONS = "options";
	public static final String ATTRIBUTE_NAME_FILTER = "customer_filter";
	public static final String ATTRIBUTE_NAME_OTHER = "and_others";
	public static final String ATTRIBUTE_NAME_YESANO= "no_yesno";

	public static final String ATTRIBUTE_NAME_IS_CHECKBOX = "is_checkbox";

	public static final String FILTER_INFANT = "infant";
	public static final String FILTER_CHILDBEARING = "childbearing";
	public static final String SUBKEY_DOCTOR_TIME = "_time";
	public static final String SUBKEY_DOCTOR_DISEASE_NAME = "_diseasename";
	/**
	 * Single shared instance; the Context passed to the first newInstance call is kept until
	 * setContext replaces it.
	 */
	private static DisclosureListFactory instance;
	private XMLReader mDefaultReader;
	private InputSource mSource;
	private Context mContext;
	private RootElement mDisclosureDeployRootElement;
	private String[] mFilters = null;
	/**
	 * Result of the current DisclosureItem's if clause and reset at the start of every item. All
	 * child listeners check it, so a false value drops the whole item, including its Expendable
	 * content.
	 */
	private boolean condition = true;
	/**
	 * Passed to VariableUtils.replaceVariable and, under the name obj, to
	 * ExpressionTools.executeExpression when if clauses are evaluated, so it must be set before
	 * parse.
	 */
	private Object conditionObject;



	/**
	 * Holds the result of the current parse and is replaced on each onParse call. Together with
	 * the fields around it, it is shared by all listeners, so only one parse may run at a time.
	 */
	private DisclosureListViewItem listView;


	private DisclosureItemText mCurrentdisclosureItemText;
	/**
	 * Returns the lazily created singleton; a later call with a different Context does not replace
	 * the stored one.
	 */
	public static DisclosureListFactory newInstance(Context aContext) {
		if (instance == null) {
			instance = new DisclosureListFactory(aContext);
		}
		return instance;
	}

	public void setContext(Context aContext) {
		mContext = aContext;
	}

	/**
	 * If the parser cannot be created, the error is only printed and mDefaultReader stays null.
	 */
	private DisclosureListFactory(Context aContext) {
		mContext = aContext;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// android.sax matches elements by local name, which a parser reports only when it is
			// namespace aware (Android's default parser is; the JDK's is not unless asked).
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			mDefaultReader = sp.getXMLReader();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file at once, so a missing file throws here rather than in parse; the stream is
	 * read on the next parse.
	 */
	public void setDisclosureDeploy(File f) throws FileNotFoundException,
			IOException {
		InputSource is = new InputSource(new FileInputStream(f));
		mSource = is;
	}

	public void setFilters(String[] aFilters) {
		mFilters = aFilters;
	}

	public String[] getFilters() {
		return mFilters;
	}

	public void setDisclosureDeployXML(InputSource aXMLSource) {
		mSource = aXMLSource;
	}


	public Object getConditionObject() {
		return conditionObject;
	}

	public void setConditionObject(Object conditionObject) {
		this.conditionObject = conditionObject;
	}

	public DisclosureList parse() {
		return onParse(mDefaultReader, mSource);
	}

	/**
	 * Builds a fresh element tree and result on every call, attaches a listener to each element
	 * path, then runs the parse. I/O and SAX errors are only printed, and whatever was filled in
	 * up to that point is still returned.
	 */
	protected DisclosureList onParse(XMLReader reader, final InputSource aXMLSource) {

		if (mContext == null) {
			throw new UnsupportedOperationException(
					"You must set a context if you want get default disclosure view");
		}
		LayoutInflater.from(mContext);
		mDisclosureDeployRootElement = new RootElement(
				ELEMENT_NAME_ROOT_DISCLOSURE);

		// Matched paths are Disclosure/DisclosureItem with Line, Description, Input and Radio
		// children, plus those four and the two remark tables under DisclosureItem/Expendable;
		// elements at other paths trigger no listener.
		Element itemElement = mDisclosureDeployRootElement
				.getChild(ELEMENT_NAME_DISCLOSURE_ITEM);
		Element expendableElement = itemElement.getChild(ELEMENT_NAME_EXPENDABLE);
		Element baselineElement = itemElement.getChild(ELEMENT_NAME_LINE);
		Element expendlineElement = expendableElement.getChild(ELEMENT_NAME_LINE);

		Element baseDesElement = itemElement.getChild(ELEMENT_NAME_DESCRIPTION);
		Element expendDesElement = expendableElement.getChild(ELEMENT_NAME_DESCRIPTION);
		Element baseinputElement = itemElement.getChild(ELEMENT_NAME_INPUT);
		Element expendinputElement = expendableElement.getChild(ELEMENT_NAME_INPUT);
		Element talbeElement = expendableElement.getChild(ELEMENT_NAME_HEALTHREMARK_TABLE);
		Element blankElement = expendableElement.getChild(ELEMENT_NAME_BLANKREMARK_TABLE);
		final Element expendableRradioElement = expendableElement.getChild(ELEMENT_NAME_RADIO);

		Element radioElement = itemElement.getChild(ELEMENT_NAME_RADIO);

		// These are the result's own lists, filled in place. Each kept item adds exactly one entry
		// to each list, which keeps them index-aligned for DisclosureListViewItem.
		listView = new DisclosureListViewItem();
		final List<DisclosureItem> data = listView.getDisclosureItems();
		final List<DisclosureItemText > dataText = listView.getmItemText();

		itemElement.setElementListener(new ElementListener() {

			@Override
			public void end() {

			}


			@Override
			public void start(Attributes attributes) {


				String ifClause;
				// An absent or empty if attribute keeps the item. Otherwise variables are
				// substituted and the expression runs with the condition object bound to obj. Any
				// non-null result other than "false" keeps the item, so a result of null or
				// "false" skips the item and all of its children.
				if((ifClause = attributes.getValue ( ATTRIBUTE_NAME_IF ))!=null && !ifClause.equals("")){
					ifClause = VariableUtils.replaceVariable( ifClause,conditionObject );

					String result = ExpressionTools.executeExpression( ifClause, "obj", conditionObject );
					if(result!=null && !result.equals( "false" )){
						condition = true;
					}
					else{
						condition = false;
					}
				}
				else{
					condition  = true;
				}
				if(condition){

					// start declares no checked exceptions, so DisclosureFormatException is
					// unchecked and is not caught by the IOException and SAXException handlers
					// around reader.parse.
					if(attributes.getValue(ATTRIBUTE_NAME_DISCLOSURE_VER)==null){

						DisclosureFormatException disclosureFormatException = new DisclosureFormatException();
						disclosureFormatException.addAbsentAttributeName(ATTRIBUTE_NAME_DISCLOSURE_VER);
						throw disclosureFormatException;
					}
					String s = attributes.getValue(ATTRIBUTE_NAME_YESANO);
					DisclosureItem disclosureItem = new DisclosureItem();

					// Both records are appended before any child element is seen, so children
					// always find this item at the end of each list.
					data.add(disclosureItem);

					mCurrentdisclosureItemText = new DisclosureItemText();
					dataText.add(mCurrentdisclosureItemText);
					// no_yesno="true" hides the yes/no radio and presets the answer to 2; any
					// other value leaves both at their defaults.
					if(s != null && s.equals("true")){
						mCurrentdisclosureItemText.setRadioVis(false);
						disclosureItem.setWhether("2");
					}
					mCurrentdisclosureItemText.setId(attributes.getValue(ATTRIBUTE_NAME_DISCLOSURE_ID));
					mCurrentdisclosureItemText.setVersion(attributes
							.getValue(ATTRIBUTE_NAME_DISCLOSURE_VER));
					disclosureItem.setId( attributes.getValue(ATTRIBUTE_NAME_DISCLOSURE_ID) );
					disclosureItem.setVersion(attributes.getValue(ATTRIBUTE_NAME_DISCLOSURE_VER));
					// Child Input, Radio and remark-table listeners append to this list, so it
					// must exist before they run.
					disclosureItem.setAnswers(new ArrayList<Input>());
				}
			}
		});


		// Expendable needs no action of its own; its element object only anchors the child paths
		// below.
		expendableElement.setElementListener(new ElementListener() {

			@Override
			public void end() {

			}

			@Override
			public void start(Attributes attributes) {
			}
		});




		// Type 0 is a text fragment of size 15, and a Description without a text attribute adds
		// nothing. Base descriptions go to the title list, Expendable ones to the answer-title
		// list.
		baseDesElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					String  text = attributes.getValue(ATTRIBUTE_NAME_TEXT);

					if (text != null) {
						InputText inputText = new InputText();
						inputText.type = 0;
						inputText.setValue(text);
						inputText.setTextSize(15);
						mCurrentdisclosureItemText.getTextTitle().add( inputText );

					}
				}
			}
		});

		expendDesElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					String  text = attributes.getValue(ATTRIBUTE_NAME_TEXT);

					if (text != null) {
						InputText inputText = new InputText();
						inputText.type = 0;
						inputText.setValue(text);
						inputText.setTextSize(15);
						mCurrentdisclosureItemText.getAnwserTitle().add(inputText);

					}
				}
			}
		});


		// An Expendable input is laid out in the answer-title list and also recorded as an
		// editable field and as an answer of the last data item. A length that is not a number is
		// printed and leaves the edit's initial length.
		expendinputElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					InputEdit inputEdit = new InputEdit();
					inputEdit.type = 1;
					if(attributes.getValue(ATTRIBUTE_NAME_LENGTH) != null){
						try {

							inputEdit.length = Integer.parseInt( attributes.getValue(ATTRIBUTE_NAME_LENGTH) );
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

			
					setInputType(attributes, inputEdit);
					mCurrentdisclosureItemText.getAnwserTitle().add(inputEdit);
					mCurrentdisclosureItemText.getInputEdit().add(inputEdit);
					data.get(data.size()-1).getAnswers().add(inputEdit);
				}
			}
		});

		

		
		// A base input follows the same rules but is laid out in the title list. Adding it to the
		// answers before its length is read does no harm, because the same object is updated
		// afterwards.
		baseinputElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					InputEdit inputEdit = new InputEdit();
					inputEdit.type = 1;
					int currentIndex = (data.size()-1);
					data.get( currentIndex ).getAnswers().add(inputEdit);
					if(attributes.getValue(ATTRIBUTE_NAME_LENGTH) != null){
						LogUtils.logDebug(DisclosureListFactory.class, "attributes.getValue(ATTRIBUTE_NAME_LENGTH)  is not null");
						try {

							inputEdit.length = Integer.parseInt( attributes.getValue(ATTRIBUTE_NAME_LENGTH) );
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						LogUtils.logDebug(DisclosureListFactory.class, "attributes.getValue(ATTRIBUTE_NAME_LENGTH)  is null");
					}
		
					setInputType(attributes, inputEdit);
					mCurrentdisclosureItemText.getInputEdit().add(inputEdit);
					mCurrentdisclosureItemText.getTextTitle().add(inputEdit);
				}
			}
		});


		
		// Type 2 is a line fragment with no attributes read; the base variant goes to the title
		// list and the Expendable variant below to the answer-title list.
		baselineElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {


				if(condition){
					InputLine inputLine = new InputLine();
					inputLine.type = 2;
					mCurrentdisclosureItemText.getTextTitle().add(inputLine);
				}
			}
		});

		expendlineElement.setStartElementListener(new StartElementListener() {
				
				@Override
				public void start(Attributes attributes) {
					if(condition){
						InputLine inputLine = new InputLine();
						inputLine.type = 2;
						mCurrentdisclosureItemText.getAnwserTitle().add(inputLine);
					}
				}
			});




		// Each HealthRemarkTable lays out four edits, each between an opening span fragment with a
		// fixed prompt and a closing </span> fragment, followed by a trailing line. All four edits
		// are also appended in order to the item's answers and editable fields, so one table adds
		// four answers.
		talbeElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if (condition) {
					InputText titleText = new InputText();


					titleText.setValue("<span  style=\'display:block;text-indent:1em;\'>请您告知治疗或住院的具体时间:");

					mCurrentdisclosureItemText.getAnwserTitle().add(titleText);

					InputEdit inputEdit = new InputEdit();
					inputEdit.type = 1;
					mCurrentdisclosureItemText.getAnwserTitle().add(inputEdit);

					InputText closeText = new InputText();
					closeText.setValue("</span>");
					mCurrentdisclosureItemText.getAnwserTitle().add(closeText);


					// Taken once, so all four edits go to the same, last-added item.
					final int currentIndex = data.size()-1;
					data.get(currentIndex).getAnswers().add(inputEdit);
					mCurrentdisclosureItemText.getInputEdit().add(inputEdit);


					InputText titleText2 = new InputText();

					titleText2.setValue("<span  style=\'display:block;text-indent:2em;\'>请您告知医生诊断的疾病名称:");

					mCurrentdisclosureItemText.getAnwserTitle().add(titleText2);

					InputEdit inputEdit2 = new InputEdit();
					inputEdit2.type = 1;

					mCurrentdisclosureItemText.getAnwserTitle().add(inputEdit2);

					final InputText closeText2 = new InputText();
					closeText2.setValue("</span>");
					mCurrentdisclosureItemText.getAnwserTitle().add(closeText2);


					data.get(currentIndex).getAnswers().add(inputEdit2);
					mCurrentdisclosureItemText.getInputEdit().add(inputEdit2);


					InputText titleText3 = new InputText();

					titleText3.setValue("<span style=\'display:block;text-indent:2em;\'>如果住院请您告知医院的名称:");
					mCurrentdisclosureItemText.getAnwserTitle().add(titleText3);


					final InputEdit inputEdit3 = new InputEdit();
					inputEdit3.type = 1;
					mCurrentdisclosureItemText.getAnwserTitle().add(inputEdit3);

					final InputText closeText3 = new InputText();
					closeText3.setValue("</span>");
					mCurrentdisclosureItemText.getAnwserTitle().add(closeText3);



					data.get( currentIndex ).getAnswers().add(inputEdit3);
					mCurrentdisclosureItemText.getInputEdit().add(inputEdit3);

					InputText titleText4 = new InputText();

					titleText4.setValue("<span  style=\'display:block;text-indent:9em;\'>请您详细告知:");
					mCurrentdisclosureItemText.getAnwserTitle().add(titleText4);

					InputEdit inputEdit4 = new InputEdit();
					inputEdit4.type = 1;
					mCurrentdisclosureItemText.getAnwserTitle().add(inputEdit4);

					InputText closeText4 = new InputText();
					closeText4.setValue("</span>");
					mCurrentdisclosureItemText.getAnwserTitle().add(closeText4);


					data.get(currentIndex).getAnswers().add(inputEdit4);

					mCurrentdisclosureItemText.getInputEdit().add(inputEdit4);


					InputLine inputLine = new InputLine();
					inputLine.type = 2;
					mCurrentdisclosureItemText.getAnwserTitle().add(inputLine);

				}

			}
		});


		
		// Adds one fixed prompt fragment and a type 4 text area, recorded both as an answer and as
		// an editable field.
		blankElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					InputText inputText = new InputText();
					inputText.setValue( "<span   class=\'input_style\'>请您详细告知:</span>");

					mCurrentdisclosureItemText.getAnwserTitle().add(inputText);
					InputArea inputArea4= new InputArea();
					inputArea4.type = 4;
					data.get( data.size()-1 ).getAnswers().add(inputArea4);
					mCurrentdisclosureItemText.getAnwserTitle().add(inputArea4);

					mCurrentdisclosureItemText.getInputEdit().add(inputArea4);
				}
			}
		});




		// Options are split on @@, so options="A@@B@@C" gives the three choices A, B and C.
		// Boolean.parseBoolean returns false for a missing attribute or any value other than true,
		// so both flags default to false.
		radioElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
					String content = attributes.getValue(ATTRIBUTE_NAME_OPTIONS);
					String[] contents = content.split("@@");
					boolean otherFlag = false;
					boolean checkBoxFlag = false;

					try {
						otherFlag = Boolean.parseBoolean(attributes
								.getValue(ATTRIBUTE_NAME_OTHER));
						checkBoxFlag = Boolean.parseBoolean(attributes.getValue(ATTRIBUTE_NAME_IS_CHECKBOX
						));
					}
					catch (Exception e){
						e.printStackTrace();
					}


					InputRadio iradio = new InputRadio();
					iradio.type = 3;
					iradio.radios = contents;
					iradio.other = otherFlag;
					iradio.isCheckBox = checkBoxFlag;
					int currentIndex = data.size()-1;
					// Only a radio with and_others set to true is also laid out in the title list;
					// both branches record it as an editable field and an answer.
					if(otherFlag){
						mCurrentdisclosureItemText.getTextTitle().add(iradio);
						mCurrentdisclosureItemText.getInputEdit().add(iradio);
						data.get(currentIndex).getAnswers().add(iradio);
					}
					else{
						mCurrentdisclosureItemText.getInputEdit().add(iradio);
						data.get(currentIndex).getAnswers().add(iradio);
					}
				}
			}
		});

		
		
		// An Expendable radio is always laid out in the answer-title list, and both branches below
		// record it the same way.
		expendableRradioElement.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {

				if(condition){
				String content = attributes.getValue(ATTRIBUTE_NAME_OPTIONS);
				String[] contents = content.split("@@");
				boolean otherFlag = false;
				boolean checkBoxFlag = false;

				try {
					otherFlag = Boolean.parseBoolean(attributes
							.getValue(ATTRIBUTE_NAME_OTHER));
					checkBoxFlag = Boolean.parseBoolean(attributes.getValue(ATTRIBUTE_NAME_IS_CHECKBOX
					));
				}
				catch (Exception e){
					e.printStackTrace();
				}


				InputRadio iradio = new InputRadio();
				iradio.type = 3;
				iradio.radios = contents;
				iradio.other = otherFlag;
				iradio.isCheckBox = checkBoxFlag;
				int currentIndex = data.size()-1;
				mCurrentdisclosureItemText.getAnwserTitle().add(iradio);
				if(otherFlag){
					mCurrentdisclosureItemText.getInputEdit().add(iradio);
					data.get(currentIndex).getAnswers().add(iradio);
				}
				else{
					mCurrentdisclosureItemText.getInputEdit().add(iradio);
					data.get(currentIndex).getAnswers().add(iradio);
				}
			}
		}
	});


		// All listeners must be registered before the handler is taken from the root; the whole
		// document is then parsed in this one call.
		reader.setContentHandler(mDisclosureDeployRootElement.getContentHandler());
		try {
			reader.parse(aXMLSource);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		//告知事项内容
		return listView;
	}


	/**
	 * Maps the input_type attribute through KeyBoardType.getInputType. A missing attribute or a
	 * null mapping leaves the edit's input type unchanged, and an exception is printed rather than
	 * thrown.
	 */
	private void setInputType(Attributes attributes, InputEdit inputEdit) {

		if(attributes.getValue(ELEMENT_INPUT_TYPE) != null){
			try {
				Integer  iInputType = KeyBoardType.getInputType( attributes.getValue(ELEMENT_INPUT_TYPE) );
				if(iInputType!=null){
					inputEdit.setEditInputType( iInputType );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			LogUtils.logDebug(DisclosureListFactory.class, "attributes.getValue(ELEMENT_INPUT_TYPE)  is null");
		}
	}


}
