/*
 * Holds one order's detail reply as getter/setter beans; the outer class has no fields, and
 * DataBean wraps a single InfoBean. InfoBean carries the order's identity, status Strings,
 * consignee, amounts, payment, shipping and cancel data, eight int flags and its list of
 * GoodsListBean lines. InfoBean and GoodsListBean implement Serializable and DataBean does not, so
 * only an InfoBean (with its lines) can be written as one serialized object. Getters return
 * exactly what setters stored, with no checks or copies, and unset fields read null or 0.
 */
package com.talrofen.cn.Model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of get_oder_manger_detail; only its DataBean (data) is parsed.
 */
public class OderDetailModel {

    /**
     * Holds the order under the key info.
     */
    public static class DataBean {
        /**
         * Null until set, so getInfo().getGoods_list() on a DataBean whose info was never filled
         * throws NullPointerException.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * One order in full. The older shipping and logistics screens also get it as an Intent
         * extra.
         */
        public static class InfoBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java derives one from the class shape; adding,
             * removing or retyping a field changes it, and data written with the old shape then
             * fails to read back with the new one. The same holds for GoodsListBean.
             */
            private int order_id;
            /**
             * order_sn is a String beside the int order_id; the two are stored separately and
             * nothing here derives one from the other.
             */
            private String order_sn;
            /**
             * add_time and every other *_time field are Strings kept as received; no date parsing
             * or time zone handling happens here.
             */
            private String add_time;
            /**
             * order_status_code and order_status_desc are both Strings; nothing here maps one to
             * the other or checks that they agree.
             */
            private String order_status_code;
            private String order_status_desc;
            /**
             * dead_line, prom_type and is_single_goods are ints and read 0 when never set.
             */
            private int dead_line;
            private int prom_type;
            private int is_single_goods;
            /**
             * Consignee, region code, mobile and country are stored as separate Strings; nothing
             * here joins mobile_rg_code with mobile.
             */
            private String consignee;
            private String mobile_rg_code;
            private String mobile;
            private String country_name;
            /**
             * This String field info lives inside InfoBean and is distinct from DataBean.info,
             * which holds the InfoBean itself, so the two getInfo methods return different types.
             */
            private String info;
            private String user_note;
            private String merchant_name;
            private String podcast_nick_name;
            private String currency_name;
            private String coin_name;
            /**
             * count_goods_num is a String kept apart from the per-line goods_num values; nothing
             * here sums the lines or checks the total, so for lines with goods_num "2" and "3"
             * this field holds whatever was set, not a computed "5".
             */
            private String count_goods_num;
            /**
             * total_amount and shipping_price are Strings, so adding shipping to a total needs
             * parsing first; joining them with + gives text, e.g. "10" + "5" is "105".
             */
            private String total_amount;
            private String shipping_price;
            /**
             * The three count_*_integral values are Strings like the amounts and need the same
             * parsing before any arithmetic.
             */
            private String count_consumption_integral;
            private String count_merchant_integral;
            private String count_feedback_integral;
            /**
             * pay_name sits among the time Strings; each of these is null until set, and nothing
             * here fills one from another.
             */
            private String pay_time;
            private String pay_name;
            private String shipping_time;
            private String confirm_time;
            private String cancel_time;
            private String cancel_msg;
            /**
             * shipping_id is an int, unlike the String shipping_name, shipping_logo and invoice_no
             * that follow it.
             */
            private int shipping_id;
            private String shipping_name;
            private String shipping_logo;
            private String invoice_no;
            /**
             * Eight int flags from shipping_btn to pay_btn, cancel_info among them; each reads 0
             * unless set, and nothing here combines them into one state, so each is read on its
             * own.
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
             * Declared as List, which is not itself Serializable; writing an InfoBean succeeds
             * only when the list object stored here is of a serializable class such as ArrayList,
             * while its GoodsListBean elements already are.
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

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getOrder_status_code() {
                return order_status_code;
            }

            public void setOrder_status_code(String order_status_code) {
                this.order_status_code = order_status_code;
            }

            public String getOrder_status_desc() {
                return order_status_desc;
            }

            public void setOrder_status_desc(String order_status_desc) {
                this.order_status_desc = order_status_desc;
            }

            public int getDead_line() {
                return dead_line;
            }

            public void setDead_line(int dead_line) {
                this.dead_line = dead_line;
            }

            public int getProm_type() {
                return prom_type;
            }

            public void setProm_type(int prom_type) {
                this.prom_type = prom_type;
            }

            public int getIs_single_goods() {
                return is_single_goods;
            }

            public void setIs_single_goods(int is_single_goods) {
                this.is_single_goods = is_single_goods;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile_rg_code() {
                return mobile_rg_code;
            }

            public void setMobile_rg_code(String mobile_rg_code) {
                this.mobile_rg_code = mobile_rg_code;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            /**
             * Returns the order's String info, not a bean; see the note on the field.
             */
            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getUser_note() {
                return user_note;
            }

            public void setUser_note(String user_note) {
                this.user_note = user_note;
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

            public String getCount_consumption_integral() {
                return count_consumption_integral;
            }

            public void setCount_consumption_integral(String count_consumption_integral) {
                this.count_consumption_integral = count_consumption_integral;
            }

            public String getCount_merchant_integral() {
                return count_merchant_integral;
            }

            public void setCount_merchant_integral(String count_merchant_integral) {
                this.count_merchant_integral = count_merchant_integral;
            }

            public String getCount_feedback_integral() {
                return count_feedback_integral;
            }

            public void setCount_feedback_integral(String count_feedback_integral) {
                this.count_feedback_integral = count_feedback_integral;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public String getShipping_time() {
                return shipping_time;
            }

            public void setShipping_time(String shipping_time) {
                this.shipping_time = shipping_time;
            }

            public String getConfirm_time() {
                return confirm_time;
            }

            public void setConfirm_time(String confirm_time) {
                this.confirm_time = confirm_time;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public void setCancel_time(String cancel_time) {
                this.cancel_time = cancel_time;
            }

            public String getCancel_msg() {
                return cancel_msg;
            }

            public void setCancel_msg(String cancel_msg) {
                this.cancel_msg = cancel_msg;
            }

            public int getShipping_id() {
                return shipping_id;
            }

            public void setShipping_id(int shipping_id) {
                this.shipping_id = shipping_id;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getShipping_logo() {
                return shipping_logo;
            }

            public void setShipping_logo(String shipping_logo) {
                this.shipping_logo = shipping_logo;
            }

            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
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

            /**
             * Returns the stored list itself, so changes through it affect this InfoBean and
             * anything serialized from it afterwards.
             */
            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            /**
             * Stores the caller's list object as it is; a list class that is not Serializable is
             * accepted here and only makes writing this InfoBean fail later.
             */
            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * One goods line of the order.
             */
            public static class GoodsListBean implements Serializable {
                /**
                 * Seven String fields; goods_price and goods_num need parsing before a line total
                 * can be worked out, e.g. "4.50" and "2" give 9.00 only after both are converted
                 * to numbers.
                 */
                private String goods_name;
                private String goods_img;
                /**
                 * spec_key_name is one String, not a list of spec values, so any splitting of it
                 * is left to the code that reads it.
                 */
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
