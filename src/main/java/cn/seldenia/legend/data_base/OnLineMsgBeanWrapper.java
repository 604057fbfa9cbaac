/*
 * A LitePal-stored row that pairs a unique, indexed string key with a string payload. Gson names
 * the fields indexId and mData. Each setter returns this, so a row can be built in one chained
 * expression.
 */
package cn.seldenia.legend.data_base;

import com.example.litepal.annotation.Column;
import com.example.litepal.crud.LitePalSupport;
import com.google.gson.annotations.SerializedName;

public class OnLineMsgBeanWrapper extends LitePalSupport {
    /**
     * The unique index means that two rows can't share the same indexId.
     */
    @Column(index = true, unique = true)
    @SerializedName("indexId")
    private String indexId = "";

    @SerializedName("mData")
    private String mData = "";

    public String getIndexId() {
        return indexId;
    }

    public String getData() {
        return mData;
    }

    public OnLineMsgBeanWrapper setIndexId(String indexId) {
        this.indexId = indexId;
        return this;
    }

    public OnLineMsgBeanWrapper setData(String mData) {
        this.mData = mData;
        return this;
    }
}
