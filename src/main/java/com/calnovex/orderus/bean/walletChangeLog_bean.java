/*
 * Gson model of the wallet log reply: a list of entries, each with a change type, an amount, a
 * company name and a time.
 */
package com.calnovex.orderus.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of walletChangeLog: wallet entries; changeType "inc" is money in, anything else money out.
 */
public class walletChangeLog_bean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String changeType;
        private String money;
        private String comName;
        /**
         * Gson reads the time from cTime, ctime or CTime, whichever key the reply uses; when
         * several are present, the last one read wins.
         */
        @SerializedName(value = "cTime", alternate = {"ctime", "CTime"})
        private String cTime;

        public String getChangeType() {
            return changeType;
        }

        public String getMoney() {
            return money;
        }

        public String getComName() {
            return comName;
        }

        public String getCTime() {
            return cTime;
        }
    }
}
