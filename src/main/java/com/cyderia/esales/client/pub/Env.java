/*
 * Builds, when the class loads, the absolute paths the app uses on external storage, along with a
 * classpath resource name and WebView asset URLs. Every path here is built by plain string
 * joining. Callers add file names straight onto the directory constants, such as
 * PROPOSAL_COVER_PATH + imageName. Some constants are full file paths: the font, the preview
 * pages, the notes and insurance PDFs, and the tool index pages. APPLY_PROPOSAL_PDF_DIR is a bare
 * subdirectory name to join onto another directory. The insurance PDF sits under DATA_PATH, while
 * the notes PDF sits under the template directory. Creating these directories is left to the code
 * that writes into them.
 */
package com.cyderia.esales.client.pub;

import android.os.Environment;

/**
 * 存储路径等环境常量。目录以 "/" 结尾，全部位于外部存储的 .insurance_esales 下。
 */
public class Env {

	/** 外部存储根目录 */
	public static final String DEFAULT_ROOT_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getPath();

	/** 应用存储目录 */
	public static final String DEFAULT_STORAGE_DIRECTORY = DEFAULT_ROOT_STORAGE_DIRECTORY + "/.insurance_esales/";

	/**
	 * Common parent of every data directory. It is private, so callers reach files only through
	 * the public constants built from it.
	 */
	private static final String DATA_PATH = DEFAULT_STORAGE_DIRECTORY + "data/";

	/** 数据库文件 esales.sqlite、t_code.sqlite 等 */
	public static final String DB_PATH = DATA_PATH + "db/";

	/** 下载的压缩包、APK */
	public static final String DOWNLOAD_PATH = DATA_PATH + "download/";

	/** 备份 */
	public static final String BACKUP_PATH = DATA_PATH + "backup/";

	/** 代理人照片 */
	public static final String GENT_PICTURE_PATH = DATA_PATH + "agent/";

	/** 投保影像，其下为 投保单ID/类型/ */
	public static final String IMAGES = DATA_PATH + "images/";

	/** 投保件上传目录中存放建议书 PDF 的子目录名 */
	public static final String APPLY_PROPOSAL_PDF_DIR = "proposal";

	/** 建议书 PDF */
	public static final String PROPOSAL_PDF_PATH = DATA_PATH + "proposal/";

	/** 建议书封面图片 */
	public static final String PROPOSAL_COVER_PATH = DATA_PATH + "cover/";

	/** 需求分析图表 */
	public static final String ANALYSIS_CHART_PATH = DATA_PATH + "analysis/chart/";

	/** 需求分析 PDF */
	public static final String ANALYSIS_PDF_PATH = DATA_PATH + "analysis/pdf/";

	/** 产品定义 */
	public static final String PRODUCT_DEFINE_PATH = DATA_PATH + "product/";

	/** 模板包（解压目录） */
	public static final String TEMPLATE_PATH = DATA_PATH + "template/";

	/** 建议书 PDF 模板及其图片 */
	public static final String PDF_TEMPLATE_PATH = TEMPLATE_PATH + "pdf/";

	/** 告知模板 */
	public static final String IMPART_PATH = TEMPLATE_PATH + "impart/";

	/** 模板字体 */
	public static final String TEMPLATE_FONTS_PATH = TEMPLATE_PATH + "fonts/simsun.ttc";

	/** 投保单预览页面 */
	public static final String APPLY_PATH = TEMPLATE_PATH + "product.htm";

	/** 客户保单预览页面 */
	public static final String CUSTOMER_CONT_PATH = TEMPLATE_PATH + "customer_conts.htm";

	/** 投保须知 */
	public static final String MATERIAL_SHOW_NOTES_PATH = TEMPLATE_PATH + "material/notes.pdf";

	/** 条款、说明书合并后的文件 */
	public static final String MATERIAL_SHOW_INSURANCE_PATH = DATA_PATH + "material/insurance.pdf";

	/** 知识库 */
	public static final String KNOWLEDGE_PATH = DATA_PATH + "knowledge/";

	/** 工具箱应用 */
	public static final String TOOLS_APP_PATH = DATA_PATH + "tools/app/";

	/** 工具：险种搭配查询 */
	public static final String DEFAULT_STORAGE_DIRECTORY_PROFENCE = TOOLS_APP_PATH + "险种搭配查询/isures/index.html";

	/** 工具：职业类别查询 */
	public static final String DEFAULT_STORAGE_DIRECTORY_PROFESSION = TOOLS_APP_PATH + "职业类别查询/profession/index.html";

	/** 校验器定义（类路径资源） */
	public static final String VALIDATOR_CONFIG_NAME = "validators/validators.xml";

	/** 各机构的提示书页面 */
	private static final String PROMPT_BOOK = "file:///android_asset/promptbook/";
	public static final String NINGBO = PROMPT_BOOK + "ningbo.html";
	public static final String BEIJING = PROMPT_BOOK + "beijing.html";
	public static final String TIANJIN = PROMPT_BOOK + "tianjin.html";
	public static final String HEBEI = PROMPT_BOOK + "hebei.html";
	public static final String SHANXI = PROMPT_BOOK + "shanxi.html";
	public static final String NEIMENGGU = PROMPT_BOOK + "neimenggu.html";
	public static final String LIAONING = PROMPT_BOOK + "liaoning.html";
	public static final String DALIAN = PROMPT_BOOK + "dalian.html";
	public static final String SHANGHAI = PROMPT_BOOK + "shanghai.html";
	public static final String JIANGSU = PROMPT_BOOK + "jiangsu.html";
	public static final String ZHEJIANG = PROMPT_BOOK + "zhejiang.html";
	public static final String FUJIAN = PROMPT_BOOK + "fujian.html";
	public static final String XIAMEN = PROMPT_BOOK + "xiamen.html";
	public static final String JIANGXI = PROMPT_BOOK + "jiangxi.html";
	public static final String SHANDONG = PROMPT_BOOK + "shandong.html";
	public static final String HENAN = PROMPT_BOOK + "henan.html";
	public static final String HUBEI = PROMPT_BOOK + "hubei.html";
	public static final String HUNAN = PROMPT_BOOK + "hunan.html";
	public static final String GUANGXI = PROMPT_BOOK + "guangxi.html";
	public static final String SICHUAN = PROMPT_BOOK + "sichuan.html";
	public static final String SHAN_XI = PROMPT_BOOK + "shan_xi.html";
}
