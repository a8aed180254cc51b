/*
 * Holds a status reply of three Strings: process status, status code and time. The time is kept as
 * raw text and is never parsed, so its format depends entirely on whoever sets it.
 */
package com.valvovia.tsal.dto.managebooking.models;

public class EnableMealRequestCriteriaRes {
    private String processStatus;

    private String statusCode;

    private String time;

    public String getProcessStatus ()
    {
        return processStatus;
    }

    public String getStatusCode ()
    {
        return statusCode;
    }

    public String getTime ()
    {
        return time;
    }

    public void setProcessStatus (String processStatus)
    {
        this.processStatus = processStatus;
    }

    public void setStatusCode (String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setTime (String time)
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Prints statusCode first, then time, then processStatus, which is not the order the
        // fields are declared in.
        return "ClassPojo [statusCode = "+statusCode+", time = "+time+", processStatus = "+processStatus+"]";
    }
}
