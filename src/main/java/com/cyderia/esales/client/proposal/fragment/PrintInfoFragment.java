/*
 * Shows and edits the print settings of the proposal held in the App's ProposalBO: the title, the
 * cover image, the interest interval and the print option checkboxes. Each change is written into
 * the Proposal and saved at once through ProposalService. The title is saved on pause and before
 * generation. The generate button saves, registers a DataReceiver, runs the requirement check and
 * asks for confirmation, then binds PDFService. The receiver waits for a completion broadcast,
 * then re-enables the button, shows the view button, unbinds the service and unregisters itself.
 * The view button opens the saved PDF file, named by proposal id, in an external viewer.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.itext.service.PDFService;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.view.PrintGridViewBaseAdapter;
import com.cyderia.esales.client.proposal.view.PrintMultiCheckBox;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.PdfFileProvider;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.ItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PrintInfo 打印信息页
 * 
 */
public class PrintInfoFragment extends GenericFragment {

    /**
     * Class used as the log tag for the interval listener's debug output.
     */
    private Class<PrintInfoFragment> TAG_LOG = PrintInfoFragment.class;
    private Activity activity;
    private View view;
    private App app;

    private EditText proposalTitle; // 建议书名称
    private GridView mCoverImageGridView;
    private Spinner intervalSpinner; // 单选下拉框

    private TextView picTextView; // 图标

    // 打印PDF 浏览PDF 按钮
    private Button printPDFButton, openPDFButton;

    private PrintMultiCheckBox printMultiCheckBox;

    private PrintInfoService mPrintInfoService;
    private ProposalService mProposalService;
    /**
     * Body text of the confirmation dialog that confirm() shows before PDF generation starts.
     */
    private final String NOTE = "利益演示表和生成的建议书未考虑健康加费及其他次标准体情形，所列的产品、费率、保险金额及各项利益演示与保险合同不一定一致，请以保险合同为准。";

    // 存储 前端选中的复选框的值的信息
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * The index is only stored in the arguments under "index"; nothing in this class reads it
     * back.
     */
    public static PrintInfoFragment newInstance(int index) {
        PrintInfoFragment proposalDesignInfoFragment = new PrintInfoFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        proposalDesignInfoFragment.setArguments(args);
        return proposalDesignInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a container nothing is inflated and null is returned, so the widgets, services
        // and app stay unset; saveProposal checks for this.
        if (null != container) {
            view = inflater.inflate(R.layout.pd_printinfo, null);
            super.view = view;
            // app must be set before initWidet, which reads the applicant name and the isPrint
            // flag from it.
            app = (App) getActivity().getApplication();
            initWidet(view);
            // Both services must exist before initData, which loads covers and spinner entries
            // through mPrintInfoService.
            mPrintInfoService = new PrintInfoService(getActivity()
                    .getApplicationContext());
            mProposalService = new ProposalService(getActivity()
                    .getApplicationContext());

            initData();

            // Kept so the receiver and the requirement-check popup can still reach the activity.
            activity = getActivity();

            return view;
        }
        return null;
    }

    /**
     * 
     * @param view
     *            TODO:初始化组件
     */
    @SuppressWarnings("deprecation")
    private void initWidet(View view) {
        // 个人投保建议书
        proposalTitle = (EditText) view
                .findViewById(R.id.pd_personal_proposal_title);
        // Default title is the applicant's real name, a "+", then the formatted current date;
        // initData replaces it with a saved title when there is one.
        proposalTitle.setText(app.getProposalBO().getApplicantBO()
                .getApplicant().getRealName()
                + "+"
                + DateUtils.formatDate(DateUtils.getCurrentDate()));

        // Grid of cover images; its adapter and selection callback are set up in initData.
        mCoverImageGridView = (GridView) view
                .findViewById(R.id.pd_print_coverimage);

        // 结息周期
        intervalSpinner = (Spinner) view
                .findViewById(R.id.pd_printinfo_interets_interval);

        // 图标
        picTextView = (TextView) view.findViewById(R.id.pd_print_pictextview);

        // 打印PDF 按钮
        printPDFButton = (Button) view.findViewById(R.id.print_pdf);

        // 打印选项的复选框
        printMultiCheckBox = (PrintMultiCheckBox) view
                .findViewById(R.id.proposal_print_checkbox);
        // Checkbox changes update the option map and save the proposal right away.
        printMultiCheckBox
                .setCheckBoxListener(new PrintOnCheckedChangeListener());
        // 设置结息周期下拉框的监听事件
        intervalSpinner
                .setOnItemSelectedListener(new IntervalOnItemSelectListener());
        // Starts the save, check, confirm and generate sequence in PrintPDFButtonListener.
        printPDFButton.setOnClickListener(new PrintPDFButtonListener());

        // 浏览pdf 的按钮，isPrint 为 Y 时可见
        openPDFButton = (Button) view.findViewById(R.id.open_print_pdf);
        // The view button is visible only once a PDF has been marked as generated; a null isPrint
        // counts as not generated.
        if ("Y".equals(app.getProposalBO().getProposal().getIsPrint())) {
            openPDFButton.setVisibility(Button.VISIBLE);
        } else {
            openPDFButton.setVisibility(Button.INVISIBLE);
        }
        // Opens the already generated file; it does not generate a new one.
        openPDFButton.setOnClickListener(new FindAndOpenPDFButtonListener());

    }

    /**
     * 
     * TODO:初始化数据
     */
    private void initData() {
        // A non-null saved title overrides the default set in initWidet.
        Proposal proposal = app.getProposalBO().getProposal();
        if (proposal != null) {
            if (proposal.getTitle() != null) {
                proposalTitle.setText(proposal.getTitle());
            }
        }

        // // 封面图像
        List<ProposalCover> list = mPrintInfoService.getListProposalCover();

        // Rebuilt cover list with the chosen cover first; it replaces list only when a cover was
        // found.
        List<ProposalCover> list_new = new ArrayList<ProposalCover>();

        // Product code of the first main insurance of the first insurant; this assumes both lists
        // have at least one entry.
        String productCode = ((InsuranceBO) ((InsurantBO) ((App) getActivity()
                .getApplication()).getProposalBO().getInsurantBOList().get(0))
                .getMainInsurance().get(0)).getInsurance().getProductCode();
        ProposalCover proposalCover = mPrintInfoService
                .getProposalCoverByProductCode(productCode);

        // When no cover matches the product, the first cover with a null or empty main product
        // code is used instead.
        if (proposalCover == null) {
            for (ProposalCover p : list) {
                if (p.getMainProductCode() == null
                        || "".equals(p.getMainProductCode())) {
                    proposalCover = p;
                    break;
                }
            }
        }

        // The found cover overwrites any saved cover ID and goes to the front. The rest keep their
        // order minus that id; for example, ids [1,2,3] with cover 2 give [2,1,3].
        if (proposalCover != null) {
            ((App) getActivity().getApplication()).getProposalBO()
                    .getProposal().setCoverID(proposalCover.getId());
            list_new.add(proposalCover);

            // 删除原来list中的数据以免重复
            for (ProposalCover p : list) {
                if (!p.getId().equals(proposalCover.getId())) {
                    list_new.add(p);
                }
            }
            list = list_new;
        }

        // The label is set only for a positive cover ID, to the name of the cover whose id equals
        // it.
        if (((App) getActivity().getApplication()).getProposalBO()
                .getProposal().getCoverID() != null
                && ((App) getActivity().getApplication()).getProposalBO()
                        .getProposal().getCoverID() > 0) {
            for (ProposalCover bean : list) {
                LogUtils.logDebug("yjl",
                        "proposalCover.getId()=" + bean.getId());
                if (bean.getId().equals(
                        ((App) getActivity().getApplication()).getProposalBO()
                                .getProposal().getCoverID())) {
                    picTextView.setText(bean.getName());
                }
            }
        }

        // The adapter gets the current cover ID to mark the selection, and the callback that saves
        // a newly tapped cover.
        mCoverImageGridView.setAdapter(new PrintGridViewBaseAdapter(
                getActivity(), list, false, new ImageCheckedCallBackImpl(),
                ((App) getActivity().getApplication()).getProposalBO()
                        .getProposal().getCoverID()));

        // 结息周期
        initSpinnerData(intervalSpinner);

        // 存在于proposal 的打印选项 字符串
        String printOptionsStr = ((App) getActivity().getApplication())
                .getProposalBO().getProposal().getPrintOptions();
        // The saved options must be parsed into the map before initCheckBoxData ticks the matching
        // checkboxes.
        printOptions(printOptionsStr);

        // 打印选项的复选框
        initCheckBoxData();

        // 结息周期下拉框选中已保存的值
        if (((App) getActivity().getApplication()).getProposalBO()
                .getProposal() != null
                && ((App) getActivity().getApplication()).getProposalBO()
                        .getProposal().getPrintInterval() != null) {
            // Restores the saved interval by finding the item whose key, parsed as an int, equals
            // it. A non-numeric key counts as 0, and a saved value of 0 or less selects nothing.
            for (int j = 0; j < intervalSpinner.getAdapter().getCount(); j++) {
                if (intervalSpinner.getAdapter().getItem(j) != null
                        && intervalSpinner.getAdapter().getItem(j) instanceof ItemView) {

                    if (((App) getActivity().getApplication()).getProposalBO()
                            .getProposal().getPrintInterval() > 0) {
                        ItemView itemView = (ItemView) intervalSpinner
                                .getAdapter().getItem(j);
                        int tempIndex = 0;
                        try {
                            tempIndex = Integer.valueOf(itemView.getKey());
                        } catch (Exception e) {
                            tempIndex = 0;
                        }

                        // 对应上的位置
                        if (((App) getActivity().getApplication())
                                .getProposalBO().getProposal()
                                .getPrintInterval() == tempIndex) {
                            // Changing the selection can trigger IntervalOnItemSelectListener,
                            // which stores the same value back and saves.
                            intervalSpinner.setSelection(j);
                        }
                    }
                }
            }
        }
    }

    private void initSpinnerData(Spinner spinner) {
        List<ItemView> itemviewList = new ArrayList<ItemView>();
        // Entries come from PrintInfoService; they are ItemView objects whose keys the interval
        // code parses as ints.
        itemviewList = mPrintInfoService.getSpinnerList();
        ArrayAdapter<ItemView> adapter = new ArrayAdapter<ItemView>(
                getActivity().getApplicationContext(),
                R.layout.simple_spinner_item, itemviewList, false);

        spinner.setAdapter(adapter);
    }

    /**
     * Adds no state; the settings live in the App's ProposalBO and are saved as they change.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 图标监听回调方法类
     * 
     */
    private class ImageCheckedCallBackImpl implements
            PrintGridViewBaseAdapter.ImageCheckedCallBack {

        /**
         * Called by the grid adapter when a cover is picked: it updates the label and the cover
         * ID, then saves immediately.
         */
        public void setTextViewBackCall(ProposalCover proposalCover) {

            picTextView.setText(proposalCover.getName());
            ((App) getActivity().getApplication()).getProposalBO()
                    .getProposal().setCoverID(proposalCover.getId());

            mProposalService.saveProposal(
                    ((App) getActivity().getApplication()).getProposalBO(),
                    getActivity());
        }
    }

    /**
     * map holds each checked option value under itself as key; every value is passed to setCheck
     * so its checkbox appears ticked.
     */
    private void initCheckBoxData() {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator
                    .next();
            printMultiCheckBox.setCheck(mapEntry.getValue());
        }
    }

    /**
     * 结息周期监听事件
     * 
     */
    private class IntervalOnItemSelectListener implements
            AdapterView.OnItemSelectedListener {

        /**
         * Position 0 is ignored, so selecting the first entry never changes or saves the interval.
         */
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
            if (position == 0) {
                return;
            }
            if (arg0.getAdapter().getItem(position) != null
                    && arg0.getAdapter().getItem(position) instanceof ItemView) {

                // The key is read from the spinner's selected item, which the type check above
                // looked up by position.
                ItemView itemView = (ItemView) arg0.getSelectedItem();
                if (itemView.getKey() != null && !itemView.getKey().equals("")) {

                    int printInterval = 0;
                    try {
                        // A key that does not parse as an int is stored as interval 0.
                        printInterval = Integer.valueOf(itemView.getKey());
                    } catch (Exception e) {
                        printInterval = 0;
                    }
                    LogUtils.logDebug(TAG_LOG, itemView.getKey()
                            + "item.getKey()------------------------");
                    LogUtils.logDebug(TAG_LOG, printInterval
                            + "444------------------------");
                    ((App) getActivity().getApplication()).getProposalBO()
                            .getProposal().setPrintInterval(printInterval);
                    LogUtils.logDebug(
                            TAG_LOG,
                            ((App) getActivity().getApplication())
                                    .getProposalBO().getProposal()
                                    .getPrintInterval()
                                    + "3333------------------------");

                    // Each valid selection is persisted at once rather than on pause.
                    mProposalService
                            .saveProposal(((App) getActivity()
                                    .getApplication()).getProposalBO(),
                                    getActivity());
                }
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * 打印选项 复选框 的监听事件
     * 
     */
    private class PrintOnCheckedChangeListener implements
            PrintMultiCheckBox.CheckBoxCheckedChangeListener {

        /**
         * The checkbox tag is both key and value. Checking adds it and unchecking removes it, then
         * the whole map is rejoined into printOptions and saved.
         */
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            if (isChecked) {
                map.put(buttonView.getTag().toString(), buttonView.getTag()
                        .toString());
            } else {
                map.remove(buttonView.getTag().toString());
            }
            ((App) getActivity().getApplication()).getProposalBO()
                    .getProposal().setPrintOptions(mapValueTOString());

            mProposalService.saveProposal(
                    ((App) getActivity().getApplication()).getProposalBO(),
                    getActivity());
        }
    }

    /**
     * 打印选项 map 数据转换为String 字符串
     * 
     * @return
     */
    private String mapValueTOString() {
        // Values are joined with commas and the trailing comma is removed. An empty map gives an
        // empty string, and with HashMap the option order is not fixed, so {A, B} may give "A,B"
        // or "B,A".
        Iterator iterator = map.entrySet().iterator();
        StringBuffer strBuffer = new StringBuffer();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator
                    .next();
            strBuffer.append(mapEntry.getValue());
            strBuffer.append(",");
        }
        if (strBuffer.toString().endsWith(",")) {
            strBuffer.deleteCharAt(strBuffer.length() - 1);
        }
        return strBuffer.toString();
    }

    /**
     * 将打印选项字符串解析到 map
     * 
     * @param options
     */
    public void printOptions(String options) {
        LogUtils.logDebug(PrintInfoFragment.class, "options=====" + options);
        try {
            // Any exception while splitting or inserting is only logged, so the map keeps whatever
            // entries were added before it.
            for (String str : StringUtils.split(options, ",")) {
                map.put(str, str);
            }
        } catch (Exception e) {
            LogUtils.logError(PrintInfoFragment.class, e.getMessage());
        }
    }

    /**
     * Persists the edited title, together with the rest of the proposal, whenever the fragment
     * pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveProposal();
    }

    /**
     * Starts a VIEW intent for a PDF at the given path, passing a content URI rather than the raw
     * file path.
     */
    private void showProposal(String path) {
        String type = "application/pdf";
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the external PDF viewer start in its own task; it reads the file
        // through the content URI that it is granted.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The content URI for the file comes from PdfFileProvider.
        Uri uri = PdfFileProvider.uriFor(path);
        intent.setDataAndType(uri, type);
        try {
            // When no app can handle a PDF, a popup message replaces the crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ((ESalesActivity) getActivity()).startMessagePopupWindow("未找到可打开PDF的应用", 2);
        }
    }

    /**
     * Copies the title from the EditText into the proposal and saves it; a failed save is only
     * logged.
     */
    private void saveProposal() {
        if (app == null) {
            // Re-fetches app when onCreateView skipped its setup.
            app = (App) getActivity().getApplication();
        }
        if (app == null) {
            ((ESalesActivity) getActivity())
                    .startMessagePopupWindow("系统重要资源缺失请退出系统并重启，谢谢", 3);
            return;
        }
        // proposalTitle and mProposalService are set in the same branch of onCreateView, so a null
        // title widget also means there is no service to save with.
        if (app.getProposalBO() == null || proposalTitle == null) {
            return;
        }

        String title = proposalTitle.getText().toString();
        app.getProposalBO().getProposal().setTitle(title);
        boolean isSaved = mProposalService.saveProposal(app.getProposalBO(),
                getActivity());
        if (!isSaved) {
            LogUtils.logError(PrintInfoFragment.class, "建议书保存失败");
        }
    }

    /*
     * 打开文件PDF
     */
    private class FindAndOpenPDFButtonListener implements View.OnClickListener {
        /**
         * The button is disabled while this runs. The file path is PROPOSAL_PDF_PATH plus the
         * proposal id plus ".pdf"; for example, id 42 gives PROPOSAL_PDF_PATH + "42.pdf".
         */
        public void onClick(View arg0) {
            openPDFButton.setEnabled(false);
            File pdf = new File(Env.PROPOSAL_PDF_PATH
                    + app.getProposalBO().getProposal().getId() + ".pdf");
            if (pdf.exists()) {
                showProposal(Env.PROPOSAL_PDF_PATH
                        + app.getProposalBO().getProposal().getId() + ".pdf");
            } else {
                ((ESalesActivity) getActivity()).startMessagePopupWindow(
                        "文件已不存在，请重新生成", 3);
            }
            // 取消绑定服务
            try {
                // A non-null serviceBinder means the PDF service connected and has not reported a
                // disconnect; any unbind error is ignored.
                if (serviceBinder != null) {
                    getActivity().unbindService(pdfServiceConnection);
                }
            } catch (Exception e) {
            }
            openPDFButton.setEnabled(true);
        }
    }

    /**
     * 生成 PDF 按钮的监听事件
     */
    private class PrintPDFButtonListener implements View.OnClickListener {
        public void onClick(View v) {

            // Saving first puts the current EditText text into the proposal, so the title check
            // below sees what the user typed.
            saveProposal();
            // 监听 service 消息
            dataReceiver = new DataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cyderia.esales.client.proposal.itext.service.PDFService");
            // The receiver is registered before the checks, so it is registered even when
            // validation fails; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            getActivity().registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

            String mMessage = null;
            ProposalBO proposalBO = null;

            proposalBO = app.getProposalBO();
            /*****加入异地投保校验****/
            mMessage = mProposalService.checkShangHaiRequirement(app.getAgent(),proposalBO.getInsuranceBOList(), proposalBO.getApplicantBO().getAge());
            // A null message means the requirement check passed; otherwise the message is shown
            // and nothing is generated.
            if(mMessage == null){
                // 判断建议书名称是否为空
                String proposalName = proposalBO.getProposal().getTitle();
                // The title checked here is the one saveProposal just copied from the EditText.
                if (isNotNull(proposalName)) {
                    confirm();
                } else {
                    // 名称为空时提示
                    ((ESalesActivity) getActivity()).startMessagePopupWindow(
                            "请填写建议书名称", 3);
                }
            }
            else{
            	((ESalesActivity) activity).startMessagePopupWindow(mMessage, 3);
            }
        }
    }

    /**
     * 弹出确认框，确认后绑定 PDF 生成服务
     */
    public void confirm() {
        // setContentView is called after show(), which replaces the whole dialog content with the
        // custom message layout.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.message_dialog);
        TextView textView = (TextView) window
                .findViewById(R.id.message_dialog_centerText);
        textView.setTextSize(16);
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(10, 5, 10, 5);
        textView.setLeft(5);
        textView.setRight(5);
        textView.setText(NOTE);

        TextView textViewtitle = (TextView) window
                .findViewById(R.id.message_dialog_title);
        textViewtitle.setText(PopupDialogMessageCst.CREATE_PROPOSAL);

        Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Generation starts only on OK. The print button stays disabled and the progress
                // dialog stays up until DataReceiver gets the completion broadcast;
                // BIND_AUTO_CREATE creates the service if needed.
                printPDFButton.setEnabled(false);
                Intent it = new Intent(getActivity(), PDFService.class);
                it.setAction("com.cyderia.esales.client.proposal.itext.service.PDFService");
                // The action string is also the broadcast action filtered in
                // PrintPDFButtonListener.
                getActivity().bindService(it, pdfServiceConnection,
                        Context.BIND_AUTO_CREATE);
                ESalesActivity.startProgressDialog("正在生成建议书...", getActivity(),
                        null);
                // Closes only the confirmation dialog; the progress dialog remains until
                // DataReceiver stops it.
                dlg.cancel();
            }
        });

        Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without binding, but the receiver registered by the
                // button click stays registered.
                dlg.cancel();
            }
        });
    }

    /**
     * Holds the most recently registered receiver so DataReceiver can unregister it when
     * generation finishes.
     */
    DataReceiver dataReceiver;
    /**
     * One connection object is shared by the bind in confirm() and the unbinds in the view button
     * and the receiver.
     */
    private PDFServiceConnection pdfServiceConnection = new PDFServiceConnection();
    /**
     * Non-null only between connect and disconnect; the view button checks it before unbinding.
     */
    private PDFService serviceBinder;

    private final class PDFServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className,
                IBinder localBinder) {
            // Obtains the service instance through its PDFBinder so the fragment can tell whether
            // the service is currently connected.
            serviceBinder = (PDFService) ((PDFService.PDFBinder) localBinder).getService();
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing it stops the view button from trying to unbind a disconnected service.
            serviceBinder = null;
        }
    }

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Only a true ISBOOLEAN extra counts as completion; false or a missing extra leaves
            // the progress dialog and the disabled button as they are.
            boolean data = arg1.getBooleanExtra("ISBOOLEAN", false);
            if (data) {
                LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊13");
                ESalesActivity.stopProgressDialog();
                printPDFButton.setEnabled(true);
                // The view button appears here, matching the isPrint "Y" case checked in
                // initWidet.
                openPDFButton.setVisibility(Button.VISIBLE);
                LogUtils.logError(PrintInfoFragment.class, "pdf生成完成");
                // Falls back to getActivity() when the stored activity reference was never set.
                if (activity == null) {
                    activity = getActivity();
                }
                if (activity != null) {
                    try {
                        // Unbind and unregister each have their own try, so a failure in one does
                        // not skip the other.
                        activity.unbindService(pdfServiceConnection);
                        LogUtils.logError(PrintInfoFragment.class,
                                "pdf生成完成 pdfServiceConnection unbind");
                    } catch (Exception e) {
                        LogUtils.logError(PrintInfoFragment.class,
                                e.getMessage());
                    }
                    try {
                        activity.unregisterReceiver(dataReceiver);
                    } catch (Exception e) {
                        LogUtils.logError(PrintInfoFragment.class,
                                e.getMessage());
                    }
                } else {
                    LogUtils.logError(PrintInfoFragment.class,
                            "pdf生成完成 activity 为 null 服务未解绑，"
                                    + "dataReceiver 未取消注册 ");
                }
            }
        }

    }
}
