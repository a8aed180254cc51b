/*
 * Holds four strings for one contact entry: a heading, its content, a mail id and a phone number.
 * There is no constructor, so all four start null until set.
 */
package com.valvovia.tsal.models;

public class ContactUsOffices {

    /**
     * These fields are package-private, so same-package code can bypass the setters.
     */
    String heading, headingContent, mailId, phoneNum;

    public String getHeading() {
        return heading;
    }

    public String getHeadingContent() {
        return headingContent;
    }

    public String getMailId() {
        return mailId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingContent(String headingContent) {
        this.headingContent = headingContent;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
