/*
 * Turns an XML page template into iText PDF elements while a SAX parser walks it. startElement
 * builds the element for each tag from its attributes, and endElement attaches the finished
 * element to its container. Tables, lists and images go into the current paragraph, paragraphs go
 * into the current chapter, and chapters and pages go into the static arraylist. ${name}
 * placeholders are filled from map, which must be set before parsing. A foreach tag records its
 * child tags and replays them through stElement and eElement once per object in the list named by
 * its key. All of this runs through shared current-element fields.
 */
package com.cyderia.esales.client.analysis.sax;

import bsh.EvalError;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.List;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.ZapfDingbatsList;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.html.simpleparser.StyleSheet;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.cyderia.esales.client.analysis.bo.AnalysisPDFBO;
import com.cyderia.esales.client.proposal.itext.Chapter;
import com.cyderia.esales.client.proposal.itext.FPage;
import com.cyderia.esales.client.proposal.itext.MuiltText;
import com.cyderia.esales.client.proposal.itext.MuiltTextItem;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.proposal.itext.cst.ItextCst;
import com.cyderia.esales.client.proposal.itext.cst.PDFCst;
import com.cyderia.esales.client.proposal.itext.sax.XmlConast;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the state of one parse in progress. startDocument resets only arraylist, so a
 * reused handler still holds the chapter, paragraph, table, list, image and font left by its
 * previous parse.
 */
public class AnalisisXmlItextHandler extends	DefaultHandler {

	/**
	 * 左边界
	 */
	public static float left = 20f;
	/**
	 * 右边界
	 */
	public static float right = 20f;
	/**
	 * 上边界
	 */
	public static float up = 20f;
	/**
	 * 下边界
	 */
	public static float bottom = 20f;

	/**
	 * 页面大小
	 */
	public static Rectangle pagesize = PageSize.A4;

	public Document document;

	/**
	 * Source of values for ${name} placeholders. replaceVariable reads any value through toString,
	 * replaceVariableTable expects TableHeadData, replaceVariableList expects a list of
	 * AnalysisPDFBO, and replaceObjectVariable(String) expects a Boolean or an object addressed as
	 * name.property. Fill it through setMap before parsing.
	 */
	public Map map = new HashMap();

	/**
	 * Lower-cased, trimmed name of the tag being handled. Every start, end and replay call
	 * overwrites it, so it only reflects the latest one.
	 */
	private String tagName = null;

	/**
	 * Top-level result of a parse: finished chapters and pages in document order. It is static and
	 * recreated by startDocument, so a parse started on any handler replaces the list that later
	 * reads see.
	 */
	public static ArrayList<Element> arraylist;

	/**
	 * Header table created by a headfoot tag that has horizontalCel and verticalCel. Each head tag
	 * adds a cell to it, so head tags need such a headfoot before them.
	 */
	public PdfPTable head = null;

	/**
	 * Single-column footer table created by a headfoot tag with an ftype attribute. Each foot tag
	 * adds one cell.
	 */
	public PdfPTable foot = null;
	/**
	 * 写入chunk
	 */
	private Chunk chunk;

	/**
	 * 一个表格
	 */
	private PdfPTable pdfTable;

	/**
	 * List opened by the current list tag. Each item tag adds a ListItem to it, so items need an
	 * enclosing list.
	 */
	private List list;

	/**
	 * Image last loaded by getImage or getImageBackgroud, or set by an image tag. The image end
	 * tag adds it to the current paragraph, and a chunk tag with an image attribute wraps it.
	 */
	private Image image;

	/**
	 * Current paragraph. The chunk start tag and the table, list and image end tags add their
	 * elements to it.
	 */
	private Paragraph pragraph;

	/**
	 * Current chapter. It is opened by a charpter tag, receives paragraphs and html content, and
	 * is appended to arraylist when closed.
	 */
	private Chapter chapter = null;

	/**
	 * Scale percent last read by an image loader and applied to the image it loaded.
	 */
	private Float scalepercent = 100f;

	// 字体
	private Font font;

	// FPage indexPage
	private FPage fPage;
	/**
	 * Multicolumn block opened by the last multicolumntext tag. Later columntext tags add their
	 * items to it.
	 */
	private MuiltText muiltText;
	private MuiltTextItem muiltTextItem;

	/**
	 * Objects the current foreach iterates over. It is null outside a foreach, or when the key
	 * resolves to nothing, in which case the recorded children are dropped.
	 */
	private ArrayList<AnalysisPDFBO> objectList;
	/**
	 * Non-null only while a foreach is being recorded. Entry i holds the attributes of the i-th
	 * recorded child start tag and lines up by index with qNamelist and localNamelist.
	 */
	private ArrayList<Map> attrlist;
	private ArrayList<String> qNamelist;
	private ArrayList<String> localNamelist;

	// //S::获取和设置标签名称

	public String getTagName() {
		return tagName;
	}

	// 设置标签
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	// //E:获取和设置标签名称

	/**
	 * 返回头
	 * 
	 * @return
	 */
	public PdfPTable getHead() {
		return head;

	}

	// 设置头
	public void setHead(PdfPTable head) {
		this.head = head;
	}

	/**
	 * 返回尾部
	 * 
	 * @return
	 */
	public PdfPTable getFoot() {
		return foot;
	}

	/**
	 * 设置尾部
	 * 
	 * @param foot
	 */
	public void setFoot(PdfPTable foot) {
		this.foot = foot;
	}

	/**
	 * Character data between tags is ignored. Every visible text comes from attributes such as
	 * text and value.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

	}

	public void endDocument() throws SAXException {

	}

	public void startDocument() throws SAXException {

		// Reset per parse so elements from an earlier document do not leak into this one. Any
		// reference a caller kept still points to the old list.
		arraylist = new ArrayList<Element>();

	}

	/**
	 * Closes the element that startElement opened. It attaches the element to its container only
	 * when both exist, then nulls the field so the next sibling starts fresh. An element whose
	 * container is missing is dropped.
	 */
	public void endElement(String uri, String localName, String qName)			throws SAXException {

		tagName = localName.length() == 0 ? qName : localName;

		tagName = tagName.toLowerCase(); // 统一转换成小写  不区分大小写
		tagName = tagName.trim();
		// While a foreach is recording, every end tag except foreach is skipped. Only start tags
		// are recorded, and replay closes each one itself through eElement.
		if (attrlist != null && !tagName.equals("foreach")) {
			return;
		}



		// These tags finish their work at the start tag and need no closing step.
		if (tagName.equals("itext") || tagName.equals("headfoot")) {


		} else if (tagName.equals("charpter")) {

			if (chapter != null) {
				arraylist.add(chapter);
			}
			chapter = null;

		} else if (tagName.equals("paragraph")) {

			// A paragraph outside any chapter is discarded here.
			if (null != chapter && null != pragraph) {
				chapter.add(pragraph);
			}
			pragraph = null;

		} else if (tagName.equals("table")) {

			// A table closes into the current paragraph. If no paragraph is open, the table is
			// lost.
			if (pdfTable != null && pragraph != null) {
				pragraph.add(pdfTable);
			}
			pdfTable = null;

		} else if (tagName.equals("list")) {

			if (list != null && pragraph != null) {
				pragraph.add(list);
			}
			list = null;

		} else if (tagName.equals("item")) {

		} else if (tagName.equals("image")) {

			if (image != null && pragraph != null) {
				pragraph.add(image);
			}
			image = null;

		} else if (tagName.equals(ItextCst.FPAGE)) {

			// Pages go straight into the top-level list. fPage is not nulled, so a
			// backgroundimage, multicolumntext or columntext tag after this one still reaches this
			// page.
			arraylist.add(fPage);
		} else if(tagName.equals("foreach")){

			// Replays the recording once per object, pairing each recorded start with an immediate
			// eElement. For example, two objects and three recorded tags give six start/end pairs:
			// tags 1 to 3 for the first object, then tags 1 to 3 for the second. A child therefore
			// closes into its container before the container's own later children run, and those
			// children still reach it through the shared fields.
			if(null!=objectList){
				for(AnalysisPDFBO pdfInsurantBO:objectList){
					// 对每个对象重放 foreach 内记录下的子标签
					for(int i=0;i<attrlist.size();i++){
						Map map = attrlist.get(i);
						stElement(localNamelist.get(i), qNamelist.get(i),map,pdfInsurantBO);
						eElement(localNamelist.get(i), qNamelist.get(i));
					}

				}
			}
			// Clearing attrlist ends recording mode, so tags after the foreach are built normally
			// again.
			objectList = null;
			attrlist =null;

		} 

	}


	/**
	 * Builds the element for an opening tag from its attributes and stores it in the matching
	 * current-element field. Tags not listed below are ignored.
	 */
	public void startElement(String uri, String localName, String qName,			Attributes attributes) throws SAXException {

		tagName = localName.length() == 0 ? qName : localName;
		tagName = tagName.toLowerCase().trim(); // 统一转换成小写  不区分大小写
		// Inside a foreach nothing is built. The attributes are copied into a plain map because
		// the SAX Attributes object is only valid during this callback, and the tag names are
		// queued for replay at the foreach end.
		if(attrlist!=null){//foreach 内：只记录标签及其属性
			Map attrMap = new HashMap();
			for(int i = 0; i < attributes.getLength(); i++) {
				attrMap.put(attributes.getLocalName(i),attributes.getValue(i));
			}
			attrlist.add(attrMap);//标签的属性
			localNamelist.add(localName);//局部名称
			qNamelist.add(qName);
			return;
		}

		if (tagName.equals("itext")) {

			if(attributes.getValue("leftMain")!=null){

				// Float.valueOf throws NumberFormatException for a non-numeric margin, which ends
				// the parse.
				left = Float.valueOf(attributes.getValue("leftMain"));

			}

			if(attributes.getValue("rightMain")!=null){

				right = Float.valueOf(attributes.getValue("rightMain"));

			}

			if(attributes.getValue("upMain")!=null){

				up = Float.valueOf(attributes.getValue("upMain"));

			}

			if(attributes.getValue("bottomMain")!=null){

				bottom = Float.valueOf(attributes.getValue("bottomMain"));

			}

			// pageSize is a letter and a digit such as "A4"; a first letter other than 'a' selects
			// the B series.
			if(attributes.getValue("pageSize")!=null&&attributes.getValue("pageSize").length()>1){

				//页面大小

				String tag = attributes.getValue("pageSize").toLowerCase();


				if(tag.charAt(0)=='a'){

					// Only the second character is read. For example, 'A10' selects A1, and a
					// second character that is not a digit leaves pagesize as it was.
					switch(tag.charAt(1)){
					case '1':
						pagesize = PageSize.A1;
						break;
					case '2':
						pagesize = PageSize.A2;
						break;
					case '3':
						pagesize = PageSize.A3;
						break;
					case '4':
						pagesize = PageSize.A4;
						break;
					case '5':
						pagesize = PageSize.A5;
						break;
					case '6':
						pagesize = PageSize.A6;
						break;
					case '7':
						pagesize = PageSize.A7;
						break;
					case '8':
						pagesize = PageSize.A8;
						break;
					case '9':
						pagesize = PageSize.A9;
						break;
					case '0':
						pagesize = PageSize.A0;
						break;

					}



				}else{
					switch(tag.charAt(1)){
					case '1':
						pagesize = PageSize.B1;
						break;
					case '2':
						pagesize = PageSize.B2;
						break;
					case '3':
						pagesize = PageSize.B3;
						break;
					case '4':
						pagesize = PageSize.B4;
						break;
					case '5':
						pagesize = PageSize.B5;
						break;
					case '6':
						pagesize = PageSize.B6;
						break;
					case '7':
						pagesize = PageSize.B7;
						break;
					case '8':
						pagesize = PageSize.B8;
						break;
					case '9':
						pagesize = PageSize.B9;
						break;
					case '0':
						pagesize = PageSize.B0;
						break;

					}


				}

			}


		} else if (tagName.equals("headfoot")) {

			if (attributes.getValue("horizontalCel") != null			&& attributes.getValue("verticalCel") != null) {

				// The two header columns get relative widths from horizontalCel and verticalCel,
				// so each head tag fills one of the two columns in turn.
				final float[] relativeWidths = new float[2]; // 有几列就有几个

				relativeWidths[0] = XmlConast.getTemp(attributes							.getValue("horizontalCel"));
				relativeWidths[1] = XmlConast.getTemp(attributes							.getValue("verticalCel"));

				head = new PdfPTable(relativeWidths);

				head.setSpacingBefore(0.2f);
				head.setWidthPercentage(100);
				head.setHorizontalAlignment(Element.ALIGN_TOP);
				head.flushContent();
				head.getDefaultCell().setBorderWidthBottom(5);
				head.getDefaultCell().setPaddingTop(0);
				head.getDefaultCell().setBorder(XmlConast.getTemp(attributes.getValue("border")));

				// Marks the first row as a header row, which iText repeats when the table spans
				// pages.
				head.setHeaderRows(1);
			}
			// The footer is created whenever ftype is present, whatever its value.
			if (attributes.getValue("ftype") != null				&& attributes.getValue("ftype") != null) {

				foot = new PdfPTable(1);

				foot.setHorizontalAlignment(Element.ALIGN_BOTTOM);
				foot.setSpacingBefore(0.2f);
				foot.setWidthPercentage(100);
				foot.getDefaultCell().setBorder(0);
				foot.setFooterRows(1);

			}

		} else if (tagName.equals("charpter")) {

			// getPragraph also sets the shared font field, which the heading text chunks below
			// use.
			Paragraph pra = null;
			pra = getPragraph(attributes, pra);

			// temp sets the chapter's number depth in all three branches below.
			int temp = XmlConast.getTemp(attributes					.getValue("temp"));

			// Three heading cases: an image, optionally followed by text; text alone; or neither.
			// In each case nextPage equal to exactly "yes", case-sensitive, sets the chapter's
			// third constructor argument to true.
			if (getImage(attributes) != null) {

				image = getImage(attributes);

				chunk = new Chunk(image, 1, 1);

				pra.add(chunk);

				if (attributes.getValue("text") != null				&& !attributes.getValue("text").equals("")) {
					String str = replaceVariable(attributes.getValue("text"));
					if (str == null) {
						str = "";
					}
					pra.add(new Chunk(str, font));
				}

				if (attributes.getValue("nextPage") != null				&& attributes.getValue("nextPage").toString()						.equals("yes")) {

					chapter = null;
					chapter = new Chapter(pra, 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			} else if (attributes.getValue("text") != null			&& !attributes.getValue("text").equals("")) {

				chunk = null;

				String str = replaceVariable(attributes.getValue("text"));
				if (str == null) {
					str = "";
				}
				chunk = new Chunk(str, font);

				pra.add(chunk);

				if (attributes.getValue("nextPage") != null					&& attributes.getValue("nextPage").toString()							.equals("yes")) {

					chapter = null;
					chapter = new Chapter(pra, 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			} else {

				if (attributes.getValue("nextPage") != null					&& attributes.getValue("nextPage").toString()							.equals("yes")) {

					chapter = null;
					// With nextPage and neither image nor text, the chapter gets an empty string
					// as title, so the formatted paragraph pra is not its title, even though
					// spacingBefore is still set on pra below.
					chapter = new Chapter("", 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			}

			chapter.setIndentation(XmlConast.getTemp(attributes							.getValue("firstLineIndent")));
			chapter.setIndentationLeft(XmlConast.getTemp(attributes							.getValue("indentationLeft")));
			chapter.setIndentationRight(XmlConast.getTemp(attributes							.getValue("indentationRight")));
			pra.setSpacingBefore(XmlConast.getTemp(attributes							.getValue("spacingBefore")));
			// The chapter is hidden only when isShow resolves to false. A missing attribute
			// becomes two spaces with no placeholder, so it evaluates to true.
			if(!replaceObjectVariable(attributes.getValue("isShow"))) {
				chapter.setShow(false);
			}

		} else if (tagName.equals("paragraph")) { // 段落

			String str = replaceVariable(attributes.getValue("text"));
			if (str == null) {
				str = "";
			}
			// getPragraph returns a new Paragraph that replaces the field. A paragraph still open
			// is not attached by this step.
			pragraph = getPragraph(attributes, pragraph, str);

		} else if (tagName.equals("table")) { // 表格

			TableHeadData tableHeaderData = null;

			if (attributes.getValue("key") != null) {

				// key names a TableHeadData in map. A value of another type makes the cast throw
				// ClassCastException.
				tableHeaderData = (TableHeadData) replaceVariableTable(attributes							.getValue("key"));
			}

			// tfont styles every header cell built by saxTableHeaderData.
			Font tfont = XmlConast.getFont(attributes.getValue("fontSize"), attributes							.getValue("style"), attributes.getValue("font"),							attributes.getValue("fontEncoding"),							attributes.getValue("fontBold"),							attributes.getValue("fontColorr"),							attributes.getValue("fontColorg"),							attributes.getValue("fontColorb"));

			// Three background colours: table colour for body rows, hb* for the first row, and b*
			// for the alternate row band.
			BaseColor backgroundcolor = XmlConast.getBaseColor(attributes							.getValue("tbColorr"), attributes.getValue("tbColorg"),							attributes.getValue("tbColorb"));

			BaseColor headbackgroundcolor = XmlConast.getBaseColor(attributes							.getValue("hbColorr"), attributes.getValue("hbColorg"),							attributes.getValue("hbColorb"));

			BaseColor backgroundcolor1 = XmlConast.getBaseColor(attributes							.getValue(ItextCst.BCOLORR), attributes.getValue("bColorg"),							attributes.getValue("bColorb"));

			pdfTable = null; // 表格

			if (tableHeaderData != null) {

				pdfTable = new PdfPTable(tableHeaderData.getColumns());
				// setType is called on chapter, so a keyed table needs an open charpter.
				chapter.setType(tableHeaderData.getType());

				pdfTable.setSplitLate(false);
				pdfTable.setSplitRows(true);
				pdfTable.setSpacingAfter(XmlConast.getTemp(attributes							.getValue("spacingAfter")));
				pdfTable.setSpacingBefore(XmlConast.getTemp(attributes							.getValue("spacingBefore")));
				pdfTable.setWidthPercentage(XmlConast.getTemp(attributes							.getValue("scalePercent")));// 宽度百分比

				// Every column gets the same width value, which makes the relative widths equal.
				int width = XmlConast.getTemp(attributes							.getValue("width"));

				float[] widths = new float[tableHeaderData.getColumns()];

				pdfTable.setHorizontalAlignment(Element.ALIGN_CENTER);

				for (int i = 0; i < tableHeaderData.getColumns(); i++) {

					widths[i] = width; // 固定宽度

				}
				// iText's setWidths throws DocumentException when the array length differs from
				// the column count. The failure is only logged, and the table keeps its default
				// widths.
				try {

					pdfTable.setWidths(widths);

				} catch (DocumentException e) {

					LogUtils.logInfo("table", "设置表格宽度的失败");
				}

				pdfTable.getDefaultCell().setBackgroundColor(backgroundcolor);
				pdfTable.getDefaultCell().setUseDescender(true);
				pdfTable.getDefaultCell().setHorizontalAlignment(XmlConast.getAlignment(attributes.getValue("align")));

				pdfTable.setHeaderRows(1);

				// z counts the column slots filled so far, so z divided by the column count is the
				// row index of the cell being added. With 4 columns and colspans 2,2,1,1,1,1, the
				// cells start at z 0 and 2 in row 0 and at z 4 to 7 in row 1.
				int z = 0;

				for (int j = 0; j < tableHeaderData.getHeaderData().size(); j++) {

					TableHeadData tableHeaderDataChilden = (TableHeadData) tableHeaderData

							.getHeaderData().get(j);

					Element e = saxTableHeaderData(tableHeaderDataChilden,							tfont);

					PdfPCell cell;
					if (e instanceof Paragraph) {

						cell = new PdfPCell((Paragraph) saxTableHeaderData(

								tableHeaderDataChilden, tfont));
					} else {

						cell = new PdfPCell();

						cell.addElement(saxTableHeaderData(								tableHeaderDataChilden, tfont));

					}

					cell.setHorizontalAlignment(tableHeaderDataChilden							.getAlign());
					cell.setColspan(tableHeaderDataChilden.getColspan());
					BaseColor bg;
					// Row 0 takes the header colour. Later rows use (row / intervalRows) % 2. For
					// example, with intervalRows 2, row 1 gives 0 (table colour), rows 2 and 3
					// give 1 (b* colour), and rows 4 and 5 give table colour again.
					if (z / tableHeaderData.getColumns() == 0)// 第一行 背景色
						bg = headbackgroundcolor;
					else if ((z / tableHeaderData.getColumns() / XmlConast
							.getTemp(attributes.getValue("intervalRows"), 1)) % 2 == 0)
						bg = backgroundcolor;
					else
						bg = backgroundcolor1;

					// z advances only after the colour is chosen, so a cell's colour follows the
					// row where it starts.
					z += tableHeaderDataChilden.getColspan();
					cell.setBackgroundColor(bg);

					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);


					cell.setUseAscender(false);// 控制文本居中对齐

					pdfTable.addCell(cell);

				}



			} else {


				// Without header data the table becomes a two-column placeholder holding a spacer
				// paragraph; the current paragraph is kept.
				pdfTable = new PdfPTable(2); // 有几列就有几个

				pdfTable.setSplitLate(false);
				pdfTable.setSplitRows(true);

				pdfTable.setHorizontalAlignment(Element.ALIGN_BOTTOM);
				pdfTable.setSpacingBefore(0.2f);
				pdfTable.setWidthPercentage(100);
				pdfTable.setFooterRows(1);
				pdfTable.getDefaultCell().setBorder(2);



				PdfPCell pdfCell = new PdfPCell();

				Paragraph spacer = new Paragraph("          ", font); // 一个单元格

				pdfCell.addElement(spacer);

				pdfCell.setBorder(Rectangle.TOP);
				pdfCell.disableBorderSide(Rectangle.TOP);
				pdfCell.setNoWrap(true);

				pdfCell.setBorder(Rectangle.TOP);
				// The same spacer cell is added twice to fill both columns, giving the placeholder
				// a single row.
				pdfTable.addCell(pdfCell);
				pdfTable.addCell(pdfCell);


			}

		} else if (tagName.equals("list")) {

			LogUtils.logError(this.getClass(),"走到这里了吗？");
			// When temp gives 0, the fixed symbol code 3 is used; otherwise the temp value itself
			// is the ZapfDingbats symbol code.
			if (XmlConast.getTemp(attributes.getValue("temp")) == 0) {

				list = null;
				list = new ZapfDingbatsList(3, 15); // 15 左位移
			} else {

				list = null;

				list = new ZapfDingbatsList(XmlConast.getTemp(					attributes.getValue("temp")), 15);

			}

		} else if (tagName.equals("item")) {

			// The item uses its own local font, so the shared font field is not touched. The image
			// chunk, if any, comes before the text chunk.
			ListItem listItem = new ListItem();

			Font font = XmlConast.getFont(attributes.getValue("fontSize"),					attributes.getValue("style"), attributes.getValue("font"),					attributes.getValue("fontEncoding"),					attributes.getValue("fontBold"),					attributes.getValue("fontColorr"),					attributes.getValue("fontColorg"),					attributes.getValue("fontColorb"));

			if (getImage(attributes) != null) {

				image = getImage(attributes);

				chunk = new Chunk(image, -1, -1);

				listItem.add(chunk);

			}

			// # add Chunk

			if (attributes.getValue("text") != null				&& !attributes.getValue("text").equals("")) {

				String str = replaceVariable(attributes.getValue("text"));
				if (str == null) {
					str = "";
				}
				chunk = new Chunk(str, font);
				listItem.add(chunk);
			}

			// Throws NullPointerException when no list tag is open.
			list.add(listItem);

		} else if (tagName.equals("image")) {

			// The image is held in the field until the image end tag adds it to the current
			// paragraph.
			if (getImage(attributes) != null) {
				image = getImage(attributes);
			}

		} else if (tagName.equals("html")) {

			// The value attribute is parsed as HTML after placeholder substitution, and each
			// element HTMLWorker produces is appended in order to the current chapter. Any
			// exception, including having no open chapter, is logged at debug level and the HTML
			// is skipped.
			StyleSheet st = new StyleSheet();

			if (attributes.getValue("value") != null && !attributes.getValue("value").equals("") ) {

				ArrayList<Element> p = new ArrayList<Element>();
				try {

					String htmlStr = replaceVariable(attributes.getValue("value"));

					p = (ArrayList<Element>) HTMLWorker.parseToList(getStringStream(htmlStr), st);


					for (int k = 0; k < p.size(); k++) {
						chapter.add(p.get(k));

					}

				} catch (Exception e) {
					LogUtils.logDebug(AnalisisXmlItextHandler.class, e.getMessage() + "");
				}




			}


		} else if (tagName.equals("chunk")) {

			Chunk chunk = new Chunk();

			if (getImage(attributes) != null) {
				// With an image attribute, the chunk wraps the image that getImage just stored in
				// the field.
				chunk = new Chunk(image, 0, 0);
			}
			// The substituted text is appended. A missing text attribute throws here.
			String str = attributes.getValue("text").toString();

			chunk.append(replaceVariable(str));
			chunk.setFont(XmlConast.getFont(attributes.getValue("fontSize"),					attributes.getValue("style"), attributes.getValue("font"),					attributes.getValue("fontEncoding"),					attributes.getValue("fontBold"),					attributes.getValue("fontColorr"),					attributes.getValue("fontColorg"),					attributes.getValue("fontColorb")));

			// nextPage equal to exactly "yes" makes the chunk start a new page.
			if (attributes.getValue("nextPage") != null				&& attributes.getValue("nextPage").equals("yes")) {
				chunk.setNewPage();
			}
			// 只有存在段落时才加入 chunk
			if (pragraph != null) {

				pragraph.add(chunk);
			}

		} else if (tagName.equals("head")) {

			// A head cell holds one paragraph: an optional image chunk followed by the text chunk,
			// aligned by align. head must already exist from a headfoot tag.
			Paragraph phrase = new Paragraph();
			phrase.setAlignment(XmlConast.getAlignment(attributes					.getValue("align")));

			if (getImage(attributes) != null) {

				Image image = getImage(attributes);

				Chunk chunk = new Chunk(image, 0, 0);

				phrase.add(chunk);
			}

			Chunk chunk = new Chunk();

			if (attributes.getValue("text") != null) {

				chunk.append(replaceVariable(attributes.getValue("text")));
			}

			chunk.setFont(XmlConast.getFont(attributes.getValue("fontSize"),					attributes.getValue("style"), attributes.getValue("font"),					attributes.getValue("fontEncoding"),					attributes.getValue("fontBold"),					attributes.getValue("fontColorr"),					attributes.getValue("fontColorg"),					attributes.getValue("fontColorb")));

			phrase.add(chunk);

			PdfPCell pdfCell = new PdfPCell();

			pdfCell.addElement(phrase);

			pdfCell.disableBorderSide(Rectangle.NO_BORDER);
			pdfCell.setNoWrap(true);

			pdfCell.setHorizontalAlignment(XmlConast.getAlignment(attributes.getValue("align")));

			pdfCell.setBorder(XmlConast.getAlignment(attributes.getValue("border")));
			head.addCell(pdfCell);

		} else if (tagName.equals("foot")) {

			// A foot cell holds the text paragraph indented 50 on the left, with a top border of
			// width 0.2. foot must already exist from a headfoot tag with ftype.
			Paragraph phrase = new Paragraph();

			phrase.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));

			Chunk chunk1 = new Chunk();
			if (attributes.getValue("text") != null) {
				chunk1.append(replaceVariable(attributes.getValue("text")));
			}
			chunk1.setFont(XmlConast.getFont(attributes
					.getValue("fontSize"),

					attributes.getValue("style"),

					attributes.getValue("font"),

					attributes.getValue("fontEncoding"),

					attributes.getValue("fontBold"),

					attributes.getValue("fontColorr"),

					attributes.getValue("fontColorg"),

					attributes.getValue("fontColorb")));
			phrase.setIndentationLeft(50);

			PdfPCell pdfCell = new PdfPCell();

			phrase.add(chunk1);

			// this.chunk is the field, so the cell first receives whatever chunk a charpter or
			// item tag stored there last, not a chunk built in this branch.
			pdfCell.addElement(this.chunk);

			pdfCell.addElement(phrase);

			pdfCell.setBorder(XmlConast.getTemp(attributes.getValue("border")));
			pdfCell.setBorderWidthTop(0.2f);
			pdfCell.setPaddingTop(0);

			pdfCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			foot.addCell(pdfCell);

		} else if (tagName.equals(ItextCst.FPAGE)) { // 新建一页

			// Opens a page that backgroundimage, multicolumntext and columntext tags fill, and
			// that the fpage end tag appends to arraylist.
			fPage = new FPage();

			if (attributes.getValue("nextPage") != null					&& attributes.getValue("nextPage").equals("yes")) {
				fPage.setNextPage(true);

			}
			// As with chapters, the page is hidden only when isShow resolves to false.
			if(!replaceObjectVariable(attributes.getValue("isShow"))){
				fPage.setShow(false);
			}

		} else if (tagName.equals("backgroundimage")) {

			// Needs an open fpage. The loaded image also replaces the shared image field.
			if (getImageBackgroud(attributes) != null) {
				image = getImageBackgroud(attributes);
				fPage.setImage(image);
			}
		} else if (tagName.equals("multicolumntext")) {
			// Size, size types and position all go through XmlConast.getScalepercent. The block is
			// attached only when a page is open, otherwise it is built and not stored.
			muiltText = new MuiltText();
			muiltText.setHeight(XmlConast.getScalepercent(attributes					.getValue("foaltY")));
			muiltText.setWithd(XmlConast.getScalepercent(attributes					.getValue("foaltX")));
			muiltText.setWithdType(XmlConast.getScalepercent(attributes					.getValue("withdType")));
			muiltText.setHeightType(XmlConast.getScalepercent(attributes					.getValue("heightType")));
			muiltText.setLocationx(XmlConast.getScalepercent(attributes					.getValue("locationx")));
			muiltText.setLocationy(XmlConast.getScalepercent(attributes					.getValue("locationy")));
			if (fPage != null) {
				fPage.addMuiltText(muiltText);
			}

		} else if (tagName.equals("columntext")) {
			muiltTextItem = new MuiltTextItem();
			muiltTextItem.setHeight(XmlConast.getScalepercent(attributes					.getValue("foaltY")));
			muiltTextItem.setWithd(XmlConast.getScalepercent(attributes					.getValue("foaltX")));
			muiltTextItem.setWithdType(XmlConast.getScalepercent(attributes					.getValue("withdType")));
			muiltTextItem.setHeightType(XmlConast.getScalepercent(attributes					.getValue("heightType")));
			// Overwrites the shared font field. A later key-less table uses that font for its
			// spacer until a charpter or paragraph tag resets it.
			font = XmlConast.getFont(attributes.getValue("fontSize"), attributes					.getValue("style"), attributes.getValue("font"),					attributes.getValue("fontEncoding"),					attributes.getValue("fontBold"),					attributes.getValue("fontColorr"),					attributes.getValue("fontColorg"),					attributes.getValue("fontColorb"));
			muiltTextItem.setText(replaceVariable(attributes.getValue("text")));
			muiltTextItem.setAlign(XmlConast.getAlignment(attributes.getValue("align")));
			muiltTextItem.setSimsun(font);
			if (muiltText != null) {
				muiltText.addMuiltTextItem(muiltTextItem);
			}

		} else if (tagName.equals("foreach")) {

			// Starts recording mode. The object list is resolved from map now, so the map must
			// already hold it when the foreach tag opens.
			attrlist = new ArrayList<Map>();
			qNamelist = new ArrayList<String>();
			localNamelist = new ArrayList<String>();
			objectList = (ArrayList<AnalysisPDFBO>) replaceVariableList(attributes.getValue("key"));
		}
	}

	/**
	 * Wraps a string in a reader by encoding and decoding it with PDFCst.CHARSET. It returns null
	 * for null or blank input, and also when an encoding error occurs, which is only logged.
	 */
	public static BufferedReader getStringStream(String sInputString) {
		LogUtils.logDebug("html+++", sInputString+"===");
		if ((sInputString == null)||sInputString.trim().equals("") ) {
			return null;
		}
		try {
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
					sInputString.getBytes(PDFCst.CHARSET));

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					tInputStringStream, PDFCst.CHARSET));

			LogUtils.logDebug("html===", reader+"===");
			return reader;
		} catch (Exception ex) {
			LogUtils.logError("html", ex.getStackTrace());
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Rebuilds one recorded start tag for one foreach object. Only charpter, paragraph, table,
	 * list, item, image and chunk are handled; other recorded tags such as html, head, foot or
	 * fpage are skipped. Some texts are resolved against the object and others against map, as
	 * noted in each branch.
	 */
	public void stElement(String localName, String qName, Map<String, String> mapValue,
			AnalysisPDFBO pdfInsurantBO) {

		tagName = localName.length() == 0 ? qName : localName;
		tagName = tagName.toLowerCase().trim(); // 统一转换成小写  不区分大小写


		if (tagName.equals("charpter")) {
			Paragraph pra = null;
			pra = getPragraph(mapValue, pra);

			int temp = XmlConast.getTemp(mapValue
					.get("temp"));

			if (getImage(mapValue) != null) {

				image = getImage(mapValue);

				chunk = new Chunk(image, 1, 1);

				pra.add(chunk);

				if (mapValue.get("text") != null
						&& !mapValue.get("text").equals("")) {
					// Heading text next to an image is still resolved from map, not from the
					// current object.
					String str = replaceVariable(mapValue.get("text")
							.toString());
					if (str == null) {
						str = "";
					}
					pra.add(new Chunk(str,

							font));
				}

				if (mapValue.get("nextPage") != null
						&& mapValue.get("nextPage").toString()
								.equals("yes")) {

					chapter = null;
					chapter = new Chapter(pra, 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			} else if (mapValue.get("text") != null
					&& !mapValue.get("text").equals("")) {

				chunk = null;
				// Text-only headings are resolved against the current foreach object through
				// replaceObjectVariable.
				String str = replaceObjectVariable(pdfInsurantBO, mapValue.get("text").toString());
				if(str==null){
					str="";
				}
				chunk = new Chunk(str, font);

				pra.add(chunk);

				if (mapValue.get("nextPage") != null
						&& mapValue.get("nextPage").toString()
								.equals("yes")) {

					chapter = null;
					chapter = new Chapter(pra, 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			} else {

				if (mapValue.get("nextPage") != null
						&& mapValue.get("nextPage").toString()
								.equals("yes")) {

					chapter = null;
					chapter = new Chapter("", 1, true);

					chapter.setNumberDepth(temp);

				} else {

					chapter = null;
					chapter = new Chapter(pra, 1, false);

					chapter.setNumberDepth(temp);

				}

			}

			chapter.setIndentation(XmlConast
					.getTemp(mapValue.get("firstLineIndent")));
			chapter.setIndentationLeft(XmlConast
					.getTemp(mapValue.get("indentationLeft")));
			chapter.setIndentationRight(XmlConast
					.getTemp(mapValue.get("indentationRight")));
			pra.setSpacingBefore(XmlConast
					.getTemp(mapValue.get("spacingBefore")));
			if(!replaceObjectVariable(mapValue.get("isShow"))) {
				chapter.setShow(false);
			}
		} else if (tagName.equals("paragraph")) { // 段落

			// Paragraph text comes from map, so it is the same for every object in the loop.
			String str = replaceVariable(mapValue.get("text"));
			if(str==null){
				str="";
			}

			pragraph = getPragraph(mapValue, pragraph, str);

		} else if (tagName.equals("table")) { // 表格

			TableHeadData tableHeaderData = null;
			if (mapValue.get("key") != null) {
				try{
					// The key is resolved by calling a getter on the current object. Any exception
					// is printed and the placeholder table below is built instead.
					tableHeaderData =  replaceVariableTable(pdfInsurantBO, mapValue.get("key"));
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			Font tfont = XmlConast.getFont(mapValue
					.get("fontSize"),

					mapValue.get("style"),

					mapValue.get("font"),

					mapValue.get("fontEncoding"),

					mapValue.get("fontBold"),

					mapValue.get("fontColorr"),

					mapValue.get("fontColorg"),

					mapValue.get("fontColorb"));

			BaseColor backgroundcolor = XmlConast.getBaseColor(mapValue
					.get("tbColorr"), mapValue.get("tbColorg"),
					mapValue.get("tbColorb"));

			BaseColor headbackgroundcolor = XmlConast.getBaseColor(mapValue
					.get("hbColorr"), mapValue.get("hbColorg"),
					mapValue.get("hbColorb"));

			BaseColor backgroundcolor1 = XmlConast.getBaseColor(mapValue
					.get(ItextCst.BCOLORR), mapValue.get("bColorg"),
					mapValue.get("bColorb"));

			pdfTable = null; // 表格

			if (null != tableHeaderData) {

				// Needs an open chapter, as in startElement.
				chapter.setType(tableHeaderData.getType());
				pdfTable = new PdfPTable(tableHeaderData.getColumns());

				pdfTable.setSplitLate(false);
				pdfTable.setSplitRows(true);
				pdfTable.setSpacingAfter(XmlConast.getTemp(mapValue
						.get("spacingAfter")));
				pdfTable.setSpacingBefore(XmlConast.getTemp(mapValue
						.get("spacingBefore")));
				// The width percentage is fixed at 105 here, and the scalePercent attribute is not
				// read.
				pdfTable.setWidthPercentage(105);// 宽度百分比

				// Column widths come from the header data when it provides them. Otherwise every
				// column gets the width attribute, and only then is the table centred.
				float[] widths = tableHeaderData.getWidths();

				if(widths == null || widths.length == 0){
					int width = XmlConast.getTemp(mapValue
							.get("width"));

					widths = new float[tableHeaderData.getColumns()];

					pdfTable.setHorizontalAlignment(Element.ALIGN_CENTER);

					for (int i = 0; i < tableHeaderData.getColumns(); i++) {
						widths[i] = width; // 固定宽度
					}
				}

				try {

					pdfTable.setWidths(widths);

				} catch (DocumentException e) {

					LogUtils.logInfo("table", "设置表格宽度的失败");
				}

				pdfTable.getDefaultCell().setBackgroundColor(backgroundcolor);
				pdfTable.getDefaultCell().setUseDescender(true);
				pdfTable.getDefaultCell().setHorizontalAlignment(XmlConast.getAlignment(mapValue.get("align")));

				pdfTable.setHeaderRows(1);

				int z = 0;

				for (int j = 0; j < tableHeaderData.getHeaderData().size(); j++) {

					TableHeadData tableHeaderDataChilden = (TableHeadData) tableHeaderData

							.getHeaderData().get(j);

					Element e = saxTableHeaderData(tableHeaderDataChilden,							tfont);
					PdfPCell cell;
					if (e instanceof Paragraph) {
						cell = new PdfPCell((Paragraph) saxTableHeaderData(tableHeaderDataChilden,tfont));
					}else{
						cell = new PdfPCell();
						cell.addElement(saxTableHeaderData(tableHeaderDataChilden,tfont));

					}

					cell.setHorizontalAlignment(tableHeaderDataChilden.getAlign());
					cell.setColspan(tableHeaderDataChilden.getColspan());

					BaseColor bg;

					// Row 0 takes the header colour. Later rows use ((row - 1) / intervalRows) %
					// 2. For example, with intervalRows 2, rows 1 and 2 give 0 (table colour),
					// rows 3 and 4 give 1 (b* colour), and row 5 gives table colour again.
					if (z / tableHeaderData.getColumns() == 0)	{// 第一行 背景色
						bg = headbackgroundcolor;
					}
					else if (((z / tableHeaderData.getColumns())-1) / XmlConast.getTemp(mapValue.get("intervalRows"),1) % 2 == 0) //当不设这个值，就取1
					{
						bg = backgroundcolor; //每 intervalRows 行换个颜色
					}

					else
						bg = backgroundcolor1;

					z += tableHeaderDataChilden.getColspan();


					cell.setBackgroundColor(bg);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setUseAscender(false);
					pdfTable.addCell(cell);

				}
			} else {

				// Same two-cell spacer placeholder as in startElement, used when the key resolves
				// to no header data.
				pdfTable = new PdfPTable(2); // 有几列就有几个
				pdfTable.setSplitLate(false);
				pdfTable.setSplitRows(true);

				pdfTable.setHorizontalAlignment(Element.ALIGN_BOTTOM);
				pdfTable.setSpacingBefore(0.2f);
				pdfTable.setWidthPercentage(100);
				pdfTable.setFooterRows(1);
				pdfTable.getDefaultCell().setBorder(2);

				PdfPCell pdfCell = new PdfPCell();

				Paragraph spacer = new Paragraph("          ", font); // 一个单元格

				pdfCell.addElement(spacer);

				pdfCell.setBorder(Rectangle.TOP);
				pdfCell.disableBorderSide(Rectangle.TOP);
				pdfCell.setNoWrap(true);

				pdfCell.setBorder(Rectangle.TOP);
				pdfTable.addCell(pdfCell);
				pdfTable.addCell(pdfCell);

			}

		} else if (tagName.equals("list")) {

			if (XmlConast.getTemp(mapValue.get("temp")) == 0) {

				list = null;
				list = new ZapfDingbatsList(3, 15); // 15 左位移

			} else {

				list = null;

				list = new ZapfDingbatsList(XmlConast.getTemp(					mapValue.get("temp")), 15);

			}

		} else if (tagName.equals("item")) {

			ListItem listItem = new ListItem();

			Font font = XmlConast.getFont(mapValue.get("fontSize"),					mapValue.get("style"), mapValue.get("font"),					mapValue.get("fontEncoding"),					mapValue.get("fontBold"),					mapValue.get("fontColorr"),					mapValue.get("fontColorg"),					mapValue.get("fontColorb"));

			if (getImage(mapValue) != null) {

				image = getImage(mapValue);

				chunk = new Chunk(image, -1, -1);

				listItem.add(chunk);

			}

			// # add Chunk

			if (mapValue.get("text") != null
					&& !mapValue.get("text").equals("")) {

				// Item text is resolved against the current object.
				String str = replaceObjectVariable(pdfInsurantBO, mapValue.get("text")
						.toString());
				if(str==null){
					str="";
				}
				chunk = new Chunk(str, font);

				listItem.add(chunk);
			}

			// Needs a list opened earlier in the same replay, or before it.
			list.add(listItem);

		} else if (tagName.equals("image")) {

			if (getImage(mapValue) != null) {
				image = getImage(mapValue);
			}

		} else if (tagName.equals("chunk")) {

			Chunk chunk = new Chunk();

			if (getImage(mapValue) != null) {
				// getImage(Map) has just stored the image in the field, and the chunk wraps it.
				chunk = new Chunk(image, 0, 0);
			}
			// The text attribute is required; without it toString throws NullPointerException.
			chunk.append(replaceObjectVariable(pdfInsurantBO, mapValue.get(

					"text").toString()));

			chunk.setFont(XmlConast.getFont(mapValue.get("fontSize"),					mapValue.get("style"), mapValue.get("font"),					mapValue.get("fontEncoding"),					mapValue.get("fontBold"),					mapValue.get("fontColorr"),					mapValue.get("fontColorg"),					mapValue.get("fontColorb")));

			if (mapValue.get("nextPage") != null
					&& mapValue.get("nextPage").equals("yes")) {

				chunk.setNewPage();

			}

			if (pragraph != null)

			{
				pragraph.add(chunk); // 非要有一个段落元素，才可以那chunk对象加入

			}
		}


	}

	/**
	 * Closes a replayed tag right after its start. Unlike endElement it neither checks for null
	 * nor clears the fields, so a replayed paragraph needs an open chapter, and a table, list or
	 * image needs an open paragraph.
	 */
	public void eElement(String localName, String qName)	throws SAXException {

		tagName = localName.length() == 0 ? qName : localName;
		tagName = tagName.toLowerCase().trim(); // 统一转换成小写  不区分大小写

		if (tagName.equals("charpter")) {

			// The chapter goes into arraylist at once. Paragraphs replayed after it still reach it
			// because the chapter field keeps pointing to it.
			arraylist.add(chapter);


		}  else if (tagName.equals("paragraph")) {

			chapter.add(pragraph);


		}  else if (tagName.equals("table")) {

			if (pdfTable != null) {
				// The table field is not cleared, so it still refers to this table after replay.
				pragraph.add(pdfTable); // 将表格导入到段落中
			}

		}  else if (tagName.equals("list")) {

			pragraph.add(list);


		}  else if (tagName.equals("item")) {

		} else if (tagName.equals("image")) {

			if (null != image) {
				// Unlike the other replayed elements, the image field is cleared, so a later chunk
				// without its own image does not pick up this one.
				pragraph.add(image);
			}
			image = null;
		}

	}

	/**
	 * Returns a new heading paragraph formatted from the attributes. As a side effect it sets the
	 * shared font field, which the caller then uses for the heading text.
	 */
	public Paragraph getPragraph(Attributes attributes, Paragraph pra) {
		font = XmlConast.getFont(attributes.getValue("fontSize"), attributes			.getValue("style"), attributes.getValue("font"), attributes							.getValue("fontEncoding"), attributes							.getValue("fontBold"), attributes.getValue("fontColorr"),							attributes.getValue("fontColorg"),							attributes.getValue("fontColorb"));

		Paragraph pra1 = new Paragraph("", font);

		pra1.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));

		pra1.setIndentationLeft(XmlConast.getTemp(attributes
				.getValue("indentationLeft")));

		pra1.setIndentationRight(XmlConast.getTemp(attributes
				.getValue("indentationRight")));

		pra1.setSpacingAfter(XmlConast.getTemp(attributes							.getValue("spacingAfter")));

		pra1.setSpacingBefore(XmlConast.getTemp(attributes							.getValue("spacingBefore")));

		pra1.setFirstLineIndent(XmlConast.getTemp(attributes							.getValue("firstLineIndent")));

		// Keep-together is set only for the exact value "true"; any other value or a missing
		// attribute gives false.
		if (attributes.getValue("setkeeptogether") != null
				&& attributes.getValue("setkeeptogether").equals("true")) {

			pra1.setKeepTogether(true);

		} else {

			pra1.setKeepTogether(false);

		}

		float loading = XmlConast.getScalepercent(attributes							.getValue("loading"));

		// Any leading above 20 is replaced by 15: 30 becomes 15, while 12 stays 12 and 0 stays 0.
		if (0 < loading && loading > 20) {
			loading = 15;
		}

		pra1.setLeading(loading);

		return pra1;
	}

	/**
	 * Same construction as the Attributes overload, with values read from a recorded attribute map
	 * during foreach replay.
	 */
	public Paragraph getPragraph(Map<String, String> mapValue, Paragraph pra) {


		font = XmlConast.getFont(mapValue.get("fontSize"),					mapValue.get("style"), mapValue.get("font"),					mapValue.get("fontEncoding"),					mapValue.get("fontBold"),					mapValue.get("fontColorr"), mapValue.get("fontColorg"),					mapValue.get("fontColorb"));

		Paragraph pra1 = new Paragraph("", font);

		pra1.setAlignment(XmlConast.getAlignment(mapValue.get("align")));

		pra1.setIndentationLeft(XmlConast.getTemp(mapValue
				.get("indentationLeft")));

		pra1.setIndentationRight(XmlConast.getTemp(mapValue
				.get("indentationRight")));

		pra1.setSpacingAfter(XmlConast.getTemp(mapValue
				.get("spacingAfter")));

		pra1.setSpacingBefore(XmlConast.getTemp(mapValue
				.get("spacingBefore")));

		pra1.setFirstLineIndent(XmlConast.getTemp(mapValue
				.get("firstLineIndent")));

		if (mapValue.get("setkeeptogether") != null
				&& mapValue.get("setkeeptogether").equals("true")) {

			pra1.setKeepTogether(true);

		} else {

			pra1.setKeepTogether(false);

		}

		float loading = XmlConast.getScalepercent(mapValue
				.get("loading"));

		if (0 < loading && loading > 20) {
			loading = 15;
		}

		pra1.setLeading(loading);
		return pra1;
	}
	/**
	 * Builds a body paragraph holding the given text, which may be empty. Unlike the heading
	 * builder it sets each spacing and indent only when its attribute is present, leaving iText
	 * defaults otherwise, and it sets no leading.
	 */
	public Paragraph getPragraph(Attributes attributes, Paragraph pra, String text) {

		font = XmlConast.getFont(attributes.getValue("fontSize"), attributes			.getValue("style"), attributes.getValue("font"), attributes							.getValue("fontEncoding"), attributes							.getValue("fontBold"), attributes.getValue("fontColorr"),							attributes.getValue("fontColorg"),							attributes.getValue("fontColorb"));
		Paragraph pra1 = null;
		if(text!=null&&!text.equals("")){
			String str = text;
			if(str==null){
				str="";
			}
			pra1= new Paragraph(str, font);
		}else{
			pra1 = new Paragraph("", font);
		}
		// extraParagraphSpace goes through getScalepercent, like leading in the heading builder.
		if(attributes.getValue("extraParagraphSpace")!=null)
			pra1.setExtraParagraphSpace(XmlConast.getScalepercent(attributes.getValue("extraParagraphSpace")));

		pra1.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));
		if(attributes.getValue("indentationLeft")!=null)
			pra1.setIndentationLeft(XmlConast.getTemp(attributes.getValue("indentationLeft")));
		if(attributes.getValue("indentationRight")!=null)
			pra1.setIndentationRight(XmlConast.getTemp(attributes.getValue("indentationRight")));
		if(attributes.getValue("spacingAfter")!=null)
			pra1.setSpacingAfter(XmlConast.getTemp(attributes.getValue("spacingAfter")));
		if(attributes.getValue("spacingBefore")!=null)
			pra1.setSpacingBefore(XmlConast.getTemp(attributes.getValue("spacingBefore")));
		if(attributes.getValue("firstLineIndent")!=null)
			pra1.setFirstLineIndent(XmlConast.getTemp(attributes.getValue("firstLineIndent")));
		if (attributes.getValue("setkeeptogether") != null
				&& attributes.getValue("setkeeptogether").equals("true")) {

			pra1.setKeepTogether(true);

		} else {

			pra1.setKeepTogether(false);

		}
		return pra1;
	}
	/**
	 * Map counterpart of the text paragraph builder, used during foreach replay.
	 */
	public Paragraph getPragraph(Map<String, String> mapValue, Paragraph pra, String text) {


		font = XmlConast.getFont(mapValue.get("fontSize"),					mapValue.get("style"), mapValue.get("font"),					mapValue.get("fontEncoding"),					mapValue.get("fontBold"),					mapValue.get("fontColorr"), mapValue.get("fontColorg"),					mapValue.get("fontColorb"));

		Paragraph pra1 = null;

		if(text!=null&&!text.equals("")){
			String str = text;
			if(str==null){
				str="";
			}
			pra1= new Paragraph(str, font);
		}else{
			pra1 = new Paragraph("", font);
		}
		if(mapValue.get("extraParagraphSpace")!=null)
			pra1.setExtraParagraphSpace(XmlConast.getScalepercent(mapValue.get("extraParagraphSpace")));

		pra1.setAlignment(XmlConast.getAlignment(mapValue.get("align")));
		if(mapValue.get("indentationLeft")!=null)
			pra1.setIndentationLeft(XmlConast.getTemp(mapValue.get("indentationLeft")));
		if(mapValue.get("indentationRight")!=null)
			pra1.setIndentationRight(XmlConast.getTemp(mapValue.get("indentationRight")));
		if(mapValue.get("spacingAfter")!=null)
			pra1.setSpacingAfter(XmlConast.getTemp(mapValue.get("spacingAfter")));
		if(mapValue.get("spacingBefore")!=null)
			pra1.setSpacingBefore(XmlConast.getTemp(mapValue.get("spacingBefore")));
		if(mapValue.get("firstLineIndent")!=null)
			pra1.setFirstLineIndent(XmlConast.getTemp(mapValue.get("firstLineIndent")));
		if (mapValue.get("setkeeptogether") != null
				&& mapValue.get("setkeeptogether").equals("true")) {

			pra1.setKeepTogether(true);

		} else {

			pra1.setKeepTogether(false);

		}
		return pra1;
	}

	/**
	 *
	 * 解析 节点image
	 * @param attributes
	 * @return
	 */
	private Image getImage(Attributes attributes) {
		// Loads the image from Env.PDF_TEMPLATE_PATH plus the substituted path and stores it in
		// the image field. It returns null when there is no image attribute, and also when loading
		// fails, because the catch clears the field.
		if (attributes.getValue("image") != null					&& !attributes.getValue("image")							.equals("")) {

			try {

				image = Image.getInstance(Env.PDF_TEMPLATE_PATH+replaceVariable(attributes
						.getValue("image")));

			} catch (Exception e) {
				image = null;
				LogUtils.logError("error", "找不到所需的图片getImage 1");
			}
			// A load failure clears the image field, so null is returned.
			if (image == null) {
				LogUtils.logError("error", "找不到所需的图片getImage 2");
			}
			if (image != null) {

				scalepercent = XmlConast.getScalepercent(attributes
						.getValue("scalePercent"));

				int abPositionx;
				int abPositiony;
				int scaleAbsolutex;
				int scaleAbsolutey;
				// absolutePositionx alone switches on absolute placement. The other three values
				// are then read even when their attributes are missing, through XmlConast.getTemp.
				if (attributes.getValue("absolutePositionx") != null) {
					abPositionx = XmlConast
							.getTemp(attributes
									.getValue("absolutePositionx"));
					abPositiony = XmlConast
							.getTemp(attributes
									.getValue("absolutePositiony"));
					scaleAbsolutex = XmlConast
							.getTemp(attributes
									.getValue("scaleAbsolutex"));
					scaleAbsolutey = XmlConast
							.getTemp(attributes
									.getValue("scaleAbsolutey"));

					image
							.setAbsolutePosition(abPositionx,
									abPositiony);
					image
							.scaleAbsolute(scaleAbsolutex,
									scaleAbsolutey);

				}

				// scalePercent is applied after any absolute size, on every loaded image.
				image.scalePercent(scalepercent);

				image.setAlignment(XmlConast
						.getAlignment(attributes
								.getValue("align")));

			}
		} else {

			return null;

		}
		return image;
	}

	/**
	 * Loads a page background. Unlike getImage, the substituted path is used as is, without
	 * Env.PDF_TEMPLATE_PATH. A failed load sets the field to null, so null is returned.
	 */
	private Image getImageBackgroud(Attributes attributes) {
		int abPositionx;
		int abPositiony;
		int scaleAbsolutex;
		int scaleAbsolutey;

		if (attributes.getValue("image") != null					&& !attributes.getValue("image")							.equals("")) {

			try {

				LogUtils.logDebug("error", "getImageBackgroud========"+attributes.getValue("image"));

				image = Image.getInstance(replaceVariable(attributes
						.getValue("image")));

				scalepercent = XmlConast.getScalepercent(attributes
						.getValue("scalePercent"));

				if (attributes.getValue("absolutePositionx") != null) {
					abPositionx = XmlConast
							.getTemp(attributes
									.getValue("absolutePositionx"));
					abPositiony = XmlConast
							.getTemp(attributes
									.getValue("absolutePositiony"));
					scaleAbsolutex = XmlConast
							.getTemp(attributes
									.getValue("scaleAbsolutex"));
					scaleAbsolutey = XmlConast
							.getTemp(attributes
									.getValue("scaleAbsolutey"));
					image
							.setAbsolutePosition(abPositionx,
									abPositiony);
					image
							.scaleAbsolute(scaleAbsolutex,
									scaleAbsolutey);
				}
				image.scalePercent(scalepercent);
				image.setAlignment(XmlConast
						.getAlignment(attributes
								.getValue("align")));
				return image;
			} catch (Exception e) {

				image = null;
			}
		}
		// 未指定图片时返回当前已有的图片
		return image;
	}

	/**
	 * Map counterpart of getImage, also using the path without the template prefix. If
	 * Image.getInstance throws, the method returns null before the image field is reassigned, so
	 * the field keeps its previous image.
	 */
	private Image getImage(Map<String, String> mapValue) {
		int abPositionx;
		int abPositiony;
		int scaleAbsolutex;
		int scaleAbsolutey;

		if (mapValue.get("image") != null
				&& !mapValue.get("image").equals("")) {
			try {
				image = Image.getInstance(replaceVariable(mapValue.get("image").toString()));

				scalepercent = XmlConast.getScalepercent(mapValue
						.get("scalePercent"));


				if (mapValue.get("absolutePositionx") != null) {

					abPositionx = XmlConast.getTemp(mapValue
							.get("absolutePositionx"));

					abPositiony = XmlConast.getTemp(mapValue
							.get("absolutePositiony"));

					scaleAbsolutex = XmlConast.getTemp(mapValue
							.get("scaleAbsolutex"));

					scaleAbsolutey = XmlConast.getTemp(mapValue
							.get("scaleAbsolutey"));

					image
					.setAbsolutePosition(abPositionx, abPositiony);

					image.scaleAbsolute(scaleAbsolutex,
							scaleAbsolutey);
				}

				image.scalePercent(scalepercent);

				image.setAlignment(XmlConast

						.getAlignment(mapValue.get("align")));

			} catch (Exception e) {
				LogUtils.logError("error", "找不到所需的图片");
				return null;

			}
		} else {

			return null;
		}
		return image;
	}

	/**
	 * Turns one header entry into a cell element, recursing through its children. A leaf becomes a
	 * Paragraph of its data in tfont. An entry with children becomes a nested table with one cell
	 * per child. The data argument must not be null, since the leaf path reads it.
	 */
	public Element saxTableHeaderData(TableHeadData data, Font tfont) {

		if (null != data && data.getHeaderData() != null) {

			if (data.getHeaderData().size() > 0) {

				PdfPTable table = new PdfPTable(data.getColumns());

				table.getDefaultCell().setPadding(-1f);
				table.getDefaultCell().setBorder(0);
				table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);

				TableHeadData dd;

				PdfPCell cellChindren ;

				table.setWidthPercentage(103);

				for (int i = 0; i < data.getHeaderData().size(); i++) {

					dd = data.getHeaderData().get(i);

					// Each child is built once to test its type and built again below to fill the
					// cell, so every call runs the recursion twice.
					Element e = saxTableHeaderData(dd, tfont);


					if (e instanceof Paragraph) {
						cellChindren = new PdfPCell((Paragraph) saxTableHeaderData(dd,tfont));

						cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);


					}else{

						cellChindren = new PdfPCell();

						cellChindren.addElement(saxTableHeaderData(dd, tfont));

						cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);
					}


					// Border rules for a nested table of three children: the first has no border,
					// the middle one gets a top border plus a 0.5 right border and its own fixed
					// height, and the last gets only a top border.
					if (i != 0) {
						//nested, this table is added as cell to the enclosing table.
						cellChindren.setBorder(Rectangle.TOP);

						if(i != data.getHeaderData().size()-1){
							cellChindren.setBorderWidthRight(0.5f);
							cellChindren.setFixedHeight(dd.getHight());
						}


					} else {//第一列，无边框
						cellChindren.setBorder(Rectangle.NO_BORDER);
					}


					cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);

					cellChindren.setHorizontalAlignment(dd.getAlign());

					cellChindren.setColspan(dd.getColspan());

					table.addCell(cellChindren);


				}

				return table;
			}
		}
		Paragraph par = new Paragraph(data.getData(), tfont);
		return par;

	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * 替换模板中的变量
	 *
	 * @param express
	 * @return
	 */
	private String replaceVariable(String express) {
		// Replaces every ${name} with map's value for name, or with an empty string when the name
		// is missing. The match is non-greedy, so each placeholder ends at its first closing
		// brace. For example, with sum=12, "Total: ${sum}" becomes "Total: 12". Null input becomes
		// two spaces.
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher;
		if (express == null) {
			express = "  ";
		}
		matcher = pattern.matcher(express);
		if (matcher != null) {
			while (matcher.find()) {
				String variable = matcher.group(0);
				String variableName = variable.substring(2, variable.length() - 1);
				Object variableValue =  map.get(variableName);

				// String.replace swaps every copy of this placeholder at once, so a later match of
				// the same text changes nothing more.
				express = express.replace(variable, variableValue == null ? "" : variableValue.toString());
			}

		}
		LogUtils.logError(this.getClass(), "replaceVariable express is ::" + express);
		return express;
	}

	/**
	 * 取模板变量对应的第一个非空表头数据
	 *
	 * @param express
	 * @return
	 */
	private TableHeadData replaceVariableTable(String express) {

		// Returns map's value for the first placeholder that has a non-null value. For example,
		// "${a}${b}" with a missing yields b's value. It returns null for null input or when none
		// match, and a value of another type makes the cast throw ClassCastException.
		TableHeadData variableValue = null;
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher;
		if (express == null) {
			variableValue = null;
		}else{

			matcher = pattern.matcher(express);
			if (matcher != null) {
				while (matcher.find()) {
					String keystring = matcher.group(0); //匹配完整的整个字符串，包括${..}
					String key = keystring.substring(2, keystring.length() - 1);

					variableValue = (TableHeadData) map.get(key);
					if(variableValue!=null){
						break;
					}
				}
			}
		}
		return variableValue;
	}
	/**
	 * 通过对象的 getter 取第一个变量对应的表头数据
	 *
	 * @param analysisPDFBO
	 * @param express
	 * @return
	 */
	private TableHeadData replaceVariableTable(AnalysisPDFBO analysisPDFBO,String express) {
		// Only the first placeholder is used. Its name is capitalised into a getter, so rows
		// becomes getRows, and the getter is invoked on the object. getDeclaredMethods lists only
		// methods declared in the object's own class, not inherited ones. A missing getter, a
		// failed call or a value that is not TableHeadData yields null.
		LogUtils.logError(this.getClass(),"变量替换express::" + express);
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher;
		if (express == null) {
			return null;
		}
		matcher = pattern.matcher(express);
		if (matcher == null) {
			return null;
		}
		while (matcher.find()) { // 只处理第一个变量
			String variable = matcher.group(0);
			String variableName = variable.substring(2, variable.length() - 1);
			Object variableValue = null;
			Method[] methods = analysisPDFBO.getClass().getDeclaredMethods();
			String first = variableName.substring(0, 1);
			variableName = variableName.replaceFirst(first, first.toUpperCase());
			String method = "get" + variableName;
			LogUtils.logError(this.getClass(), "variableName::" + variableName);
			for (int j = 0; j < methods.length; j++) {
				if (methods[j].getName().equals(method)) {
					try {
						variableValue = methods[j].invoke(analysisPDFBO);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
			TableHeadData tableHeadData;
			if(variableValue instanceof TableHeadData){
				tableHeadData = (TableHeadData)variableValue;
			}else{
				tableHeadData=null;
			}
			return tableHeadData;
		}
		return null;
	}
	/**
	 * 取模板变量对应的第一个非空对象列表
	 *
	 * @param express
	 * @return
	 */
	private java.util.List<AnalysisPDFBO> replaceVariableList(String express) {
		// Returns map's value for the first placeholder that has a non-null value, cast unchecked
		// to a list of AnalysisPDFBO. It returns null for null input or when nothing matches.
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher;
		if (express == null) {

			return null;
		}
		matcher = pattern.matcher(express);

		if (matcher == null) {
			return null;
		}
		while (matcher.find()) {
			String variable = matcher.group(0);
			String variableName = variable.substring(2, variable.length() - 1);
			Object variableValue = map.get(variableName);
			if(variableValue!=null){
				return ( java.util.List<AnalysisPDFBO>)variableValue;
			}
		}
		return null;
	}

	/**
	 * 替换*.PDFBO中的方法返回属性
	 *
	 * @param pdfInsurantBO
	 * @param express
	 * @return
	 */
	private String replaceObjectVariable(AnalysisPDFBO pdfInsurantBO,String express) {
		// Replaces every ${name} with the value InterpreterWrapper.evalGet gives for name against
		// the object. An EvalError is printed and that placeholder becomes an empty string. Null
		// input becomes two spaces.
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher;
		if (express == null) {
			express = "  ";
		}
		matcher = pattern.matcher(express);
		if (matcher != null) {
			while (matcher.find()) {
				String variable = matcher.group(0);
				String variableName = variable.substring(2, variable
						.length() - 1);
				Object variableValue =null;
				InterpreterWrapper inWrapper = new InterpreterWrapper();
				try {
					variableValue = inWrapper.evalGet(variableName, pdfInsurantBO);
				} catch (EvalError e) {
					e.printStackTrace();
				}
				express = express.replace(variable, variableValue == null ? ""
						: variableValue.toString());
			}

		}
		return express;
	}
	/**
	 * 判断变量的值是否为真，变量不存在或无法判断时为真
	 *
	 * @param express
	 * @return
	 */
	private boolean replaceObjectVariable(String express) {
		// Returns false only in two cases. The first is a placeholder without exactly one dot
		// whose map value is Boolean false. The second is a name.property placeholder whose
		// evalGet result is the string "false". Every other case is true: no placeholder, a
		// missing or non-Boolean value (the unboxing or cast exception is caught), or all
		// name.property placeholders passing. For example, ${show} with show=false gives false.
		boolean flag = false;
		Pattern pattern = java.util.regex.Pattern.compile("[$][{](.*?)[}]");
		if (express == null) {
			express = "  ";
		}
		Matcher matcher = pattern.matcher(express);
		if (matcher != null) {

				while (matcher.find()) {

					String variable = matcher.group(0);
					String variableName = variable.substring(2, variable
							.length() - 1);
					String[] str = variableName.split("\\.");
					// A placeholder without exactly one dot decides the result on its own, and no
					// later placeholder is checked.
					if(str.length !=2){
						flag =true;
						try{
							return  (Boolean) map.get(variableName);
						}catch(Exception e){
							return flag;
						}

					}


					InterpreterWrapper inWrapper = new InterpreterWrapper();
					try {
						String variableValue = null;
						// The part before the dot names an object in map, and the part after it is
						// evaluated against that object. A non-false result moves on to the next
						// placeholder.
						variableValue = inWrapper.evalGet(str[1],  map.get(str[0]));
						if(variableValue!=null&&variableValue.equals("false")){
							return flag;
						}
					} catch (EvalError e) {
						e.printStackTrace();
					}

				}

			return true;
		}
		return true;
	}

	/**
	 * Copies a stream into a byte array one byte at a time until end of stream. The caller keeps
	 * ownership of the input stream, which is not closed here.
	 */
	public byte[] InputStreamToByte(InputStream iStrm) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = iStrm.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}
}
