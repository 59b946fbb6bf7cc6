/*
 * Lets the user turn the current analysis into a PDF and open it in an external viewer, using two
 * buttons inside this layout. A create tap shows a progress dialog through the handler. An
 * AsyncTask then builds a value map from App.analysisVO and fills the bundled XML template with
 * it, and on the UI thread it stores the resulting document path and opens it. An open tap reuses
 * the last stored path, or shows a prompt when no file exists there. The context must be an
 * ESalesActivity, which supplies the progress dialog, the popups and the application object.
 */
package com.cyderia.esales.client.analysis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.sax.AnalysisWorkXml;
import com.cyderia.esales.client.analysis.service.AnalysisPDFService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 生成分析的pdf
 */
public class PDFLinearLayout extends LinearLayout implements View.OnClickListener {

    private Button createPdf;
    /**
     * Holds the path returned by the last successful create; the open button reads it.
     */
    private String openPdfPath = "";
    private Context mContext;
    private Button openPDF;
    /**
     * Built without a Looper, so it runs on the thread that constructs the view, normally the UI
     * thread during inflation. Code 1 starts the progress dialog, code 3 stops it, and any other
     * code is only logged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.logError("handleMessage", "handleMessage=" + msg.what);
            switch (msg.what) {
                case 1:
                    LogUtils.logError(this.getClass(), "正在生成需求分析文档...");
                    ESalesActivity.startProgressDialog("正在生成需求分析文档...",mContext,null);
                    break;
                case 3:
                    LogUtils.logError(this.getClass(), "生成PDF成功");
                    ESalesActivity.stopProgressDialog();
                    break;
            }
        }
    };

    public PDFLinearLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public PDFLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // The buttons are looked up only after inflation finishes, so both ids must be children of
        // this layout in the XML.
        super.onFinishInflate();
        //生成pdf
        createPdf = (Button) findViewById(R.id.createPdfBtn_analysis);
        createPdf.setOnClickListener(this);
        // open pdf
        openPDF = (Button) findViewById(R.id.openPdfBtn_analysis);
        openPDF.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createPdfBtn_analysis://生成pdf------------------------
                // The dialog is requested before the task starts, so it is showing while
                // doInBackground runs.
                mHandler.sendEmptyMessage(1);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPostExecute(String pdfPath) {
                        // onPostExecute runs on the UI thread, so it can show popups and start the
                        // viewer directly.
                        if (pdfPath == null) {
                            mHandler.sendEmptyMessage(4);
                            ((ESalesActivity) mContext).startMessagePopupWindow("生成pdf出错", 3);
                        } else {
                            mHandler.sendEmptyMessage(3);
                            openPdfPath = pdfPath;
                            openPdf(openPdfPath);
                            ((ESalesActivity) mContext).startMessagePopupWindow("生成pdf成功", 3);
                        }
                    }
                    @Override
                    protected String doInBackground(Void... params) {
                        AnalysisPDFService analysisPDFService = new AnalysisPDFService(mContext);
                        // The casts need mContext to be an Activity whose application object is
                        // App.
                        Map<String, Object> map = analysisPDFService.printPDFMap(App.analysisVO, (App) ((Activity) mContext).getApplication());

                        LogUtils.logError(this.getClass(), "map.get loan is ::" + map.get("loan"));
                        // The returned path comes from the same map under "document", so the map
                        // from printPDFMap both feeds the template and supplies the path that is
                        // later opened.
                        if (creatPDF(map)==true) {
                            return (String) map.get("document");
                        } else {
                            return null;
                        }
                    }

                    // A parser configuration, SAX or I/O failure is printed and reported as false,
                    // which makes doInBackground return null.
                    private boolean creatPDF(Map map) {
                        try {
                            // Loaded through the class loader, so the template is read as a
                            // classpath resource and not from a file path.
                            InputStream inputStream = AnalysisPDFService.class.getClassLoader().getResourceAsStream("template/default2.xml");
                            AnalysisWorkXml workxml = new AnalysisWorkXml();
                            workxml.Prase(inputStream, map);
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SAXException e) {
                            e.printStackTrace();
                            return false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                }.execute();
                break;
            case R.id.openPdfBtn_analysis:
                openPdf(openPdfPath);
                break;
        }
    }

    /**
     * Reads the openPdfPath field rather than the parameter, and both callers pass that field. The
     * viewer is launched only when a file exists there, using an ACTION_VIEW intent with the PDF
     * MIME type; the NEW_TASK flag allows starting from a non-Activity context.
     */
    private void openPdf(String path) {
        File pdfFile = new File(openPdfPath);
        if(pdfFile.exists()){
            String type = "application/pdf";
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://"+openPdfPath), type);
            mContext.startActivity(intent);
        }else{
            new MessageDialog(mContext).show("请先生成pdf", 2);
        }
    }
}
