/*
 * The outer class has no fields of its own. Only the static nested DataBean holds values, so it
 * can be built without an outer instance.
 */
package com.talrofen.cn.Model;

/**
 * The reply of get_oder_manger_detail_lotistic; only its DataBean (data) is parsed.
 */
public class NewLotisticModel {

    /**
     * The express company, tracking number and tracking page of an order.
     */
    public static class DataBean {
        private String shipping_name;
        /**
         * Logo address as a string; nothing in this class loads it.
         */
        private String shipping_logo;
        /**
         * The tracking number stays text, so leading zeros and letters are kept.
         */
        private String invoice_no;
        /**
         * Stored as given; this class does not check that it is a URL.
         */
        private String h5_url;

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

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }
    }
}
