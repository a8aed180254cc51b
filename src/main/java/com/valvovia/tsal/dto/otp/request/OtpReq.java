/*
 * Plain bean for an OTP request holding appId, id and value as strings plus two boolean flags
 * named email and sms, with no Gson annotations on any field.
 */
package com.valvovia.tsal.dto.otp.request;

public class OtpReq {


    private String appId;
    /**
     * Both flags default to false, so a request built without calling setEmail or setSms has
     * neither flag set.
     */
    private boolean email;
    private boolean sms;
    private String id;
    private String value;


    public String getAppId() {
        return appId;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isSms() {
        return sms;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints every field, value included, in the form OtpReq{appId='a', email=true, sms=false,
        // id='b', value='c'}. A null string shows as 'null' inside the quotes, because
        // concatenation turns null into that text.
        return "OtpReq{" +
                "appId='" + appId + '\'' +
                ", email=" + email +
                ", sms=" + sms +
                ", id='" + id + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
