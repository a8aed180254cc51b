/*
 * Holds a reply made of a process status, a status code and an array of Message objects taken from
 * the updatePNR response package. No toString is defined, so printing an instance shows only the
 * default Object form.
 */
package com.valvovia.tsal.dto.managebooking.models;

import com.valvovia.tsal.dto.managebooking.updatePNR.response.Message;

public class EnableMealRes {
    /**
     * The getter returns this array itself and the setter stores the caller's array. A later
     * change to either array shows up on both sides.
     */
    private Message[] messageList;

    private String processStatus;

    private String statusCode;

    public Message[] getMessageList ()
    {
        return messageList;
    }

    public String getProcessStatus ()
    {
        return processStatus;
    }

    public String getStatusCode ()
    {
        return statusCode;
    }

    public void setMessageList (Message[] messageList)
    {
        this.messageList = messageList;
    }

    public void setProcessStatus (String processStatus)
    {
        this.processStatus = processStatus;
    }

    public void setStatusCode (String statusCode)
    {
        this.statusCode = statusCode;
    }
}
