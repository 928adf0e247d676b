package com.calnovex.orderus.bean;

import com.kunminx.linkage.bean.BaseGroupedItem;

/**
 * One row of the merchant's grouped goods list: a category header, or a goods item of a
 * category.
 */
public class MyGroupedItem extends BaseGroupedItem<MyGroupedItem.ListBean> {

    /**
     * Header row. header is the category title.
     */
    public MyGroupedItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Goods row wrapping item.
     */
    public MyGroupedItem(ListBean item) {
        super(item);
    }

    /**
     * A goods item of a category: the fields of the merchant's goods item.
     */
    public static class ListBean extends mercGoodsInfo_bean.DataBean.HotListBean.ListBean {

        /**
         * @param name  goods name
         * @param group title of the category the goods belongs to (not kept: nothing reads it)
         */
        public ListBean(String name, String group) {
            // Only the name is set here. copyData fills the other goods fields.
            setName(name);
        }

        /**
         * Takes the remaining goods fields from the category's goods item.
         */
        public void copyData(mercGoodsInfo_bean.DataBean.HotListBean.ListBean goods) {
            // The name is not copied; the constructor already set it.
            setDesc(goods.getDesc());
            setPic(goods.getPic());
            setPrice(goods.getPrice());
            setMarketPrice(goods.getMarketPrice());
            setGoodsId(goods.getGoodsId());
            setGoodsNum(goods.getGoodsNum());
            setInventory(goods.getInventory());
        }
    }
}
