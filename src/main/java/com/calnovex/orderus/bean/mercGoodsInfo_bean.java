/*
 * Gson model of one merchant's page. Every nested class implements Serializable, so the whole tree
 * or any part of it can travel in an Intent extra. DataBean joins four parts: merchant details,
 * the user's cart totals, the hot goods and the category groups. One goods class,
 * HotListBean.ListBean, serves both the hot list and every category, so code that shows or updates
 * a goods item works for either; MyGroupedItem.ListBean extends it and uses its setters to copy an
 * item.
 */
package com.calnovex.orderus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mercGoodsInfo: the merchant, the user's cart totals there, the hot goods and the
 * goods grouped by category.
 */
public class mercGoodsInfo_bean extends BaseBean implements Serializable {
    /**
     * Null when the reply has no data key; read getCode before getData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private MercInfoBean mercInfo;
        /**
         * Its totals are typed as int and double, unlike the string totals of the addGoodsCache
         * reply.
         */
        private CacheInfoBean cacheInfo;
        private HotListBean hotList;
        /**
         * One entry per category, in the order the server sends them; null when the key is absent.
         */
        private List<OtherListBean> otherList;

        public MercInfoBean getMercInfo() {
            return mercInfo;
        }

        public CacheInfoBean getCacheInfo() {
            return cacheInfo;
        }

        public HotListBean getHotList() {
            return hotList;
        }

        public List<OtherListBean> getOtherList() {
            return otherList;
        }

        /**
         * Passed to MerchantActivity as a Serializable extra. pic holds picture URLs joined by "|".
         */
        public static class MercInfoBean implements Serializable {
            private String contactPerson;
            private String contactArea;
            private String mobile;
            /**
             * Opening and closing times stay as sent; nothing here parses or checks their format.
             */
            private String startTime;
            private String endTime;
            private String announcement;
            private String logo;
            /**
             * String.split takes a regex, so the bar has to be escaped, as in split("\\|"); "a|b"
             * then yields two URLs, while split("|") would cut between every character.
             */
            private String pic;

            public String getContactPerson() {
                return contactPerson;
            }

            public String getContactArea() {
                return contactArea;
            }

            public String getMobile() {
                return mobile;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getAnnouncement() {
                return announcement;
            }

            public String getLogo() {
                return logo;
            }

            public String getPic() {
                return pic;
            }
        }

        /**
         * The user's cart at this merchant: number of goods and total price.
         */
        public static class CacheInfoBean implements Serializable {
            private int goodsNum;
            /**
             * A double, so sums such as 0.1 + 0.2 show rounding tails unless formatted before
             * display.
             */
            private double price;

            public int getGoodsNum() {
                return goodsNum;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * Wraps the hot goods in an object holding one list, as the JSON nests them.
         */
        public static class HotListBean implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One goods item; goodsNum is the user's count of it in the cart. Also the item type
             * of every otherList group, and passed to ShopsDetailsActivity as a Serializable
             * extra.
             */
            public static class ListBean implements Serializable {
                /**
                 * The id is a string, so compare ids with equals, not ==.
                 */
                private String goodsId;
                private String name;
                private String desc;
                private String pic;
                /**
                 * Price and market price stay strings as sent; parse them before adding or
                 * comparing.
                 */
                private String price;
                private String marketPrice;
                private int goodsNum;
                /**
                 * Stock count; 0 when the key is missing.
                 */
                private int inventory;

                public String getGoodsId() {
                    return goodsId;
                }

                /**
                 * Gson writes the fields directly; the setters let MyGroupedItem.ListBean.copyData
                 * fill a copy of an item.
                 */
                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getMarketPrice() {
                    return marketPrice;
                }

                public void setMarketPrice(String marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public int getGoodsNum() {
                    return goodsNum;
                }

                /**
                 * Changes only this object; nothing here sends the new count to the server or
                 * updates CacheInfoBean.
                 */
                public void setGoodsNum(int goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public int getInventory() {
                    return inventory;
                }

                public void setInventory(int inventory) {
                    this.inventory = inventory;
                }
            }
        }

        /**
         * One category: its title and its goods, which have the same shape as the hot goods.
         */
        public static class OtherListBean implements Serializable {
            private String title;
            /**
             * Null when the category has no list key.
             */
            private List<HotListBean.ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<HotListBean.ListBean> getList() {
                return list;
            }
        }
    }
}
