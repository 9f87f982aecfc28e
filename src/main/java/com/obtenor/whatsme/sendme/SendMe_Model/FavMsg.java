package com.obtenor.whatsme.sendme.SendMe_Model;

import io.realm.RealmObject;

/** A favourite message that the send screen offers for its message field. */
public class FavMsg extends RealmObject {

    /**
     * The text that a chosen favourite puts into the message field.
     */
    private String fmsg;

    public String getFmsg() {
        return fmsg;
    }

    public void setFmsg(String fmsg) {
        this.fmsg = fmsg;
    }
}
