package com.calnovex.orderus.bean;

import com.kunminx.linkage.bean.BaseGroupedItem;

/**
 * One row of the merchant's grouped goods list: a category header, or a goods item of a
 * category.
 */
public class MyGroupedItem extends BaseGroupedItem<MyGroupedItem.ListBean> {

    public MyGroupedItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyGroupedItem(ListBean item) {
        super(item);
    }

    public static class ListBean {
        private String name;
        private String group;
        private String desc;
        private String pic;
        private String price;
        private String marketPrice;
        private String goodsId;
        private int goodsNum;
        private int inventory;

        /**
         * @param name  goods name
         * @param group title of the category the goods belongs to
         */
        public ListBean(String name, String group) {
            this.name = name;
            this.group = group;
        }

        /**
         * Takes the remaining goods fields from the category's goods item.
         */
        public void copyData(mercGoodsInfo_bean.DataBean.HotListBean.ListBean goods) {
            desc = goods.getDesc();
            pic = goods.getPic();
            price = goods.getPrice();
            marketPrice = goods.getMarketPrice();
            goodsId = goods.getGoodsId();
            goodsNum = goods.getGoodsNum();
            inventory = goods.getInventory();
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getInventory() {
            return inventory;
        }
    }
}
