package com.talrofen.cn.Model;

/**
 * The reply of get_newshopping_detail_space_url; only its DataBean (data) is parsed.
 */
public class ShoppingSpecsModel {

    /**
     * Price and stock of the chosen spec.
     */
    public static class DataBean {
        private String price;
        private int store_count;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStore_count() {
            return store_count;
        }

        public void setStore_count(int store_count) {
            this.store_count = store_count;
        }
    }
}
