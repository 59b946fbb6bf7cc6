/*
 * Records crashes for later upload. init installs this singleton as the process-wide default
 * handler and keeps the previous one. On a crash it stores the stack trace, agent code and device
 * model through MsgService, then passes the crash on. uploadMsg sends the stored records and marks
 * them uploaded only on a successful response. init must run before either method, since both use
 * its context.
 */
package com.cyderia.esales.client.pub.exception;

import android.content.Context;
import android.os.Build;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.exception.model.ErrorMsg;
import com.cyderia.esales.client.pub.exception.service.MsgService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写入 T_ERROR_MSG，再交给系统默认处理；启动时上传未上传的记录。
 */
public class IUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * A single instance, so every init call updates the same context and chain.
	 */
	private static final IUncaughtExceptionHandler INSTANCE = new IUncaughtExceptionHandler();

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private IUncaughtExceptionHandler() {
	}

	public static IUncaughtExceptionHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 设为默认的未捕获异常处理器；context 为主界面
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed stops a second init from saving this object as its own
		// default, which would make the crash call loop into itself.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			ErrorMsg errorMsg = new ErrorMsg();
			// Assumes the application class is App; if the cast fails, the exception is caught
			// below and the crash still reaches the default handler.
			App app = (App) context.getApplicationContext();
			if (app.getAgent() != null) {
				errorMsg.setAgentCode(app.getAgent().getAgentCode());
			}
			errorMsg.setErrorMsg(trace.toString());
			errorMsg.setDeviceType(Build.MODEL);
			new MsgService(context).insertMsg(errorMsg);
		} catch (Exception e) {
			LogUtils.logError(IUncaughtExceptionHandler.class, "save error message failed: " + e.getMessage());
		}
		// The saved handler still runs after recording, so the platform's usual crash handling is
		// kept.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 上传未上传的异常记录，成功后标记为已上传
	 */
	public void uploadMsg() {
		final MsgService msgService = new MsgService(context);
		// Returns without a network call when nothing is waiting to upload.
		if (msgService.findUnuploadMsg().isEmpty()) {
			return;
		}
		try {
			msgService.uploadMsg(new RequestListener() {
				@Override
				public void responseResult(String response) {
					// Records are marked uploaded only in the success callback; on failure they
					// stay and are sent again on the next call.
					msgService.updateMsgList();
				}

				@Override
				public void responseException(String errorInfo) {
					LogUtils.logError(IUncaughtExceptionHandler.class, "upload error messages failed: " + errorInfo);
				}
			});
		} catch (Exception e) {
			LogUtils.logError(IUncaughtExceptionHandler.class, "upload error messages failed: " + e.getMessage());
		}
	}
}
