package com.calnovex.orderus.bean;

/**
 * Reply of addGoodsCache: the cart's new total price ("" when empty) and goods count.
 */
public class addGoodsCache_bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both are strings as sent. price is empty rather than zero for an empty cart.
         */
        private String price;
        private String goodsNum;

        public String getPrice() {
            return price;
        }

        public String getGoodsNum() {
            return goodsNum;
        }
    }
}
