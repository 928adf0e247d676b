package com.calnovex.orderus.bean;

import java.util.List;

/**
 * Reply of showOrderDetail: one page of the user's orders. status: 1 paid, 2 cancelled,
 * 3 confirmed by the merchant, 4 done.
 */
public class showOrderDetail_bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The page's orders sit one level down, under data.list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String orderNum;
            private String mercname;
            private String ctime;
            /**
             * Uses the status codes listed above.
             */
            private int status;
            /**
             * The order's goods rows. The name follows the reply key.
             */
            private List<SunListBean> sunList;

            public String getOrderNum() {
                return orderNum;
            }

            public String getMercname() {
                return mercname;
            }

            public String getCtime() {
                return ctime;
            }

            public int getStatus() {
                return status;
            }

            public List<SunListBean> getSunList() {
                return sunList;
            }

            /**
             * One goods row: the same fields as a goods row of orderInfo.
             */
            public static class SunListBean extends orderInfo_bean.DataBean.ListBean {
            }
        }
    }
}
