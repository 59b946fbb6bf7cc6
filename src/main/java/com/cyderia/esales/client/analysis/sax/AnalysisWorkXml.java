/*
 * Turns an XML layout description into a PDF file. Prase first runs a SAX parse with
 * AnalisisXmlItextHandler, which leaves the page size, the margins and an ordered element list in
 * static fields of that handler class, and the header and footer on the handler instance. Only
 * after the parse is the iText Document built from those values. The elements are then written in
 * list order: full-page images with positioned text blocks, chapters that may be in landscape, and
 * any other iText element. The output path comes from the map's "document" key.
 */
package com.cyderia.esales.client.analysis.sax;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.cyderia.esales.client.proposal.itext.Chapter;
import com.cyderia.esales.client.proposal.itext.FPage;
import com.cyderia.esales.client.proposal.itext.Head_foot;
import com.cyderia.esales.client.proposal.itext.MuiltText;
import com.cyderia.esales.client.proposal.itext.MuiltTextItem;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AnalysisWorkXml {

	
	
	/**
	 * 解析xml并且生成pdf文档
	 * 
	 * @param inputStream
	 * @param map
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public void Prase(InputStream inputStream, Map map)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlreader = parser.getXMLReader();/* 获得读取循环器 */
		InputStream in = inputStream;
		InputSource is = new InputSource(in);
		AnalisisXmlItextHandler xmlItextHandler = new AnalisisXmlItextHandler();
		xmlItextHandler.setMap(map);
		xmlreader.setContentHandler(xmlItextHandler);
		// The parse must finish before the next line, because the Document's page size and margins
		// are read from the static fields the parse sets.
		xmlreader.parse(is);
		Document document = new Document(AnalisisXmlItextHandler.pagesize,
				AnalisisXmlItextHandler.left, AnalisisXmlItextHandler.right,
				AnalisisXmlItextHandler.up, AnalisisXmlItextHandler.bottom);
		/**
		 * 创建文档
		 */
		OutputStream os = null;
		try {
			// If the path cannot be opened, an error is logged and the exception is passed on to
			// the caller.
			os = new FileOutputStream((String) map.get("document"));
		} catch (FileNotFoundException e1) {
			LogUtils.logError("出异常", "请检查文件是否正确，map中是否存在document的键值");
			throw e1;
		}
		try {
			Head_foot headfoot = new Head_foot();
			PdfWriter writer = PdfWriter.getInstance(document, os);
			// The header and footer are applied only when the handler found them; otherwise they
			// stay unset on Head_foot.
			if (xmlItextHandler.getHead() != null) {
				headfoot.setHeader(xmlItextHandler.getHead());
			}
			if (xmlItextHandler.getFoot() != null) {
				headfoot.setFoot(xmlItextHandler.getFoot());
			}
			document.open();
			writer.setViewerPreferences(65536);
			writer.setPageEvent(headfoot);
			// 如果有水印的话，并把他放到不可编辑层
			PdfContentByte cb = writer.getDirectContentUnder();
			Chapter currentChapter = null;
			for (int i = 0; i < AnalisisXmlItextHandler.arraylist.size(); i++) {
				Element element = AnalisisXmlItextHandler.arraylist.get(i);

				if (element instanceof FPage) {

					// A hidden page is skipped completely, including its page break. A failing
					// image is printed and the page's text is still drawn.
					if (((FPage) element).isShow()) {
						FPage fpage = (FPage) element;
						try {
							cb.addImage(fpage.getImage());
						} catch (Exception e) {
							e.printStackTrace();
						}

						List<MuiltText> muiltTextList = fpage.getMuiltText();
						for (MuiltText muiltText : muiltTextList) {
							
							float withd = muiltText.getWithd();
							float hight = muiltText.getHeight();
								

							PdfContentByte cg = writer.getDirectContent(); // 直接内容对象

							// A non-zero type makes the size relative to the page. With heightType
							// 0.5 and document.top() at 800, the template height becomes 400; with
							// type 0 the stored height is used as is. Width works the same way
							// against document.right().
							if (muiltText.getHeightType() != 0) {

								hight = muiltText.getHeightType()
										* document.top();// 算出实际距离，如果类型不为0，那么将利用类型来算，否则将以原数值代入

							} 
							
							if(muiltText.getWithdType()!=0){
								
								withd = muiltText.getWithdType()* document.right();// 算出实际距离，如果类型不为0，那么将利用类型来算，否则将以原数值代入
								
								
							}

							
							// Each text block gets its own template of width by height. Its items
							// are positioned inside the template, and the whole template is then
							// placed at the block's location.
							PdfTemplate template = cg.createTemplate(withd,
									hight);

							List<MuiltTextItem> muiltTextItemList = muiltText
									.getList();
							for (MuiltTextItem muiltTextItem : muiltTextItemList) {
								
								float withdItem = muiltTextItem.getWithd();
								float hightItem = muiltTextItem.getHeight();
								
								// The font is set for each item before beginText, because items
								// may use different fonts and sizes.
								template.setFontAndSize(muiltTextItem.getSimsun()
										.getBaseFont(), muiltTextItem.getSimsun()
										.getSize());

								if (muiltTextItem.getHeightType() != 0) {

									hightItem = muiltTextItem.getHeightType()
											* document.top();// 算出实际距离，如果类型不为0，那么将利用类型来算，否则将以原数值代入

								}
								
								if(muiltTextItem.getWithdType()!=0){
									
									withdItem = muiltTextItem.getWithdType()* document.right();// 算出实际距离，如果类型不为0，那么将利用类型来算，否则将以原数值代入
									
									
								}
								

								template.beginText();
								template.setTextMatrix(withdItem, hightItem);
								template.showText(muiltTextItem.getText());
								template.endText();

							}
							cg.addTemplate(template, muiltText.getLocationx(),
									muiltText.getLocationy());

						}

						if (fpage.isNextPage()) {
							document.newPage();
						}
					}

				} 
				else if (element instanceof Chapter) {
					
					Chapter cha = (Chapter) element;
					
					// A hidden chapter that wanted a new page leaves its break pending. The break
					// is inserted before the next chapter, unless that chapter triggers a new page
					// itself.
					if(
							currentChapter!=null&&
							!currentChapter.isShow()&&
							currentChapter.isTriggerNewPage()&&
							!cha.isTriggerNewPage()
							) 
						{
						
							document.newPage();
							
						}
					
					currentChapter = cha;
					
					// Type "1" chapters are laid out in landscape. Writer and document both get
					// the rotated size before the add, and are set back to the handler's page size
					// afterwards, even when the chapter is hidden.
					if (cha.getType().equals("1")) {

						writer.setPageSize(AnalisisXmlItextHandler.pagesize
								.rotate());
						document.setPageSize(AnalisisXmlItextHandler.pagesize
								.rotate());
						if (cha.isShow())
							try {
								
								
								LogUtils.logDebug(AnalysisWorkXml.class, 
										"横排---"+"执行横向---"+cha.getType().equals("1"));
								
								document.add(element);
							} catch (Exception e) {
								e.printStackTrace();
							}

						writer.setPageSize(AnalisisXmlItextHandler.pagesize);
						document.setPageSize(AnalisisXmlItextHandler.pagesize);

					} else {
						if (cha.isShow())
							try {

								document.add(element);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}

				} 
				else{
					// Other elements are added unless they are MuiltTextItem objects with the show
					// flag off. An error from a single element is printed and the loop goes on.
					if (!(element instanceof MuiltTextItem) || ((MuiltTextItem) element).isShow()) {
						try {

							document.add(element);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {

			if (document.isOpen()) {
				document.close();
			}
		}

	}

}
