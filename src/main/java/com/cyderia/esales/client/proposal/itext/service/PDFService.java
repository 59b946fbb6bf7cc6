/*
 * Android Service that builds the proposal PDF once, in a background AsyncTask started when the
 * service is created. It picks a PrintPDFService map builder from the ProposalBO product checks,
 * then creatPDF selects an XML template and renders it through WorkXml. That template is either a
 * product-specific file under Env.PDF_TEMPLATE_PATH or a bundled resource chosen by the same
 * checks. When generation ends, it broadcasts the output path and saves the proposal through
 * ProposalService; binding hands callers a PDFBinder that exposes this service.
 */
package com.cyderia.esales.client.proposal.itext.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.itext.sax.WorkXml;
import com.cyderia.esales.client.proposal.service.PrintPDFService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 生成文档
 */
public class PDFService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind gets a new binder, but all of them return this same service instance.
		return new PDFBinder();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Generation runs once per service creation, not once per bind or start.
		new AsyncTask<Void, Void, String>()
		{

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);

				// ISBOOLEAN is true in every broadcast; path is null when no PDF was written, so
				// receivers must check it.
				Intent intent = new Intent();
				intent.setAction("com.cyderia.esales.client.proposal.itext.service.PDFService");
				intent.putExtra("ISBOOLEAN", true);
				intent.putExtra("path", result);

				PDFService.this.sendBroadcast(intent);
				ProposalService proposalService = new ProposalService(PDFService.this.getApplication());
				// Saving after generation persists the isPrint flag set in the background step.
				proposalService.updateProposal(((App) PDFService.this.getApplication()).getProposalBO().getProposal());
			}

			@Override
			protected String doInBackground(Void... params)
			{
				PrintPDFService priontInfoService = new PrintPDFService(PDFService.this.getApplication());
				Map<String, Object> map;
				// The checks are tried in order and the first match wins; the template fallback in
				// creatPDF uses the same order.
				if (((App) PDFService.this.getApplication()).getProposalBO().has112404And124201())
				{
					map = priontInfoService.printPDFMapOfComplex((App) PDFService.this.getApplication());
				}
				else if (((App) PDFService.this.getApplication()).getProposalBO().has112102())
				{
					map = priontInfoService.printPDFMapOf112102((App) PDFService.this.getApplication());
				}
				else if (((App) PDFService.this.getApplication()).getProposalBO().hasContainAddProductCode("124402"))
				{
					map = priontInfoService.printPDFMapOf124402((App) PDFService.this.getApplication());
				}
				else
				{
					map = priontInfoService.printPDFMap((App) PDFService.this.getApplication());
				}

				// result keeps its null default unless creatPDF reports a written file.
				if (PDFService.this.creatPDF(map))
				{
					((App) PDFService.this.getApplication()).getProposalBO().getProposal().setIsPrint("Y");
					result = (String) map.get("document");
				}
				return result;
			}

			String result;
		}.execute();

	}

	/**
	 * Returns true only when the PDF file was written.
	 */
	private boolean creatPDF(Map map)
	{
		InputStream inputStream;
		//保存模版路径
        String 	template = Env.PDF_TEMPLATE_PATH;
		App app = (App) getApplication();
		List<InsuranceBO> list = app.getProposalBO().getInsuranceBOList();
		for (InsuranceBO insuranceBO : list)
		{
			// Only the first main insurance with a non-blank template name is used, and its name
			// is appended directly to the base path.
			if (insuranceBO.isMain() && insuranceBO.getProduct().getTemplate() != null && !insuranceBO.getProduct().getTemplate().trim().equals(""))
			{
				/**
				 * 本地模版中没有找到指定模版模版
				 * 读取手机模版存放路径
				 */
				template =template+insuranceBO.getProduct().getTemplate();
				break;
			}
		}
		try
		{	
			// Any failure to open the device file falls back to a template bundled with the app.
			inputStream = new FileInputStream(new File(template));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 如果手机没有模版，则从应用中取模版
			String defaultPathXML = "";
			LogUtils.logDebug("pdf123", "has112404And124201():" + ((App) getApplication()).getProposalBO().has112404And124201());
			if (((App) getApplication()).getProposalBO().has112404And124201())
			{
				// getResourceAsStream yields null for a missing resource, which the check below
				// turns into a false result.
				inputStream = PDFService.class.getClassLoader().getResourceAsStream("template/default-112404.xml");
			}
			else if (((App) getApplication()).getProposalBO().has112102())
			{
				inputStream = PDFService.class.getClassLoader().getResourceAsStream("template/default-112102.xml");
			}
			else if(((App) getApplication()).getProposalBO().hasContainAddProductCode("124402"))
			{
				inputStream = PDFService.class.getClassLoader().getResourceAsStream("template/default-124402.xml");
			}
			else
			{
				defaultPathXML = "template/default.xml";
				inputStream = PDFService.class.getClassLoader().getResourceAsStream(defaultPathXML);
				LogUtils.logDebug("pdf123", "defaultPathXML:" + defaultPathXML);
			}
		}

		// A map that could not be built has no document path: nothing is written.
		if (inputStream == null || map.get("document") == null)
		{
			return false;
		}
		File pdf = new File((String) map.get("document"));
		// Removing the old file keeps a stale PDF from being taken as success by the length check.
		pdf.delete();
		try
		{

			LogUtils.logDebug(this.getClass(), "inputStream  is null:"+(inputStream==null) );
			WorkXml workxml = new WorkXml();
			workxml.Prase(inputStream, map);

		}
		catch (ParserConfigurationException e)
		{

			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Parse errors are only printed, so success is judged solely by whether the new file has
		// content.
		return pdf.length() > 0;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		// Only delegates; generation is already started in onCreate.
		super.onStart(intent, startId);
	}

	public class PDFBinder extends Binder
	{
		public Service getService()
		{
			return PDFService.this;
		}

	}

}
