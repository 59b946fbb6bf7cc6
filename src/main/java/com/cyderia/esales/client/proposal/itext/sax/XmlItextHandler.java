package com.cyderia.esales.client.proposal.itext.sax;

import bsh.EvalError;

import com.itextpdf.text.BadElementException;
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
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.cyderia.esales.client.proposal.itext.Chapter;
import com.cyderia.esales.client.proposal.itext.FPage;
import com.cyderia.esales.client.proposal.itext.MuiltText;
import com.cyderia.esales.client.proposal.itext.MuiltTextItem;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.proposal.itext.bo.PDFInsurantBO;
import com.cyderia.esales.client.proposal.itext.cst.ItextCst;
import com.cyderia.esales.client.pub.Cst;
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
* <p>
*  解析配置文件的实际对象
*/
public class XmlItextHandler extends DefaultHandler {

     /**
     * 解析出的元素列表
     */
    public static ArrayList<Element> arraylist;

    /**
     * 页面边距
     */
    public static float left = 20f, right = 20f, up = 20f, bottom = 20f;
    /**
     * 页面大小
     */
    public static Rectangle pagesize = PageSize.A4;

    public  Document document;
    /**
     * 段落的
     */
    private Paragraph pragraph;

    /**
     * 列表的
     */
    private List list;
    /**
     * 文字的
     */
    private Chunk chunk;
    /**
     * 表格的
     */
    private PdfPTable pdfTable;
    /**
     * 字体属性的
     */
    private Font font;
    /**
     * 图片属性的
     */
    private Image image;

    /**
     * fpage附件页
     */
    private FPage fPage ;

    /**
     * 多栏文本域
     */
    private MuiltText muiltText;

    /**
     * 多栏属性
     */
    private MuiltTextItem muiltTextItem;

    /**
     * 对象列表
     */
    private ArrayList<PDFInsurantBO> objectList;
    private ArrayList<Map> attrlist;
    private ArrayList<String> qNamelist;
    private ArrayList<String> localNamelist;

    public Map map = new HashMap();

    /**
     * 保存的标签名
     */
    private String tagName = null;
    /**
     * 对于html 转成pdf的页眉 / / 一页
     */
    public PdfPTable head = null;
    /**
     * 对于html 转成pdf的页脚 // 一页
     */
    public PdfPTable foot = null;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public PdfPTable getHead() { return head; }

    public void setHead(PdfPTable head) { this.head = head; }
    /**
     *  页脚的获取
     */
    public PdfPTable getFoot() { return foot; }
    /**
     *  页脚的设置
     */
    public void setFoot(PdfPTable foot) { this.foot = foot; }


    private Chapter chapter = null;

    private Float scalepercent = 100f;

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {}

    @Override
    public void startDocument() throws SAXException {
        arraylist = new ArrayList<Element>();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    	tagName = localName.length()==0?qName:localName;
    	tagName = tagName.toLowerCase().trim();
        // 顶级标签 则返回
        if (tagName.equals("itext")||tagName.equals("headfoot")) {
            return;
        }
        //文章结束后 将 一章节加入到上层
        if (tagName.equals("charpter")) {
            if(chapter!=null){
                arraylist.add(chapter);
            }
            chapter = null;
            return;
        }
        // 段落的结束
        if (tagName.equals("paragraph")) {
	        if (chapter != null) { //文章是段落的父元素
	            if(pragraph!=null) //段落 将这段话加入到文章
	            	chapter.add(pragraph);
	        }
	        pragraph = null;
            return;
        }
        // 表格要给段落加进去
        if (tagName.equals("table")) {
            if (pdfTable!=null) {//  加入表格
                if(pragraph!=null) pragraph.add(pdfTable);
            }
            pdfTable = null;
            return;
        }
        //将列表加入
        if (tagName.equals("list")) {
            if (list!=null) {
                if(pragraph!=null) pragraph.add(list);
            }
            list = null;
            return;
        }
        // 列表 子项的结束 不需要做 添加动作
        if (tagName.equals("item")) {
            return;
        }
        // 将图片添加进去
        if (tagName.equals("image")) {
            // 图片不为空 加入到段落
            if (image != null) {
                pragraph.add(image);
            }
            image = null;
            return;
        }

        if (tagName.equals(ItextCst.FPAGE)) {
            arraylist.add(fPage);
            return;
        }

        if (tagName.equals("foreach")) {
        	if(objectList!=null){
	        	for (PDFInsurantBO pdfInsurantBO : objectList) {
					for (int i=0;i < attrlist.size();i++) {
						Map map = attrlist.get(i);
						stElement(localNamelist.get(i),qNamelist.get(i),map,pdfInsurantBO);
						eElement(localNamelist.get(i),qNamelist.get(i));
					}
				}
        	}
            objectList = null;
            attrlist = null;
            return;
        }
    }

    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {

    	tagName = localName.length()!=0?localName:qName;
    	tagName = tagName.toLowerCase().trim();
    	if(null!=attrlist){ //cache
    		Map<String,String> attrvalue = new HashMap<String,String>();
    		for (int i=0;i<attributes.getLength();i++) {
    			attrvalue.put(attributes.getLocalName(i), attributes.getValue(i));
			}
    		attrlist.add(attrvalue);
    		this.localNamelist.add(localName);
    		this.qNamelist.add(qName);
    		return;
    	}

        // 顶级标签 则返回
        if (tagName.equals("itext")) {
        	// 设置左边的格式
        	if(attributes.getValue("leftMain")!=null){
            	left = Float.valueOf(attributes.getValue("leftMain")); //左边边距
            }

            if(attributes.getValue("rightMain")!=null){
            	right = Float.valueOf(attributes.getValue("rightMain")); //右边边距
            }

            if(attributes.getValue("upMain")!=null){
            	up = Float.valueOf(attributes.getValue("upMain")); //顶部边距
            }

            if(attributes.getValue("bottomMain")!=null){
            	bottom = Float.valueOf(attributes.getValue("bottomMain")); //底部边距
            }
            if ((attributes.getValue("pageSize")!=null)&&(attributes.getValue("pageSize").length()>1)) {
            	String tag = attributes.getValue("pageSize").toLowerCase();
            	if(tag.charAt(0)=='a'){ //A0-A9
            		switch (tag.charAt(1)) {
            		case '0':pagesize = PageSize.A0;
					break;
					case '1':pagesize = PageSize.A1;
					break;
            		case '2':pagesize = PageSize.A2;
					break;
            		case '3':pagesize = PageSize.A3;
					break;
            		case '4':pagesize = PageSize.A4;
					break;
            		case '5':pagesize = PageSize.A5;
					break;
            		case '6':pagesize = PageSize.A6;
					break;
            		case '7':pagesize = PageSize.A7;
					break;
            		case '8':pagesize = PageSize.A8;
					break;
            		case '9':pagesize = PageSize.A9;
					break;
					default:
						break;
					}
            	}else{ //B0-B9
            		switch (tag.charAt(1)) {
            		case '0': pagesize = PageSize.B0;
					break;
            		case '1': pagesize = PageSize.B1;
					break;
            		case '2': pagesize = PageSize.B2;
					break;
            		case '3': pagesize = PageSize.B3;
					break;
            		case '4': pagesize = PageSize.B4;
					break;
            		case '5': pagesize = PageSize.B5;
					break;
            		case '6': pagesize = PageSize.B6;
					break;
            		case '7': pagesize = PageSize.B7;
					break;
            		case '8': pagesize = PageSize.B8;
					break;
            		case '9': pagesize = PageSize.B9;
					break;
					default:
						break;
					}
            	}

            }
            return;
        }

        if (tagName.equals("headfoot")) {    //对于html 转成pdf的页眉,页脚 数据源
            //开始生成
            if((attributes.getValue("horizontalCel")!=null)&&(attributes.getValue("verticalCel")!=null)){ //页眉
            	float[] relativeWidths ={XmlConast.getTemp(attributes.getValue("horizontalCel"))
               		,XmlConast.getTemp(attributes.getValue("verticalCel"))}; //生成两列的表格
                //定义一个表格
            	head= new PdfPTable(relativeWidths);
        		head.setSpacingBefore(0.2f);
        		head.setWidthPercentage(100f);
            	head.setHorizontalAlignment(4);
            	head.flushContent();
            	head.getDefaultCell().setBorderWidthBottom(5);
            	head.getDefaultCell().setPaddingTop(0f);
            	head.getDefaultCell().setBorder(XmlConast.getTemp(attributes.getValue("border")));
             	head.setHeaderRows(1);
            }
            if((attributes.getValue("ftype")!=null)&&(attributes.getValue("ftype")!=null)){ //页脚
            	foot = new PdfPTable(1);// 创建个1列的表格
            	foot.setHorizontalAlignment(6);
            	foot.setSpacingBefore(0.2f);
            	foot.setWidthPercentage(100f); //表格的总宽度
            	foot.getDefaultCell().setBorder(0);
            	foot.setFooterRows(1);
            }
            return ;
        }


        // 文章的起始
        if (tagName.equals("charpter")) {

        	Paragraph pra = null;
        	pra = getPragraph(attributes,pra);
            int temp = XmlConast.getTemp(attributes.getValue("temp"));
            // 数据源
            if(getImage(attributes)!=null){//获得image数据源
	    			image = getImage(attributes);
	    			chunk = new Chunk(image,1.0f,1.0f);
	    			pra.add(chunk);
            		if(!(attributes.getValue("text")==null)&&!(attributes.getValue("text").equals(""))){//有text
            			String str = replaceVariable(attributes.getValue("text"));
                        if (str==null) {
                            str="";           //增加text
                        }
	            		pra.add(new Chunk(str,font));
            		}
            		if((attributes.getValue("nextPage")!=null) && attributes.getValue("nextPage").toString().equals("yes")){ //需要换页
            			chapter = null;
                        chapter = new Chapter(pra, 1,true);
                        chapter.setNumberDepth(temp);
            		}else{
            			chapter = null;
                        chapter = new Chapter(pra, 1,false);
                        chapter.setNumberDepth(temp);
            		}
            }else{
            	if((attributes.getValue("text")!=null)&&!(attributes.getValue("text").equals(""))){

                    chunk = null;
                    String str = replaceVariable(attributes.getValue("text")); //替换文字
                    if (str==null) {
                        str="";
                    }
                    chunk = new Chunk(str,font);
                    pra.add(chunk);
                    if((attributes.getValue("nextPage")!=null) && attributes.getValue("nextPage").toString().equals("yes")){ //需要换页
                    	chapter = null;
                    	chapter = new Chapter(pra, 1,true);
                        chapter.setNumberDepth(temp);
            		}else{
            			chapter = null;
            			chapter = new Chapter(pra, 1,false);
            			chapter.setNumberDepth(temp);
            		}
                }else{
                	if((attributes.getValue("nextPage")!=null) && attributes.getValue("nextPage").toString().equals("yes")){ //需要换页
                		chapter = null;
                		chapter = new Chapter("", 1,true);
                        chapter.setNumberDepth(temp);
            		}else{
            			chapter = null;
            			chapter = new Chapter(pra, 1,false);
            			chapter.setNumberDepth(temp);
            		}
                }
            }

            //首行缩进   chapter
            chapter.setIndentation(XmlConast.getTemp(attributes.getValue("firstLineIndent")));
            //左边边距   chapter节
            chapter.setIndentationLeft(XmlConast.getTemp(attributes.getValue("indentationLeft")));
            //右边边距   chapter节
            chapter.setIndentationRight(XmlConast.getTemp(attributes.getValue("indentationRight")));
            //默认间距   chapter节
            pra.setSpacingBefore(XmlConast.getTemp(attributes.getValue("spacingBefore")));
            if(!replaceObjectVariable(attributes.getValue("isShow"))){
            	chapter.setShow(false); //隐藏章节
            }
            return;
        }


        // 段落的起始
        if (tagName.equals("paragraph")) {
            String str = replaceVariable(attributes.getValue("text")); //替换文字
            if (str==null) {
                str="";
            }
            pragraph = getPragraph(attributes,pragraph,str);
            return;
        }


        // 表格的起始
        if (tagName.equals("table")) {
        	TableHeadData tableHeaderData = null;
        	if(attributes.getValue("key")!=null){
	        	tableHeaderData = replaceVariableTable(attributes.getValue("key")); //获取要的数据源
        	}
        	
        	Font tfont = XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style"), attributes.getValue("font"), attributes.getValue("fontEncoding"), attributes.getValue("fontBold"),
					attributes.getValue("fontColorr"), attributes.getValue("fontColorg"), attributes.getValue("fontColorb"));
        	
        	BaseColor backgroundcolor = XmlConast.getBaseColor(attributes.getValue("tbColorr"), attributes.getValue("tbColorg"),attributes.getValue("tbColorb"));
        	BaseColor headbackgroundcolor = XmlConast.getBaseColor(attributes.getValue("hbColorr"), attributes.getValue("hbColorg"),attributes.getValue("hbColorb"));
        	BaseColor backgroundcolor1 = XmlConast.getBaseColor(attributes.getValue(ItextCst.BCOLORR), attributes.getValue("bColorg"),attributes.getValue("bColorb"));
        	pdfTable = null;
        	if(tableHeaderData!=null){   //生产tableHeaderData 的table
        		pdfTable = new PdfPTable(tableHeaderData.getColumns());
        		chapter.setType(tableHeaderData.getType()); //判断是否组合表格;
            	pdfTable.setSplitLate(false);
            	pdfTable.setSplitRows(true);
            	pdfTable.setSpacingAfter(XmlConast.getTemp(attributes.getValue("spacingAfter")));
            	pdfTable.setSpacingBefore(XmlConast.getTemp(attributes.getValue("spacingBefore")));
            	pdfTable.setWidthPercentage(XmlConast.getTemp(attributes.getValue("scalePercent")));
            	int width = XmlConast.getTemp(attributes.getValue("width")); //宽度
            	float[] widths = new float[tableHeaderData.getColumns()];
            	pdfTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            	for (int i=0;i<tableHeaderData.getColumns();i++) {
            		widths[i] = width;
            	}
            	try {
            		pdfTable.setWidths(widths);//每一列设置成一样的宽度
				} catch (DocumentException e) {
					LogUtils.logInfo("table", "\u8bbe\u7f6e\u8868\u683c\u5bbd\u5ea6\u7684\u5931\u8d25");
				}
            	pdfTable.getDefaultCell().setBackgroundColor(backgroundcolor);	       		//单元格背景色
            	pdfTable.getDefaultCell().setUseDescender(true);
            	pdfTable.getDefaultCell().setHorizontalAlignment(XmlConast.getAlignment(attributes.getValue("align")));	//默认单元格对齐方式
            	pdfTable.setHeaderRows(1);

            	int z = 0;  //计算向右的偏移量
            	for (int j=0;j<tableHeaderData.getHeaderData().size();j++) {
            		TableHeadData tableHeaderDataChilden=tableHeaderData.getHeaderData().get(j);
            		Element element = saxTableHeaderData(tableHeaderDataChilden,tfont);
            		PdfPCell cell = null;
            		if(element instanceof Paragraph){//是否为段落
            			cell = new PdfPCell((Paragraph)saxTableHeaderData(tableHeaderDataChilden,tfont));
            		}else{
            			cell = new PdfPCell();
            			cell.addElement(saxTableHeaderData(tableHeaderDataChilden,tfont));
            		}
            		cell.setHorizontalAlignment(tableHeaderDataChilden.getAlign());
            		cell.setColspan(tableHeaderDataChilden.getColspan());
            		BaseColor baseColor;
            		if(z/tableHeaderData.getColumns()==0){//第一行作为标题
            			baseColor = headbackgroundcolor;
            		}else{
            			//奇偶行交替背景色
            			if(((z/tableHeaderData.getColumns())/XmlConast.getTemp(attributes.getValue("intervalRows"),1))%2==0){
            				baseColor = backgroundcolor;
            			}else{
            				baseColor = backgroundcolor1;
            			}
            		}
            		z =z +tableHeaderDataChilden.getColspan();  // 计算偏移量
            		cell.setBackgroundColor(baseColor);
            		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            		cell.setUseAscender(false);//跨页不截留行
            		pdfTable.addCell(cell);
            	}
            	
        	}else{ //两格空格
        				pdfTable = new PdfPTable(2);
                     	pdfTable.setSplitLate(false);
                    	pdfTable.setSplitRows(true);
            			pdfTable.setHorizontalAlignment(6);
                    	pdfTable.setSpacingBefore(0.2f);
                    	pdfTable.setWidthPercentage(100f); //表格的总宽度
                    	pdfTable.setFooterRows(1);
                    	pdfTable.getDefaultCell().setBorder(2);
                    	// 表格的名称
                    	PdfPCell head = new PdfPCell();
                    	Paragraph headPra = new Paragraph("          ",font);
                    	head.addElement(headPra);
                    	head.setBorder(1);
                        head.disableBorderSide(1);
                        head.setNoWrap(true);
                        head.setBorder(1);
                    	pdfTable.addCell(head);
                    	
                    	pdfTable.addCell(head);
        		
        }
        	return;
        }


        // 列表的起始
        if (tagName.equals("list")) {
            int temp  = XmlConast.getTemp(attributes.getValue("temp"));
            if (temp==0) {
            	list = null;
                list = new ZapfDingbatsList(3, 15);
            }else {
            	list = null;
                list = new ZapfDingbatsList(temp, 15);
            }
            return ;
        }

        // 列表 子项
        if (tagName.equals("item")) {
            // 判断是否有文字
            ListItem listItem =new ListItem();
            Font font = XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style"), attributes.getValue("font"), attributes.getValue("fontEncoding"), attributes.getValue("fontBold"),
            		attributes.getValue("fontColorr"), attributes.getValue("fontColorg"), attributes.getValue("fontColorb"));
            if(getImage(attributes)!=null){
            	image = getImage(attributes);
            	chunk = new Chunk(image,-1.0f,-1.0f);
                listItem.add(chunk);
            }
            if(!(attributes.getValue("text")==null)&&!(attributes.getValue("text").equals(""))){
            	String str = replaceVariable(attributes.getValue("text")); //替换文字
            	if (str==null) {
            	 	str="";
            	}

            	chunk = new Chunk(str,font);
            	listItem.add(chunk);
            }
            list.add(listItem);
            return;
        }

        // 图片
        if (tagName.equals("image")){
        	if(getImage(attributes)!=null){//获得了图片对象
        		image = getImage(attributes);
    		}
            return ;
        }

        //添加html 的元素
        if (tagName.equals("html")){
        	StyleSheet st = new StyleSheet();
        	if(!(attributes.getValue("value")==null)&&!(attributes.getValue("value").equals(""))){
        		java.util.List<Element> p = new ArrayList<Element>();
			try {
					String htmlStr = replaceVariable(attributes.getValue("value"));
					p = HTMLWorker.parseToList(getStringStream(htmlStr),st);
					for (int k = 0; k < p.size(); ++k){
						chapter.add((Element)p.get(k));
					}
				} catch (Exception e) {
					LogUtils.logDebug(XmlItextHandler.class, e.getMessage() + "");
				}
        	}
            return ;
        }

        if(tagName.equals("chunk")){
	        Chunk chunk = new Chunk();
	        if(getImage(attributes)!=null)  //有图片的话
	        	chunk  = new Chunk(image,0.0f,0.0f);
	        chunk.append(replaceVariable(attributes.getValue("text")));
	        chunk.setFont(XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style")
	            ,attributes.getValue("font"), attributes.getValue("fontEncoding")
	            , attributes.getValue("fontBold") ,attributes.getValue("fontColorr")
	            , attributes.getValue("fontColorg"), attributes.getValue("fontColorb")));
	        if((attributes.getValue("nextPage")!=null)&&( attributes.getValue("nextPage").equals("yes"))){
	            chunk.setNewPage();
	        }
	        if(pragraph!=null){
	        	pragraph.add(chunk);
	        }
	        return ;
        }


        //固定页眉display文字
        if(tagName.equals("head")){
        	Paragraph p=new Paragraph();//页眉的段落
        	p.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));

        	// 图片
        	Chunk imgHeadItem;
        	if(getImage(attributes)!=null){
        		imgHeadItem = new Chunk(getImage(attributes),0f,0f);
           	 	p.add(imgHeadItem);
        	}

            Chunk chunk = new Chunk();
            if (attributes.getValue("text")!=null) {
            	//替换页眉的文字
            	chunk.append(replaceVariable(attributes.getValue("text")));
            }

            chunk.setFont(XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style")
            		,attributes.getValue("font"), attributes.getValue("fontEncoding")
		            , attributes.getValue("fontBold") ,attributes.getValue("fontColorr")
		            , attributes.getValue("fontColorg"), attributes.getValue("fontColorb")
		            ));
            p.add(chunk);
            PdfPCell cellHeadItem = new PdfPCell();
            cellHeadItem.addElement(p);
	        cellHeadItem.disableBorderSide(0);
	        cellHeadItem.setNoWrap(true);
	        cellHeadItem.setHorizontalAlignment(XmlConast.getAlignment(attributes.getValue("align"))); //对齐方式
	        cellHeadItem.setBorder(XmlConast.getAlignment(attributes.getValue("border")));
	        //加入单元格
	        head.addCell(cellHeadItem);
	        return;
        }
        
        //注脚display文字
        if(tagName.equals("foot")){
        	Paragraph p=new Paragraph();//页脚的段落
        	p.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));

            // 创建一个二维码设置
            BarcodeQRCode qrcode = new BarcodeQRCode(map.get("proposalID")
						.toString(), 50, 50, null);
            Chunk imgFootItem=null;
            //添加二维码
		    try
		    {
		    	Image imgqrcode = qrcode.getImage();
		    	imgFootItem = new Chunk(imgqrcode,10f,-40f);
            }
            catch (BadElementException e) {
                LogUtils.logDebug(WorkXml.class,"\u751f\u6210\u7ef4\u7801\u5f02\u5e38\uff1a"+e.getMessage());
            }
            Chunk chunkItem = new Chunk();
            if (attributes.getValue("text")!=null) {
            	//替换页脚的文字
            	chunkItem.append(replaceVariable(attributes.getValue("text")));
            }

            chunkItem.setFont(XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style")
            		,attributes.getValue("font"), attributes.getValue("fontEncoding")
		            , attributes.getValue("fontBold") ,attributes.getValue("fontColorr")
		            , attributes.getValue("fontColorg"), attributes.getValue("fontColorb")
		            ));
            p.setIndentationLeft(50f);

            PdfPCell cellFootItem = new PdfPCell();//二维码表格
            p.add(chunkItem);
            cellFootItem.addElement(imgFootItem);
            cellFootItem.addElement(p);
	        cellFootItem.setBorder(XmlConast.getTemp(attributes.getValue("border")));
	        cellFootItem.setBorderWidthTop(0.2f);
	        cellFootItem.setPaddingTop(0f);
	        cellFootItem.setHorizontalAlignment(Element.ALIGN_LEFT);
	        //加入单元格
	        foot.addCell(cellFootItem);
	        return;
        }
        if(tagName.equals(ItextCst.FPAGE)){
        	fPage = new FPage();
        	if((attributes.getValue("nextPage")!=null) && attributes.getValue("nextPage").equals("yes")){
            	fPage.setNextPage(true); //是否要换页
        	}
        	if(!replaceObjectVariable(attributes.getValue("isShow"))){
        		fPage.setShow(false); //否要显示
        	}
        }

        if(tagName.equals("backgroundimage")){
        	if(getImageBackgroud(attributes)!=null){//获得了图片对象
        		image = getImageBackgroud(attributes);//image
        		fPage.setImage(image);//生成一个image对象，及其位置属性
    		}
        }

        if(tagName.equals("multicolumntext")){
        	muiltText = new MuiltText();
        	muiltText.setHeight(XmlConast.getScalepercent(attributes.getValue("foaltY")));
        	muiltText.setWithd(XmlConast.getScalepercent(attributes.getValue("foaltX")));
        	muiltText.setWithdType(XmlConast.getScalepercent(attributes.getValue("withdType")));
        	muiltText.setHeightType(XmlConast.getScalepercent(attributes.getValue("heightType")));
        	muiltText.setLocationx(XmlConast.getScalepercent(attributes.getValue("locationx")));
        	muiltText.setLocationy(XmlConast.getScalepercent(attributes.getValue("locationy")));
        	if(fPage!=null) 	{
        		fPage.addMuiltText(muiltText);
        	}
        }

        if(tagName.equals("columntext")){
        	muiltTextItem = new MuiltTextItem();
        	muiltTextItem.setHeight(XmlConast.getScalepercent(attributes.getValue("foaltY")));
        	muiltTextItem.setWithd(XmlConast.getScalepercent(attributes.getValue("foaltX")));
        	muiltTextItem.setWithdType(XmlConast.getScalepercent(attributes.getValue("withdType")));
        	muiltTextItem.setHeightType(XmlConast.getScalepercent(attributes.getValue("heightType")));
        	this.font =XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style"), attributes.getValue("font"), attributes.getValue("fontEncoding"), attributes.getValue("fontBold"),
        			attributes.getValue("fontColorr"), attributes.getValue("fontColorg"), attributes.getValue("fontColorb"));

        	muiltTextItem.setText(replaceVariable(attributes.getValue("text")));
        	muiltTextItem.setAlign(XmlConast.getAlignment(attributes.getValue("align")));
        	muiltTextItem.setSimsun(this.font);
        	if(muiltText!=null)     muiltText.addMuiltTextItem(muiltTextItem);
        }
        if(tagName.equals("foreach")){
        	attrlist = new ArrayList<Map>();
        	qNamelist = new ArrayList<String>();
        	localNamelist = new ArrayList<String>();
        	objectList =(ArrayList<PDFInsurantBO>) replaceVariableList(attributes.getValue("key")); //替换成List对象
        }
     }

    /**
     * 将html 的字符转化为html的流
     * @param sInputString
     * @return
     */
    public static BufferedReader getStringStream(String sInputString) { //HTMLWorker 对象
    	LogUtils.logDebug("html+++", sInputString+"===");
        if (sInputString != null && !sInputString.trim().equals("")) {
            try {
                ByteArrayInputStream  tInputStringStream = new ByteArrayInputStream (sInputString.getBytes(Cst.CHARSET));
                BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStringStream, Cst.CHARSET));
                LogUtils.logDebug("html===", reader+ "===");

                return reader;
            } catch (Exception ex) {
            	LogUtils.logError("html", ex.getStackTrace());
                ex.printStackTrace();
            }
        }
        return null;
    }


    public void stElement(String localName, String qName,  Map<String ,String> mapValue,PDFInsurantBO pdfInsurantBO)   {
    	tagName = localName.length()==0?qName:localName;
    	tagName = tagName.toLowerCase().trim();
        //文章开始标签
        if (tagName.equals("charpter")) {
            int temp = XmlConast.getTemp(mapValue.get("temp"));
            String str = null;

            Paragraph pra = null;
            pra = getPragraph(mapValue,pra);
            if(getImage(mapValue)!=null){
	    			image = getImage(mapValue);
	    			chunk = new Chunk(image,1.0f,1.0f);
	    			pra.add(chunk);
            		if(!(mapValue.get("text")==null)&&!(mapValue.get("text").equals(""))){//有text
            			str = replaceVariable(mapValue.get("text")); //替换文字
                        if (str==null) {
                            str = "";           //增加text
                        }
	            		pra.add(new Chunk(str,font));
            		}
            		if(mapValue.get("nextPage")!=null&& mapValue.get("nextPage").toString().equals("yes")){ //需要换页
            			chapter = null;
                        chapter = new Chapter(pra, 1,true);
                        chapter.setNumberDepth(temp);
                        
            		}else{
            			chapter = null;
            			chapter = new Chapter(pra, 1,false);
            			chapter.setNumberDepth(temp);
            		}
            }else{
            	if((mapValue.get("text")!=null)&&!(mapValue.get("text").equals(""))){

                    chunk  = null;
                    str = replaceObjectVariable(pdfInsurantBO,mapValue.get("text")); //替换文字
                    if (str==null) {
                        str="";
                    }
                    chunk = new Chunk(str,font);
                    pra.add(chunk);
                    if(mapValue.get("nextPage")!=null && mapValue.get("nextPage").toString().equals("yes")){ //需要换页
                    	chapter = null;
                    	chapter = new Chapter(pra, 1,true);
                        chapter.setNumberDepth(temp);
            		}else{
            			chapter = null;
            			chapter = new Chapter(pra, 1,false);
            			chapter.setNumberDepth(temp);
            		}
                }else{
                	if(mapValue.get("nextPage")!=null && mapValue.get("nextPage").toString().equals("yes")){ //需要换页
                		chapter = null;
                		chapter = new Chapter("", 1,true);
                        chapter.setNumberDepth(temp);
            		}else{
            			chapter = null;
            			chapter = new Chapter(pra, 1,false);
            			chapter.setNumberDepth(temp);
            		}
                }
            }

            //首行缩进   chapter
            chapter.setIndentation(XmlConast.getTemp(mapValue.get("firstLineIndent")));
            //左边边距   chapter节
            chapter.setIndentationLeft(XmlConast.getTemp(mapValue.get("indentationLeft")));
            //右边边距   chapter节
            chapter.setIndentationRight(XmlConast.getTemp(mapValue.get("indentationRight")));
            //默认间距   chapter节
            pra.setSpacingBefore(XmlConast.getTemp(mapValue.get("spacingBefore")));
            if(!replaceObjectVariable(mapValue.get("isShow"))){
            	chapter.setShow(false); //隐藏章节
            }
            return;
        }

        // 段落 -> 章节
        if (tagName.equals("paragraph")) {
            String str = replaceObjectVariable(pdfInsurantBO,mapValue.get("text")); //替换文字
            if (str==null) {
                str="";           //增加text
            }

            pragraph = getPragraph(mapValue,pragraph,str);

            return;
        }

        // 生产表格
        if (tagName.equals("table")) {
        	TableHeadData tableHeaderData = null;
        	if(mapValue.get("key")!=null){

	        	try {
					tableHeaderData = replaceVariableTable(pdfInsurantBO,mapValue.get("key")); //获取要的数据源

				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	Font tfont = XmlConast.getFont(mapValue.get("fontSize"), mapValue.get("style"), mapValue.get("font"), mapValue.get("fontEncoding"), mapValue.get("fontBold"),
					mapValue.get("fontColorr"), mapValue.get("fontColorg"), mapValue.get("fontColorb"));
        	BaseColor backgroundcolor = XmlConast.getBaseColor(mapValue.get("tbColorr"), mapValue.get("tbColorg"),mapValue.get("tbColorb"));
        	BaseColor headbackgroundcolor = XmlConast.getBaseColor(mapValue.get("hbColorr"), mapValue.get("hbColorg"),mapValue.get("hbColorb"));
        	BaseColor backgroundcolor1 = XmlConast.getBaseColor(mapValue.get(ItextCst.BCOLORR), mapValue.get("bColorg"),mapValue.get("bColorb"));
        	pdfTable = null;
        	if(tableHeaderData!=null){   //生产tableHeaderData 的table
        		chapter.setType(tableHeaderData.getType());  //判断是否组合表格
        		pdfTable = new PdfPTable(tableHeaderData.getColumns());
            	pdfTable.setSplitLate(false);
            	pdfTable.setSplitRows(true);
            	pdfTable.setSpacingAfter(XmlConast.getTemp(mapValue.get("spacingAfter")));
            	pdfTable.setSpacingBefore(XmlConast.getTemp(mapValue.get("spacingBefore")));
            	pdfTable.setWidthPercentage(105);     //	固定表格总宽度105
            	float[] widths = tableHeaderData.getWidths();
            	if(null==widths||0==widths.length){
            		int width = XmlConast.getTemp(mapValue.get("width")); //宽度
	            	widths = new float[tableHeaderData.getColumns()];
            		pdfTable.setHorizontalAlignment(Element.ALIGN_CENTER);
	            	for (int i=0;i<tableHeaderData.getColumns();i++) {
	            		widths[i] = width;
	            	}
            	}
            	try {
            		pdfTable.setWidths(widths);//设置列宽
				} catch (DocumentException e) {
					LogUtils.logInfo("table", "\u8bbe\u7f6e\u8868\u683c\u5bbd\u5ea6\u7684\u5931\u8d25");
				}
            	pdfTable.getDefaultCell().setBackgroundColor(backgroundcolor);	       		//单元格背景色
            	pdfTable.getDefaultCell().setUseDescender(true);
            	pdfTable.getDefaultCell().setHorizontalAlignment(XmlConast.getAlignment(mapValue.get("align")));	//默认单元格对齐方式
            	pdfTable.setHeaderRows(1);

            	int z = 0;  //计算向右的偏移量
            	for (int j=0;j<tableHeaderData.getHeaderData().size();j++) {
            		TableHeadData tableHeaderDataChilden=tableHeaderData.getHeaderData().get(j);
            		Element element = saxTableHeaderData(tableHeaderDataChilden,tfont);
            		PdfPCell cell = null;
            		if(element instanceof Paragraph){//是否为段落
            			cell = new PdfPCell((Paragraph)saxTableHeaderData(tableHeaderDataChilden,tfont));
            		}else{
            			cell = new PdfPCell();
            			cell.addElement(saxTableHeaderData(tableHeaderDataChilden,tfont));
            		}
            		cell.setHorizontalAlignment(tableHeaderDataChilden.getAlign());
            		cell.setColspan(tableHeaderDataChilden.getColspan());
            		BaseColor baseColor;
            		if(z/tableHeaderData.getColumns()==0){//第一行作为标题
            			baseColor = headbackgroundcolor;
            		}else{
            			//奇偶行交替背景色
            			if(((z/tableHeaderData.getColumns() -1)/XmlConast.getTemp(mapValue.get("intervalRows"),1))%2==0){
            				baseColor = backgroundcolor;
            			}else{
            				baseColor = backgroundcolor1;
            			}
            		}
            		z = z + tableHeaderDataChilden.getColspan();
            		cell.setBackgroundColor(baseColor);
            		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            		cell.setUseAscender(false);//跨页不截留行
            		pdfTable.addCell(cell);
            	}
            	
        	}else{ //两格空格
        				pdfTable = new PdfPTable(2);
                     	pdfTable.setSplitLate(false);
                    	pdfTable.setSplitRows(true);
            			pdfTable.setHorizontalAlignment(6);
                    	pdfTable.setSpacingBefore(0.2f);
                    	pdfTable.setWidthPercentage(100f); //表格的总宽度
                    	pdfTable.setFooterRows(1);
                    	pdfTable.getDefaultCell().setBorder(2);
                    	// 表格的名称
                    	PdfPCell head = new PdfPCell();
                    	Paragraph headPra = new Paragraph("          ",font);
                    	head.addElement(headPra);
                    	head.setBorder(1);
                        head.disableBorderSide(1);
                        head.setNoWrap(true);
                        head.setBorder(1);
                    	pdfTable.addCell(head);
                    	
                    	pdfTable.addCell(head);
        		
        }
        	return;
        }

        // 列表
        if (tagName.equals("list")) {
            int temp  = XmlConast.getTemp(mapValue.get("temp"));
            if (temp==0) {
            	list = null;
                list = new ZapfDingbatsList(3, 15);
            }else {
            	list = null;
                list = new ZapfDingbatsList(temp, 15);
            }
            return ;
        }

        // 列表 子项
        if (tagName.equals("item")) {
            // 判断是否有文字
            ListItem listItem =new ListItem();
            Font font = XmlConast.getFont(mapValue.get("fontSize"), mapValue.get("style"), mapValue.get("font"), mapValue.get("fontEncoding"), mapValue.get("fontBold"),
            		mapValue.get("fontColorr"), mapValue.get("fontColorg"), mapValue.get("fontColorb"));
            if(getImage(mapValue)!=null){
            	image = getImage(mapValue);
            	chunk = new Chunk(image,-1.0f,-1.0f);
                listItem.add(chunk);
            }
            if(!(mapValue.get("text")==null)&&!(mapValue.get("text").equals(""))){
            	String str = replaceObjectVariable(pdfInsurantBO,mapValue.get("text")); //替换文字
            	if (str==null) {
            	 	str="";
            	}

            	chunk = new Chunk(str,font);
            	listItem.add(chunk);
            }
            list.add(listItem);
            return;
        }

        // 图片
        if (tagName.equals("image")){
        	if(getImage(mapValue)!=null){//获得了图片对象
        		image = getImage(mapValue);
    		}
            return ;
        }
        
        //添加html 的元素
        if (tagName.equals("html")){
        	StyleSheet st = new StyleSheet();
        	if(!(mapValue.get("value")==null)&&!mapValue.get("value").equals("")){
        		java.util.List<Element> p = new ArrayList<Element>();
			try {
					p = HTMLWorker.parseToList(getStringStream(replaceObjectVariable(pdfInsurantBO,mapValue.get("value")))
							,st);
					for (int k = 0; k < p.size(); ++k) {
						chapter.add((Element)p.get(k));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
            return ;
        }

        if(tagName.equals("chunk")){
	        Chunk chunk = new Chunk();
	        if(getImage(mapValue)!=null)  //有图片的话
	        	chunk  = new Chunk(image,0.0f,0.0f);
	        chunk.append(replaceObjectVariable(pdfInsurantBO,mapValue.get("text")).toString());
	        chunk.setFont(XmlConast.getFont(mapValue.get("fontSize"), mapValue.get("style")
	            ,mapValue.get("font"), mapValue.get("fontEncoding")
	            , mapValue.get("fontBold") ,mapValue.get("fontColorr")
	            , mapValue.get("fontColorg"), mapValue.get("fontColorb")));
	        if((mapValue.get("nextPage")!=null)&&( mapValue.get("nextPage").equals("yes"))){
	            chunk.setNewPage();
	        }
	        if(pragraph!=null){
	        	pragraph.add(chunk);
	        }
	        return ;
        }
    }

    public void eElement(String localName, String qName)
            throws SAXException {
    	tagName = localName.length()==0?qName:localName;
    	tagName = tagName.toLowerCase().trim();
        if (tagName.equals("charpter")) {
            arraylist.add(chapter);
            return;
        }
        // 段落加入章节
        if (tagName.equals("paragraph")) {
               chapter.add(pragraph);
            return;
        }
        // 表格要给段落加进去
        if (tagName.equals("table")) {
            if (pdfTable!=null) {//  加入表格
                pragraph.add(pdfTable);
            }

            return;
        }
        //将列表加入
        if (tagName.equals("list")) {
           pragraph.add(list);
            return;
        }
        // 列表 子项的结束 不需要做 添加动作
        if (tagName.equals("item")) {
            return;
        }
        // 将图片添加进去
        if (tagName.equals("image")) {
            // 图片不为空 加入到段落
            if (image!=null) {
                pragraph.add(image);
            }
            return;
        }
    }


    public Paragraph getPragraph(Attributes attributes,  Paragraph pra)  {
        font =XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style"), attributes.getValue("font"), attributes.getValue("fontEncoding"), attributes.getValue("fontBold"),
        			attributes.getValue("fontColorr"), attributes.getValue("fontColorg"), attributes.getValue("fontColorb"));
        Paragraph pra1 = new Paragraph("",font);
        pra1.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));
          //左边边距   chapter节
        pra1.setIndentationLeft(XmlConast.getTemp(attributes.getValue("indentationLeft")));
          //右边边距   chapter节
        pra1.setIndentationRight(XmlConast.getTemp(attributes.getValue("indentationRight")));
          //默认间距   chapter节
        pra1.setSpacingAfter(XmlConast.getTemp(attributes.getValue("spacingAfter")));
        pra1.setSpacingBefore(XmlConast.getTemp(attributes.getValue("spacingBefore")));
        pra1.setFirstLineIndent(XmlConast.getTemp(attributes.getValue("firstLineIndent")));
        if(attributes.getValue("setkeeptogether")!=null && attributes.getValue("setkeeptogether").equals("true")){//保持在同一页
            pra1.setKeepTogether(true);
        }else{
            pra1.setKeepTogether(false);
        }
        float loading = XmlConast.getScalepercent(attributes.getValue("loading"));
        if(0f<loading&& loading>20f){
        	loading = 15f;
        }
        pra1.setLeading(loading);
        return pra1 ;
    }

    public Paragraph getPragraph(Map<String,String> mapValue,  Paragraph pra)  {
        font =XmlConast.getFont(mapValue.get("fontSize"), mapValue.get("style"), mapValue.get("font"), mapValue.get("fontEncoding"), mapValue.get("fontBold"),
        			mapValue.get("fontColorr"), mapValue.get("fontColorg"), mapValue.get("fontColorb"));
        Paragraph pra1 = new Paragraph("",font);
        pra1.setAlignment(XmlConast.getAlignment(mapValue.get("align")));
          //左边边距   chapter节
        pra1.setIndentationLeft(XmlConast.getTemp(mapValue.get("indentationLeft")));
          //右边边距   chapter节
        pra1.setIndentationRight(XmlConast.getTemp(mapValue.get("indentationRight")));
          //默认间距   chapter节
        pra1.setSpacingAfter(XmlConast.getTemp(mapValue.get("spacingAfter")));
        pra1.setSpacingBefore(XmlConast.getTemp(mapValue.get("spacingBefore")));
        pra1.setFirstLineIndent(XmlConast.getTemp(mapValue.get("firstLineIndent")));
        if(mapValue.get("setkeeptogether")!=null && mapValue.get("setkeeptogether").equals("true")){
            pra1.setKeepTogether(true);
        }else{
            pra1.setKeepTogether(false);
        }
        float loading = XmlConast.getScalepercent(mapValue.get("loading"));
        if(0f<loading&& loading>20f){
        	loading = 15f;
        }
        pra1.setLeading(loading);
        return pra1 ;
    }

    public Paragraph getPragraph(Attributes attributes,  Paragraph pra, String text)  {
        font = XmlConast.getFont(attributes.getValue("fontSize"), attributes.getValue("style"), attributes.getValue("font"), attributes.getValue("fontEncoding"), attributes.getValue("fontBold"),
					attributes.getValue("fontColorr"), attributes.getValue("fontColorg"), attributes.getValue("fontColorb"));
        Paragraph pra1 = null;
        if(!(text==null)&&!text.equals(""))	{
        	 	String str = text;
                if (str==null) {
                    str="";
                }
        	pra1 = new Paragraph(str,font);
        }else{
        	pra1 = new Paragraph("",font);
        }
        if(!(attributes.getValue("extraParagraphSpace")==null))        	pra1.setExtraParagraphSpace(XmlConast.getScalepercent(attributes.getValue("extraParagraphSpace")));
        pra1.setAlignment(XmlConast.getAlignment(attributes.getValue("align")));
    	if(!(attributes.getValue("indentationLeft")==null))	pra1.setIndentationLeft(XmlConast.getTemp(attributes.getValue("indentationLeft")));
    	if(!(attributes.getValue("indentationRight")==null)) pra1.setIndentationRight(XmlConast.getTemp(attributes.getValue("indentationRight")));
    	if(!(attributes.getValue("spacingAfter")==null))  pra1.setSpacingAfter(XmlConast.getTemp(attributes.getValue("spacingAfter")));
        if(!(attributes.getValue("spacingBefore")==null))   pra1.setSpacingBefore(XmlConast.getTemp(attributes.getValue("spacingBefore")));
        if(!(attributes.getValue("firstLineIndent")==null))   pra1.setFirstLineIndent(XmlConast.getTemp(attributes.getValue("firstLineIndent")));
        if(attributes.getValue("setkeeptogether")!=null && attributes.getValue("setkeeptogether").equals("true")){//保持在同一页
            pra1.setKeepTogether(true);
        }else{
            pra1.setKeepTogether(false);
        }
        return pra1 ;
    }

    public Paragraph getPragraph(Map<String,String> mapValue,  Paragraph pra, String text)  {
        font = XmlConast.getFont(mapValue.get("fontSize"), mapValue.get("style"), mapValue.get("font"), mapValue.get("fontEncoding"), mapValue.get("fontBold"),
					mapValue.get("fontColorr"), mapValue.get("fontColorg"), mapValue.get("fontColorb"));
        Paragraph pra1 = null;
        if(!(text==null)&&!text.equals(""))	{
        	 	String str = text;
                if (str==null) {
                    str="";
                }
        	pra1 = new Paragraph(str,font);
        }else{
        	pra1 = new Paragraph("",font);
        }
        if(!(mapValue.get("extraParagraphSpace")==null))        	pra1.setExtraParagraphSpace(XmlConast.getScalepercent(mapValue.get("extraParagraphSpace")));
        pra1.setAlignment(XmlConast.getAlignment(mapValue.get("align")));
    	if(!(mapValue.get("indentationLeft")==null))	pra1.setIndentationLeft(XmlConast.getTemp(mapValue.get("indentationLeft")));
    	if(!(mapValue.get("indentationRight")==null)) pra1.setIndentationRight(XmlConast.getTemp(mapValue.get("indentationRight")));
    	if(!(mapValue.get("spacingAfter")==null))  pra1.setSpacingAfter(XmlConast.getTemp(mapValue.get("spacingAfter")));
        if(!(mapValue.get("spacingBefore")==null))   pra1.setSpacingBefore(XmlConast.getTemp(mapValue.get("spacingBefore")));
        if(!(mapValue.get("firstLineIndent")==null))   pra1.setFirstLineIndent(XmlConast.getTemp(mapValue.get("firstLineIndent")));
        if(mapValue.get("setkeeptogether")!=null && mapValue.get("setkeeptogether").equals("true")){//保持在同一页
            pra1.setKeepTogether(true);
        }else{
            pra1.setKeepTogether(false);
        }
        return pra1 ;
    }


    private Image getImage(Attributes attributes) {

         if(!(attributes.getValue("image")==null)&&!(attributes.getValue("image").equals(""))){
        	 image = null;
        	 try {
        		 image = Image.getInstance(Env.PDF_TEMPLATE_PATH+replaceVariable(attributes.getValue("image")));
			} catch (Exception e) {
				LogUtils.logError("error", "\u627e\u4e0d\u5230\u6240\u9700\u7684\u56fe\u7247");
			}
        	 if(image == null){
        		 try {
					InputStream inputStream = XmlItextHandler.class.getClassLoader().getResourceAsStream("template/default_logo_temple.png");
					image = Image.getInstance(InputStreamToByte(inputStream));
				} catch (Exception e) {
					LogUtils.logError("error", "\u627e\u4e0d\u5230\u6240\u9700\u7684\u56fe\u7247sssssss");
				}
        	 }
             if(image!=null){
	             scalepercent = XmlConast.getScalepercent(attributes.getValue("scalePercent"));

	            if((attributes.getValue("absolutePositionx")!=null)){ //设置坐标
	            	int abPositionx = XmlConast.getTemp(attributes.getValue("absolutePositionx"));
	            	int abPositiony = XmlConast.getTemp(attributes.getValue("absolutePositiony"));
	            	int scaleAbsolutex = XmlConast.getTemp(attributes.getValue("scaleAbsolutex"));
	            	int scaleAbsolutey = XmlConast.getTemp(attributes.getValue("scaleAbsolutey"));
	                 image.setAbsolutePosition(abPositionx, abPositiony);
	                 image.scaleAbsolute(scaleAbsolutex, scaleAbsolutey);
	             }
	             image.scalePercent(scalepercent);     //按比例伸缩
	             image.setAlignment(XmlConast.getAlignment(attributes.getValue("align"))); //对齐方式
             }
         }else{
        	 return null;
         }
        return image;
    }


   //获取封面背景图片
    private Image getImageBackgroud(Attributes attributes) {
    	Image background = null;
    	 if(!(attributes.getValue("image")==null)&&!(attributes.getValue("image").equals(""))){
    		 try {
				LogUtils.logDebug("error", "getImageBackgroud========" + attributes.getValue("image"));
				try {
					image = Image.getInstance(replaceVariable(attributes.getValue("image")));
				}catch (Exception e1) {
					try {
						InputStream inputStream = XmlItextHandler.class.getClassLoader().getResourceAsStream("template/default_cover.jpg");
						image = Image.getInstance(InputStreamToByte(inputStream));
					} catch (Exception e2) {
						LogUtils.logError("error", "\u627e\u4e0d\u5230\u6240\u9700\u7684\u5c01\u9762\u56fe\u7247");
					}
				}
				 scalepercent = XmlConast.getScalepercent(attributes.getValue("scalePercent"));
				 if((attributes.getValue("absolutePositionx")!=null)){ //设置坐标
			            	int abPositionx = XmlConast.getTemp(attributes.getValue("absolutePositionx"));
			            	int abPositiony = XmlConast.getTemp(attributes.getValue("absolutePositiony"));
			            	int scaleAbsolutex = XmlConast.getTemp(attributes.getValue("scaleAbsolutex"));
			            	int scaleAbsolutey = XmlConast.getTemp(attributes.getValue("scaleAbsolutey"));
			            	image.setAbsolutePosition(abPositionx, abPositiony);
			                image.scaleAbsolute(scaleAbsolutex, scaleAbsolutey);
			    }
				 image.scalePercent(scalepercent);     //按比例伸缩
			     image.setAlignment(XmlConast.getAlignment(attributes.getValue("align"))); //对齐方式
			     background = image;
        	} catch (Exception e) {
        		LogUtils.logError("error", "\u627e\u4e0d\u5230\u6240\u9700\u7684\u56fe\u7247");
        	}
        }
        return background;
    }


    private Image getImage(Map<String,String> mapValue) {

    	if(!(mapValue.get("image")==null)&&!(mapValue.get("image").equals(""))){
    		try {
                 image = Image.getInstance(replaceVariable(mapValue.get("image")));
             scalepercent = XmlConast.getScalepercent(mapValue.get("scalePercent")); //图片的缩放比例

             if(!(mapValue.get("absolutePositionx")==null)){ //设置坐标
             	int abPositionx = XmlConast.getTemp(mapValue.get("absolutePositionx"));
             	int abPositiony = XmlConast.getTemp(mapValue.get("absolutePositiony"));
             	int scaleAbsolutex = XmlConast.getTemp(mapValue.get("scaleAbsolutex"));
             	int scaleAbsolutey = XmlConast.getTemp(mapValue.get("scaleAbsolutey"));
                 image.setAbsolutePosition(abPositionx, abPositiony);
                 image.scaleAbsolute(scaleAbsolutex, scaleAbsolutey);
             }
             image.scalePercent(scalepercent);     //按比例伸缩
             image.setAlignment(XmlConast.getAlignment(mapValue.get("align"))); //对齐方式
			 } catch (Exception e) {
				LogUtils.logError("error", "\u627e\u4e0d\u5230\u6240\u9700\u7684\u56fe\u7247");
				return null;
			}
         }else{
        	 return null;
         }
        return image;
    }

    public Element saxTableHeaderData(TableHeadData data,Font tfont){
    	Element el=null;
    	if(data!=null && data.getHeaderData()!=null &&
    			data.getHeaderData().size()>0){   				 //如果还有List
    		PdfPTable table = new PdfPTable(data.getColumns());
    		el=(Element)table;
    		table.getDefaultCell().setPadding(-1);
    		table.getDefaultCell().setBorder(0);
    		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
    		table.setWidthPercentage(103f);

    		for (int i=0;i<data.getHeaderData().size();i++) {
    			TableHeadData dd=data.getHeaderData().get(i);
    			Element element1 = saxTableHeaderData(dd,tfont);
    			PdfPCell cellChindren = null;
    			if(element1 instanceof Paragraph){//是否为段落
    				cellChindren = new PdfPCell((Paragraph)saxTableHeaderData(dd,tfont));
    				cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);
    			}else{
    				cellChindren = new PdfPCell();
    				cellChindren.addElement(saxTableHeaderData(dd,tfont));
    				cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);
    			}
    			if(i!=0){
	    			cellChindren.setBorder(1);//非第一列设置边框
	    			if(i!=(data.getHeaderData().size()-1)){
	    				cellChindren.setBorderWidthRight(0.5f);
	    				cellChindren.setFixedHeight(dd.getHight());
	    			}
	    		}else{
	    			cellChindren.setBorder(0);//第一列无边框
	    		}
    			cellChindren.setVerticalAlignment(Element.ALIGN_MIDDLE);
    			cellChindren.setHorizontalAlignment(dd.getAlign());
    			cellChindren.setColspan(dd.getColspan());
    			table.addCell(cellChindren);
    		}
    	}else{
    		el = new Paragraph(data.getData(),tfont);
    	}
		return el;
	}

	public  Map getMap() {
		return map;
	}

	public  void setMap(Map map) {
		this.map = map;
	}

	/**
     * 对数据源的字符 转换
     * @param express 表达式
     * @return 转换了的字符 ，没有表达式的话直接返回原值express
     */
    private  String replaceVariable(String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
        if (express==null) {
            express="  ";
        }
		Matcher matcher = pattern.matcher(express);
        if (matcher==null) {
			return express;
		}
        while (matcher.find()){
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1);
            Object variableValue = map.get(variableName);
            express = express.replace(variable, variableValue==null?"":variableValue.toString());
        }
        return express;
    }

    /**
     * 对数据源的table 转换
     * @param express 表达式
     * @return 数据源中第一个非空的表格对象，没有的话返回null
     */
    private  TableHeadData replaceVariableTable(String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
		Object variableValue = null;
		if(express==null){
			return null;
		}
		Matcher matcher = pattern.matcher(express);
		if(matcher==null){
			return null;
		}
        while (matcher.find()){
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1);
            variableValue = map.get(variableName);   //根据表达式直接从数据源当中拿到 对象
			if (variableValue == null) {
				variableValue = null;
			} else {
				variableValue = (TableHeadData) variableValue;
				break;
			}

        }
        return (TableHeadData)variableValue;
    }

    /**
     * 替换成个人的tablehead对象
     */
    private  TableHeadData replaceVariableTable(PDFInsurantBO pdfInsurantBO,String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
		Object variableValue = null;
		if(express==null){
			return null;
		}
		Matcher matcher = pattern.matcher(express);
		if(matcher==null){
			return null;
		}
        if (matcher.find()){ //只取第一个表达式
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1); //obj.key 属性值
    		Method[] methods = pdfInsurantBO.getClass().getDeclaredMethods();
            String first = variableName.substring(0, 1);
            variableName = variableName.replaceFirst(first , first.toUpperCase());
            String name  = "get"+variableName;
            for (int j = 0; j < methods.length; j++) {
            	if(methods[j].getName().equals(name)){
            		try {
						variableValue = methods[j].invoke(pdfInsurantBO);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
            	}
			}
        }
        TableHeadData dataList = null;
        if(variableValue instanceof TableHeadData){
        	dataList = (TableHeadData)variableValue;
        }
        return  dataList;
    }

    private  java.util.List<PDFInsurantBO> replaceVariableList(String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
		Object variableValue = null;
		if(express==null){
			return null;
		}
		Matcher matcher = pattern.matcher(express);
		if(matcher==null){
			return null;
		}
        while (matcher.find()){
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1);
            variableValue = map.get(variableName);   //根据表达式直接从数据源当中拿到 对象
			if (variableValue == null) {
				continue;
			}
			return (java.util.List) variableValue;
        }
        return  null;
    }
    //替换成个人的属性
    private   String replaceObjectVariable(PDFInsurantBO pdfInsurantBO,String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
        if (express==null) {
            express="  ";
        }
		Matcher matcher = pattern.matcher(express);
        if (matcher==null) {
			return express;
		}
        while (matcher.find()){
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1); //obj.key 属性值
            Object variableValue =  null;

            InterpreterWrapper inWrapper = new InterpreterWrapper();  // 强制 bsh解释器。
			try {
				variableValue = inWrapper.evalGet(variableName, pdfInsurantBO);
			} catch (EvalError e) {
				e.printStackTrace();
			}
            express = express.replace(variable, variableValue==null?"":variableValue.toString());
        }
        return express;
    }

    private  boolean replaceObjectVariable(String express){
        // 参数名  参数名前必须是 $号 ，后面跟 {} 大括号， 括号里面是嵌入的字符串
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
        if (express==null) {
            express="  ";
        }
		Matcher matcher = pattern.matcher(express);
        if (matcher==null) {
			return true;
		}

        while (matcher.find()){
            String variable = matcher.group(0);
            String variableName = variable.substring(2, variable.length()-1);
            String sourceKey[] = variableName.split("\\."); //分隔符为. 只取两个
            if (sourceKey.length!=2) { //直接表达式 取数据源中的布尔值，取不到时默认为true
            	try {
            		return (Boolean) map.get(variableName);
				} catch (Exception e) {
					return true;
				}
			}

            InterpreterWrapper inWrapper = new InterpreterWrapper();  // 强制 bsh解释器。
            String variableValueTemp  = null;
			try {
				variableValueTemp = inWrapper.evalGet(sourceKey[1], map.get(sourceKey[0]));
				if((variableValueTemp!=null) && variableValueTemp.equals("false")){
					return false;
				}
			} catch (EvalError e) {
				e.printStackTrace();
			}

        }
        return true;
    }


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
