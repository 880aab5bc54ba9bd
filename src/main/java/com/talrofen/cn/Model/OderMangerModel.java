/*
 * Holds one order of the older list and its goods lines as a flat Serializable bean. The three
 * status fields and prom_type are ints and read 0 when never set, and goods is null until set.
 * Getters return exactly what setters stored, and getGoods hands back the stored list itself.
 * Serializing an instance also needs the stored goods list to be of a serializable class;
 * GoodsBean already implements Serializable.
 */
package com.talrofen.cn.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the older order list, from data.list of get_oder_manger_list_url.
 */
public class OderMangerModel implements Serializable {
    private int id;
    private String order_sn;
    private String nick_name;
    /**
     * Status comes as three separate ints (pay, shipping and order) rather than one status text;
     * nothing here combines them into one state.
     */
    private int pay_status;
    private int shipping_status;
    private int order_status;
    private int prom_type;
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getProm_type() {
        return prom_type;
    }

    public void setProm_type(int prom_type) {
        this.prom_type = prom_type;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * One goods line of the order.
     */
    public static class GoodsBean implements Serializable {
        /**
         * All four fields are Strings, so price times quantity needs parsing first, and
         * original_img is kept exactly as given.
         */
        private String goods_name;
        private String original_img;
        private String goods_price;
        private String goods_num;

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

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }
    }
}
