/*
 * Gson model of the merchant list reply: data is a plain list of merchants, each with its id,
 * name, logo, opening start and end times and phone, all as strings.
 */
package com.calnovex.orderus.bean;

import java.util.List;

/**
 * Reply of orderMercList: one page of merchants for the home tab.
 */
public class orderMercList_bean extends BaseBean {
    /**
     * Null when the reply has no data key; an empty list means the page holds no merchants.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mercid;
        private String name;
        private String logo;
        private String startTime;
        private String endTime;
        private String mobile;

        public String getMercid() {
            return mercid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
