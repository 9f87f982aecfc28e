package com.obtenor.whatsme.sendme.SendMe_Model;

import io.realm.RealmObject;

/** A contact that a message was sent to, with the last message and when it was sent. */
public class User extends RealmObject {

    /**
     * The tests expect one User per number. Sending again to that number keeps this name when the
     * new name is empty, and replaces lasttext and lastdate.
     */
    private String name;
    private String mobileno;
    private String lasttext;
    private String lastdate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getLasttext() {
        return lasttext;
    }

    public void setLasttext(String lasttext) {
        this.lasttext = lasttext;
    }

    public String getLastdate() {
        return lastdate;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }
}
