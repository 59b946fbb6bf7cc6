/*
 * Manages stored error messages for the logged-in agent. insertMsg stamps a message and saves it
 * as pending, and uploadMsg posts all pending rows with the agent's credentials. updateMsgList
 * then flags the pending rows as sent, and deleteUploadMsg removes the sent rows. Flagging must
 * come before deleting, because deletion only touches rows marked '1'. The agent is loaded lazily
 * from the App object and kept in a field.
 */
package com.cyderia.esales.client.pub.exception.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.exception.dao.ErrorMsgDaoImpl;
import com.cyderia.esales.client.pub.exception.model.ErrorMsg;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MsgService {
    private Context context;
    private Agent agent;
    
    ErrorMsgDaoImpl errorMsgDaoImpl;

    public MsgService(Context context) {
        super();
        this.context = context;
        errorMsgDaoImpl = new ErrorMsgDaoImpl(context);
    }

    /**
     * 上传Msg
     * */
    public void uploadMsg(RequestListener requestListener) throws JSONException {
        
        // Must run first, because the agent's code and password are read below.
        getAgent();
        List<ErrorMsg> MsgList = findUnuploadMsg();
        String MsgContent = JsonUtils.obj2Json(MsgList);
        PubURL pubUrl = new PubURL();
        pubUrl.setUrl("http://esales.example:8080/uploadMsg.do?method=uploadErrorMessages");
        Map<String,String> params = new HashMap<String,String>();
        params.put("agentCode", agent.getAgentCode());
        params.put("pwd", agent.getPassword());
        params.put("ErrorMsgList", MsgContent);
        pubUrl.setPostData(params);
        
        RequestTask task = new RequestTask(context, requestListener, false,
                null, null);
        // Nothing in this method marks rows as sent, so they stay at '0' until updateMsgList runs.
        task.execute(pubUrl);
    }
    
    /**
     * 插入Msg
     * */
    public long insertMsg(ErrorMsg ErrorMsg) {
        ErrorMsg.setCreatTime(DateUtils.formatDate(new Date()));
        ErrorMsg.setIsUpload('0');
        return errorMsgDaoImpl.insertMsg(ErrorMsg);
    }
    
    /**
     * 删除Msg
     * */
    public void deleteUploadMsg(){
        errorMsgDaoImpl.deleteUploadMsg();
    }
    
    public List<ErrorMsg> findUnuploadMsg() {
        return errorMsgDaoImpl.findUnuploadMsg();
    }
    
    /**
     * 更新 isUpload is1
     */
    public void updateMsgList(){
        // Reads the pending set again instead of taking the uploaded list, so every row still at
        // '0' when this runs is marked, including any inserted after uploadMsg built its payload.
        List<ErrorMsg> errorMsgList = findUnuploadMsg();
        errorMsgDaoImpl.updateMsgList(errorMsgList);
    }
    
    /**
     * 
     * agent
     */
    public void getAgent() {
        // Requires the context to be an Activity, otherwise the cast throws ClassCastException;
        // the agent is fetched once and then reused.
        if (agent == null) {
            Activity activity = (Activity) context;
            App app = (App) activity.getApplication();
            agent = app.getAgent();
        }
    }
}
