/*
 * Wraps a response body holding a numeric code and a list of ComplaintsData, so Gson can parse the
 * whole payload in one pass and Realm can store it with its complaints as linked rows.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ComplaintsDataObject extends RealmObject {
    @SerializedName("code")
    @Expose
    private long code;

    @SerializedName("data")
    @Expose
    private RealmList<ComplaintsData> data;

    public long getCode() {
        return code;
    }

    public RealmList<ComplaintsData> getData() {
        return data;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setData(RealmList<ComplaintsData> data) {
        this.data = data;
    }
}
