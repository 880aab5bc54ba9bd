/*
 * Holds the goods detail reply as getter/setter beans; the outer class declares no fields, so all
 * data lives in DataBean and the types nested in it. DataBean links one MerchantBean, one
 * GoodsBean and four lists: services, spec categories (each with its own list of values), delivery
 * notes and pictures. No method here checks, converts or copies anything, and each getter hands
 * back exactly what its setter last stored. A field that was never set reads null for objects and
 * 0 for ints, and prices, freight and the integral values stay Strings.
 */
package com.talrofen.cn.Model;

import java.util.List;

/**
 * The reply of get_newshopping_detail_url; only its DataBean (data) is parsed.
 */
public class NewShoppingDetailModel {

    /**
     * A goods item with its merchant, services, specs and pictures.
     */
    public static class DataBean {
        /**
         * Both object fields start null, and nothing here creates a default object, so code
         * reading getMerchant().getName() or getGoods().getShop_price() must check for null first
         * or it throws NullPointerException.
         */
        private MerchantBean merchant;
        private GoodsBean goods;
        /**
         * The four lists are kept exactly as set: a list that was never set is null, not empty, so
         * a loop over it needs a null check, while an empty list simply loops zero times.
         */
        private List<ServiceDescListBean> service_desc_list;
        private List<SpecCatListBean> spec_cat_list;
        private List<GlobalDeliverySescListBean> global_delivery_desc_list;
        private List<GoodsImagesListBean> goods_images_list;

        /**
         * Returns the same MerchantBean instance held here, so edits made through the returned
         * object show up in this DataBean too.
         */
        public MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(MerchantBean merchant) {
            this.merchant = merchant;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes what later calls see.
         */
        public List<ServiceDescListBean> getService_desc_list() {
            return service_desc_list;
        }

        /**
         * Keeps the caller's list object, so any later change the caller makes to that list is
         * seen through this DataBean as well.
         */
        public void setService_desc_list(List<ServiceDescListBean> service_desc_list) {
            this.service_desc_list = service_desc_list;
        }

        public List<SpecCatListBean> getSpec_cat_list() {
            return spec_cat_list;
        }

        public void setSpec_cat_list(List<SpecCatListBean> spec_cat_list) {
            this.spec_cat_list = spec_cat_list;
        }

        public List<GlobalDeliverySescListBean> getGlobal_delivery_desc_list() {
            return global_delivery_desc_list;
        }

        public void setGlobal_delivery_desc_list(List<GlobalDeliverySescListBean> global_delivery_desc_list) {
            this.global_delivery_desc_list = global_delivery_desc_list;
        }

        public List<GoodsImagesListBean> getGoods_images_list() {
            return goods_images_list;
        }

        public void setGoods_images_list(List<GoodsImagesListBean> goods_images_list) {
            this.goods_images_list = goods_images_list;
        }

        /**
         * The merchant who sells the goods.
         */
        public static class MerchantBean {
            /**
             * Ten plain fields, all Strings except is_show_mobile, which is an int and so reads 0
             * when never set.
             */
            private String name;
            private String address;
            private String logo_url;
            private String rg_name;
            private int is_show_mobile;
            /**
             * international_code and phone_number are held as two separate Strings; nothing in
             * this class joins them into one number.
             */
            private String international_code;
            private String phone_number;
            /**
             * The three name Strings (currency, coin, integral) are held as given, with no
             * formatting or lookup.
             */
            private String currency_name;
            private String coin_name;
            private String integral_name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public void setLogo_url(String logo_url) {
                this.logo_url = logo_url;
            }

            public String getRg_name() {
                return rg_name;
            }

            public void setRg_name(String rg_name) {
                this.rg_name = rg_name;
            }

            /**
             * Held as an int, not a boolean, so any value set is kept as it is; code that treats
             * it as a flag has to decide what values other than 0 and 1 mean.
             */
            public int getIs_show_mobile() {
                return is_show_mobile;
            }

            public void setIs_show_mobile(int is_show_mobile) {
                this.is_show_mobile = is_show_mobile;
            }

            public String getInternational_code() {
                return international_code;
            }

            public void setInternational_code(String international_code) {
                this.international_code = international_code;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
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

            public String getIntegral_name() {
                return integral_name;
            }

            public void setIntegral_name(String integral_name) {
                this.integral_name = integral_name;
            }
        }

        /**
         * The goods themselves.
         */
        public static class GoodsBean {
            /**
             * goods_id is a String, while SpecValueListBean.item_id is an int, so comparing one
             * with the other needs a conversion first.
             */
            private String goods_id;
            private String goods_name;
            private String goods_content;
            /**
             * shop_price, market_price, merchant_income and freight are Strings, shown as
             * received; comparing them as Strings is textual, e.g. "12.50" and "12.5" are not
             * equal, and "10" sorts before "9", so ordering by price needs parsing first.
             */
            private String shop_price;
            private String market_price;
            private String merchant_income;
            /**
             * store_count and sales_sum are ints and read 0 when never set, so a 0 here cannot
             * tell a real zero from a value that was never filled.
             */
            private int store_count;
            private int sales_sum;
            /**
             * The is_* fields are ints as well; like every int here, an unset one reads 0.
             */
            private int is_on_sale;
            private int is_virtual;
            /**
             * The three *_integral values are Strings like the prices, so any sum or comparison on
             * them needs parsing first.
             */
            private String merchant_integral;
            private int is_free_shipping;
            private String freight;
            private String feedback_integral;
            private String consumption_integral;
            /**
             * The storage id and the four name and logo Strings after it are stored independently;
             * nothing here ties global_purchase_storage_id to storage_name.
             */
            private String global_purchase_storage_id;
            private String brand_rg_logo;
            private String brand_rg_name;
            private String storage_name;
            private String to_rg_name;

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

            public String getGoods_content() {
                return goods_content;
            }

            public void setGoods_content(String goods_content) {
                this.goods_content = goods_content;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getMerchant_income() {
                return merchant_income;
            }

            public void setMerchant_income(String merchant_income) {
                this.merchant_income = merchant_income;
            }

            public int getStore_count() {
                return store_count;
            }

            public void setStore_count(int store_count) {
                this.store_count = store_count;
            }

            public int getSales_sum() {
                return sales_sum;
            }

            public void setSales_sum(int sales_sum) {
                this.sales_sum = sales_sum;
            }

            public int getIs_on_sale() {
                return is_on_sale;
            }

            public void setIs_on_sale(int is_on_sale) {
                this.is_on_sale = is_on_sale;
            }

            public int getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(int is_virtual) {
                this.is_virtual = is_virtual;
            }

            public String getMerchant_integral() {
                return merchant_integral;
            }

            public void setMerchant_integral(String merchant_integral) {
                this.merchant_integral = merchant_integral;
            }

            public int getIs_free_shipping() {
                return is_free_shipping;
            }

            public void setIs_free_shipping(int is_free_shipping) {
                this.is_free_shipping = is_free_shipping;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getFeedback_integral() {
                return feedback_integral;
            }

            public void setFeedback_integral(String feedback_integral) {
                this.feedback_integral = feedback_integral;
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

            public String getBrand_rg_logo() {
                return brand_rg_logo;
            }

            public void setBrand_rg_logo(String brand_rg_logo) {
                this.brand_rg_logo = brand_rg_logo;
            }

            public String getBrand_rg_name() {
                return brand_rg_name;
            }

            public void setBrand_rg_name(String brand_rg_name) {
                this.brand_rg_name = brand_rg_name;
            }

            public String getStorage_name() {
                return storage_name;
            }

            public void setStorage_name(String storage_name) {
                this.storage_name = storage_name;
            }

            public String getTo_rg_name() {
                return to_rg_name;
            }

            public void setTo_rg_name(String to_rg_name) {
                this.to_rg_name = to_rg_name;
            }
        }

        /**
         * One service the merchant offers.
         */
        public static class ServiceDescListBean {
            /**
             * name and desc are the whole of each entry; the position in DataBean's
             * service_desc_list is the only order kept.
             */
            private String name;
            private String desc;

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
        }

        /**
         * One spec category and its values.
         */
        public static class SpecCatListBean {
            /**
             * spec_value_list nests a second level of beans and is null when never set, so code
             * walking categories and then values needs a null check at both levels.
             */
            private String spec_cat_name;
            private List<SpecValueListBean> spec_value_list;

            public String getSpec_cat_name() {
                return spec_cat_name;
            }

            public void setSpec_cat_name(String spec_cat_name) {
                this.spec_cat_name = spec_cat_name;
            }

            public List<SpecValueListBean> getSpec_value_list() {
                return spec_value_list;
            }

            public void setSpec_value_list(List<SpecValueListBean> spec_value_list) {
                this.spec_value_list = spec_value_list;
            }

            /**
             * One value of a spec category.
             */
            public static class SpecValueListBean {
                /**
                 * item_id is an int and reads 0 when never set, so 0 is also what a value without
                 * this key carries.
                 */
                private int item_id;
                private String name;
                /**
                 * This store_count is per spec value and separate from GoodsBean.store_count;
                 * nothing here keeps the two in step or sums one into the other.
                 */
                private int store_count;
                /**
                 * src is a String held as given; nothing here checks its form.
                 */
                private String src;

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getStore_count() {
                    return store_count;
                }

                public void setStore_count(int store_count) {
                    this.store_count = store_count;
                }

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }
        }

        /**
         * One line of the cross-border delivery notes.
         */
        public static class GlobalDeliverySescListBean {
            /**
             * Same shape as ServiceDescListBean (name and desc) but a separate type, so a list of
             * one cannot be assigned to a field typed for the other.
             */
            private String name;
            private String desc;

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
        }

        /**
         * One picture of the goods.
         */
        public static class GoodsImagesListBean {
            /**
             * image_url is the only field, so a picture entry that was never filled reads null.
             */
            private String image_url;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
