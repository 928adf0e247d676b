/*
 * Gson model of the order detail reply: the order number, merchant name, int status, creation,
 * send and cancel times, both notes, the pickup QR content and the goods rows.
 * showOrderDetail_bean.SunListBean extends the goods row class, so a field added to it shows up in
 * both replies.
 */
package com.calnovex.orderus.bean;

import java.util.List;

/**
 * Reply of orderInfo: one order with its goods. status: 1 paid, 2 cancelled, 3 confirmed by the
 * merchant, 4 done. userDesc is the user's note; qrCodeParam is the content of the pickup QR code.
 */
public class orderInfo_bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNum;
        private String mercname;
        /**
         * 0 when the key is missing, a value with no meaning in the list above.
         */
        private int status;
        private String ctime;
        private String sendTime;
        /**
         * The field keeps the spelling canelTime because Gson fills it by matching that exact key.
         */
        private String canelTime;
        private String desc;
        private String userDesc;
        /**
         * QRCodeUtil.createQRCodeBitmap returns null for empty content, so an empty value gives no
         * bitmap.
         */
        private String qrCodeParam;
        private List<ListBean> list;

        public String getOrderNum() {
            return orderNum;
        }

        public String getMercname() {
            return mercname;
        }

        public int getStatus() {
            return status;
        }

        public String getCtime() {
            return ctime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getCanelTime() {
            return canelTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public String getQrCodeParam() {
            return qrCodeParam;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String pic;
            private String goodName;
            /**
             * Count and price are strings; parse them before multiplying, e.g. num "2" and price
             * "3.5" give 7.0.
             */
            private String num;
            private String price;

            public String getPic() {
                return pic;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
