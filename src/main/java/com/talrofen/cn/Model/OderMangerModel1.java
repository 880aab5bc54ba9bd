/*
 * Holds one page of the newer order list as getter/setter beans; the outer class has no fields,
 * and DataBean carries the list of ListBean orders plus the int has_next paging flag. Each
 * ListBean holds order ids, name Strings, amount Strings, eight int flags and its own
 * GoodsListBean lines. None of these types implements Serializable, unlike the detail reply's
 * InfoBean, so they cannot be written as serialized objects as they stand. Getters return stored
 * values and references without checks or copies.
 */
package com.talrofen.cn.Model;

import java.util.List;

/**
 * The reply of get_oder_new_manger_list_url; only its DataBean (data) is parsed.
 */
public class OderMangerModel1 {

    /**
     * One page of orders; has_next is 0 on the last page.
     */
    public static class DataBean {
        /**
         * Stays null if never set, so callers need a null check before looping; an empty list just
         * loops zero times.
         */
        private List<ListBean> list;
        /**
         * An int that reads 0 when never set, which looks the same as a last page, so paging that
         * stops on 0 also stops when the value was never filled.
         */
        private int has_next;

        /**
         * Returns the stored list itself, so appending a later page's orders to the returned list
         * changes this DataBean's list too.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        /**
         * One order of the list with its button flags and goods.
         */
        public static class ListBean {
            /**
             * order_id is an int and order_sn a String; OderDetailModel.InfoBean declares fields
             * with the same names, but the two classes are separate and nothing converts one into
             * the other.
             */
            private int order_id;
            private String order_sn;
            private String order_status_desc;
            /**
             * This bean calls the field country, while InfoBean uses country_name, so code copying
             * values between them has to map that by hand.
             */
            private String country;
            private String merchant_name;
            private String podcast_nick_name;
            private String currency_name;
            private String coin_name;
            /**
             * count_goods_num, total_amount and shipping_price are Strings kept as received; no
             * total is computed from goods_list here.
             */
            private String count_goods_num;
            private String total_amount;
            private String shipping_price;
            /**
             * The same eight int flags as InfoBean; each reads 0 unless set, and nothing here
             * combines them.
             */
            private int shipping_btn;
            private int delivery_btn;
            private int cancel_btn;
            private int cancel_info;
            private int comment_btn;
            private int receive_btn;
            private int return_btn;
            private int pay_btn;
            /**
             * Null until set, so a ListBean whose goods were never filled needs a null check
             * before its lines are read.
             */
            private List<GoodsListBean> goods_list;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_status_desc() {
                return order_status_desc;
            }

            public void setOrder_status_desc(String order_status_desc) {
                this.order_status_desc = order_status_desc;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getMerchant_name() {
                return merchant_name;
            }

            public void setMerchant_name(String merchant_name) {
                this.merchant_name = merchant_name;
            }

            public String getPodcast_nick_name() {
                return podcast_nick_name;
            }

            public void setPodcast_nick_name(String podcast_nick_name) {
                this.podcast_nick_name = podcast_nick_name;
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

            public String getCount_goods_num() {
                return count_goods_num;
            }

            public void setCount_goods_num(String count_goods_num) {
                this.count_goods_num = count_goods_num;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getShipping_price() {
                return shipping_price;
            }

            public void setShipping_price(String shipping_price) {
                this.shipping_price = shipping_price;
            }

            public int getShipping_btn() {
                return shipping_btn;
            }

            public void setShipping_btn(int shipping_btn) {
                this.shipping_btn = shipping_btn;
            }

            public int getDelivery_btn() {
                return delivery_btn;
            }

            public void setDelivery_btn(int delivery_btn) {
                this.delivery_btn = delivery_btn;
            }

            public int getCancel_btn() {
                return cancel_btn;
            }

            public void setCancel_btn(int cancel_btn) {
                this.cancel_btn = cancel_btn;
            }

            public int getCancel_info() {
                return cancel_info;
            }

            public void setCancel_info(int cancel_info) {
                this.cancel_info = cancel_info;
            }

            public int getComment_btn() {
                return comment_btn;
            }

            public void setComment_btn(int comment_btn) {
                this.comment_btn = comment_btn;
            }

            public int getReceive_btn() {
                return receive_btn;
            }

            public void setReceive_btn(int receive_btn) {
                this.receive_btn = receive_btn;
            }

            public int getReturn_btn() {
                return return_btn;
            }

            public void setReturn_btn(int return_btn) {
                this.return_btn = return_btn;
            }

            public int getPay_btn() {
                return pay_btn;
            }

            public void setPay_btn(int pay_btn) {
                this.pay_btn = pay_btn;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * One goods line of the order.
             */
            public static class GoodsListBean {
                /**
                 * Same seven String fields as OderDetailModel.InfoBean.GoodsListBean but a
                 * distinct type that is not Serializable, so a list of one cannot be assigned to
                 * the other's goods_list without copying each line.
                 */
                private String goods_name;
                private String goods_img;
                private String spec_key_name;
                private String goods_price;
                private String goods_num;
                private String consumption_integral;
                private String global_purchase_storage_id;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getSpec_key_name() {
                    return spec_key_name;
                }

                public void setSpec_key_name(String spec_key_name) {
                    this.spec_key_name = spec_key_name;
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

                public String getConsumption_integral() {
                    return consumption_integral;
                }

                public void setConsumption_integral(String consumption_integral) {
                    this.consumption_integral = consumption_integral;
                }

                public String getGlobal_purchase_storage_id() {
                    return global_purchase_storage_id;
                }

                public void setGlobal_purchase_storage_id(String global_purchase_storage_id) {
                    this.global_purchase_storage_id = global_purchase_storage_id;
                }
            }
        }
    }
}
