/*
 * Gson model of the cart reply: a list of merchant groups, each with the merchant name, the
 * group's total amount and its goods rows holding picture, name, count and unit price, all as
 * strings.
 */
package com.calnovex.orderus.bean;

import java.util.List;

/**
 * Reply of goodsCache: the cart, one group per merchant.
 */
public class goodsCache_bean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mercName;
        /**
         * The merchant's total as the server sends it; nothing here computes it from the rows.
         */
        private String totalAmount;
        private List<ListBean> list;

        public String getMercName() {
            return mercName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String pic;
            private String goodName;
            private String goodsNum;
            /**
             * Unit price as text; parse it before multiplying by goodsNum.
             */
            private String goodsPrice;

            public String getPic() {
                return pic;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }
        }
    }
}
