/*
 * Reads an XML template with a SAX reader whose handler, XmlItextHandler, is given the caller's
 * map, then writes an iText PDF to the path stored under the map's "document" key. Page size,
 * margins and the ordered element list are read from static fields of XmlItextHandler, so parsing
 * must finish before the Document is built. The header and footer come from the handler's getters
 * and are attached as a page event. Each element is then rendered in list order: FPage elements
 * are drawn as an image plus positioned text templates, Chapter elements may be added on a rotated
 * page, and the rest are added as they are.
 */
package com.cyderia.esales.client.proposal.itext.sax;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WorkXml
{
	public WorkXml()
	{

	}

	@SuppressWarnings({ "rawtypes", "resource" })
	public void Prase(InputStream inputStream, Map map) throws ParserConfigurationException, SAXException, IOException
	{
		PdfWriter writer;
		PdfContentByte cb;
		PdfTemplate template;
		PdfContentByte cg;
		Element element;

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		XMLReader xmlreader = parser.getXMLReader();
		InputSource is = new InputSource(inputStream);
		XmlItextHandler xmlItextHandler = new XmlItextHandler();
		xmlItextHandler.setMap(map);
		xmlreader.setContentHandler(xmlItextHandler);
		// Parsing fills XmlItextHandler's static pagesize, margins and arraylist, which the
		// Document constructor and the render loop below read.
		xmlreader.parse(is);

		// step-Item 创建一个document对象

		Document document = new Document(XmlItextHandler.pagesize, XmlItextHandler.left, XmlItextHandler.right,
		        XmlItextHandler.up, XmlItextHandler.bottom);

		OutputStream os = null;
		try
		{
			// The map's "document" entry must hold the output file path as a String.
			os = new FileOutputStream((String) map.get("document"));
		}
		catch (FileNotFoundException ffe)
		{
			// Nothing can be written: the document is not opened, so no PDF is made.
			LogUtils.logError("出异常", "请检查文件是否正确，map中是否存在document的键值");
			return;
		}
		try
		{

			// 创建writer对象
			Head_foot headfoot = new Head_foot();
			// The writer is bound to the document before open() so that everything added
			// afterwards reaches the stream.
			writer = PdfWriter.getInstance(document, os);
			if (xmlItextHandler.getHead() != null)
			{
				headfoot.setHeader(xmlItextHandler.getHead());
			}
			if (xmlItextHandler.getFoot() != null)
			{
				headfoot.setFoot(xmlItextHandler.getFoot());
			}

			// step-Item 打开document
			document.open();

			writer.setViewerPreferences(65536);
			// 设置页眉页脚
			writer.setPageEvent(headfoot);
			// step-II 用PDFWriter写入数据
			cb = writer.getDirectContentUnder();
			// Holds the previous Chapter so a page break it asked for can still be honoured when
			// it was hidden.
			Chapter currentChapter = null;

			for (int i = 0; i < XmlItextHandler.arraylist.size(); i++)
			{
				element = (Element) XmlItextHandler.arraylist.get(i);

				// An FPage whose isShow() is false is skipped entirely, including its page break.
				if (element != null && element instanceof FPage)
				{
					if (((FPage) element).isShow())
					{

						FPage fpage = (FPage) element;
						try
						{
							// A failed image is only printed, so the text templates are still
							// drawn on the page.
							cb.addImage(fpage.getImage());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						List list1 = fpage.getMuiltText();
						for (Iterator muiltText_iter = list1.iterator(); muiltText_iter.hasNext();)
						{
							MuiltText muiltText = (MuiltText) muiltText_iter.next();
							float withd = muiltText.getWithd();
							float hight = muiltText.getHeight();
							cg = writer.getDirectContent();
							// A non-zero type replaces the fixed size with a factor of
							// document.top() (or document.right() for width); a type of 1 uses the
							// whole value.
							if (muiltText.getHeightType() != 0)
							{
								hight = muiltText.getHeightType() * document.top();
							}
							if (muiltText.getWithdType() != 0)
							{
								withd = muiltText.getWithdType() * document.right();
							}

							template = cg.createTemplate(withd, hight);
							List list = muiltText.getList();
							for (Iterator iter = list.iterator(); iter.hasNext();)
							{
								MuiltTextItem muiltTextItem = (MuiltTextItem) iter.next();
								// Each item reuses these variables as its own text position, since
								// the template's size was already fixed when it was created.
								withd = muiltTextItem.getWithd();
								hight = muiltTextItem.getHeight();
								template.setFontAndSize(muiltTextItem.getSimsun().getBaseFont(), muiltTextItem
								        .getSimsun().getSize());
								if (muiltTextItem.getHeightType() != 0)
								{
									hight = muiltTextItem.getHeightType() * document.top();
								}
								if (muiltTextItem.getWithdType() != 0)
								{
									withd = muiltTextItem.getWithdType() * document.right();
								}
								template.beginText();
								// Sets the text origin inside the template, not on the page.
								template.setTextMatrix(withd, hight);
								template.showText(muiltTextItem.getText());
								template.endText();
							}
							int locationx = muiltText.getLocationx();
							int locationy = muiltText.getLocationy();
							// The finished template is placed at absolute page coordinates taken
							// from the MuiltText.
							cg.addTemplate(template, locationx, locationy);

						}
						// Without isNextPage() the following content continues on the same page.
						if (fpage.isNextPage())
						{
							document.newPage();
						}
					}
				}
				else if (element instanceof Chapter)
				{
					Chapter cha = (Chapter) element;

					// Breaks the page when the previous chapter was hidden but wanted a new page
					// and this chapter does not trigger one itself.
					if (currentChapter != null && !currentChapter.isShow() && currentChapter.isTriggerNewPage()
					        && !((Chapter) element).isTriggerNewPage())
					{
						document.newPage();
					}
					currentChapter = (Chapter) element;

					// Type "1" chapters go on landscape pages: the rotated size is set on both
					// writer and document so the next page opens rotated.
					if (((Chapter) element).getType().equals("1"))
					{
						writer.setPageSize(XmlItextHandler.pagesize.rotate());
						document.setPageSize(XmlItextHandler.pagesize.rotate());
						if (cha.isShow())
						{
							try
							{
								LogUtils.logDebug(WorkXml.class, "横排---执行横向---" + (((Chapter) element).getType().equals("1")));
								document.add(element);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						// Restores the normal size so that later elements start on portrait pages
						// again.
						writer.setPageSize(XmlItextHandler.pagesize);
						document.setPageSize(XmlItextHandler.pagesize);
					}
					else
					{
						if (cha.isShow())
						{
							try
							{
								document.add(element);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				else
				{
					// Elements other than MuiltTextItem are always added; a MuiltTextItem is added
					// only when it is marked shown.
					if (!(element instanceof MuiltTextItem) || ((MuiltTextItem) element).isShow())
					{
						try
						{
							document.add(element);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
			}

		}
		catch (Exception e)
		{
			// Any failure ends the loop; content already added is kept and the document is still
			// closed.
			e.printStackTrace();
		}
		finally
		{
			// step-V 关闭document
			if (document.isOpen())
			{
				// Closing flushes the PDF; the isOpen() check covers a failure before open() was
				// reached.
				document.close();
			}
		}

	}
}
