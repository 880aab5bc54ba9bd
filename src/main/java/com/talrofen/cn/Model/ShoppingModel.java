/*
 * Holds one goods item as ten plain fields, each with a getter and setter and no logic. Only the
 * sales count is numeric; the IDs, prices, incomes and image are all kept as text.
 */
package com.talrofen.cn.Model;

/**
 * One goods item of the list, from data.shopList of get_shopping_list_url.
 */
public class ShoppingModel {
    /**
     * IDs are kept as text, so two of them must be compared with equals, not ==; the same holds
     * for global_purchase_storage_id.
     */
    private String goods_id;
    private String goods_name;
    private String original_img;
    /**
     * Price and income are text, so parse them before adding or comparing amounts. String order
     * differs from number order: "9.00" sorts after "10.00".
     */
    private String shop_price;
    private String merchant_income;
    /**
     * This is a primitive count, so an item whose count was never set reads 0 sold.
     */
    private int sales_sum;
    private String currency_name;
    private String coin_name;
    private String global_purchase_storage_id;
    private String consumption_integral;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMerchant_income() {
        return merchant_income;
    }

    public void setMerchant_income(String merchant_income) {
        this.merchant_income = merchant_income;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getGlobal_purchase_storage_id() {
        return global_purchase_storage_id;
    }

    public void setGlobal_purchase_storage_id(String global_purchase_storage_id) {
        this.global_purchase_storage_id = global_purchase_storage_id;
    }

    public String getConsumption_integral() {
        return consumption_integral;
    }

    public void setConsumption_integral(String consumption_integral) {
        this.consumption_integral = consumption_integral;
    }
}
