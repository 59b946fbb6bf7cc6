/*
 * Maps one row of T_ERROR_MSG, with each field bound by @Column to the named column. A row holds
 * the agent code, the error text, the device type, the creation time and the upload flag.
 * Instances are plain holders: the service fills in the time and the flag, and the DAO reads and
 * writes the rows.
 */
package com.cyderia.esales.client.pub.exception.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

@Table(name = "T_ERROR_MSG")
public class ErrorMsg{
    
    /**
     * A wrapper Long, so it stays null until a value is assigned.
     */
    @Column(name = "ID")
    private Long id;
    
    @Column(name = "AGENT_CODE")
    private String agentCode;
    
    @Column(name = "ERROR_MSG")
    private String errorMsg;
    
    @Column(name = "DEVICE_TYPE")
    private String deviceType;
    
    @Column(name = "CREAT_TIME")
    private String creatTime;
    
    @Column(name = "IS_UPLOAD")
    private char isUpload; 
    /**
     * 
     * ID
     */
    public Long getId() {
        return id;
    }
    
    /**
     * 
     * ID
     * @param id
     */
    public void setId(Long id) {
        this.id = id;
    }
    
    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public char getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(char isUpload) {
        this.isUpload = isUpload;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    
    
}
