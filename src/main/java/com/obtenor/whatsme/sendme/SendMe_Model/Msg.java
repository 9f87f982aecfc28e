package com.obtenor.whatsme.sendme.SendMe_Model;

import io.realm.RealmObject;

/** One sent message; mno is the number of the User it was sent to. */
public class Msg extends RealmObject {

    /**
     * Matches User.mobileno. The full history screen queries this field by the name "mno", so
     * renaming it breaks that query.
     */
    private String mno;
    private String mtext;
    private String mdate;

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getMtext() {
        return mtext;
    }

    public void setMtext(String mtext) {
        this.mtext = mtext;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }
}
