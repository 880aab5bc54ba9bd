/*
 * Has no fields of its own; the nested DataBean holds all the data, so callers build and read
 * WalletInfoModel.DataBean directly. DataBean's fields are plain, each with a getter and setter
 * and no logic.
 */
package com.talrofen.cn.Model;

/**
 * The reply of get_wallet_info_url; only its DataBean (data.data) is parsed.
 */
public class WalletInfoModel {

    /**
     * The wallet: balance, incomes and the withdrawal notice.
     */
    public static class DataBean {
        /**
         * The refund, the balance and both incomes are kept as text; parse them before doing any
         * sums.
         */
        private String last_refund;
        private String currency_name;
        private String balance;
        /**
         * This is the wallet's only number and a primitive, so it reads 0 when never set, unlike
         * currency_name, which stays null.
         */
        private int currency_id;
        /**
         * These two names use camel case while the fields around them use underscores. The getters
         * and setters follow each name as written, so keep them in step when renaming.
         */
        private String todayIncomeFormat;
        private String waitIncomeFormat;
        private String tips;

        public String getLast_refund() {
            return last_refund;
        }

        public void setLast_refund(String last_refund) {
            this.last_refund = last_refund;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getCurrency_id() {
            return currency_id;
        }

        public void setCurrency_id(int currency_id) {
            this.currency_id = currency_id;
        }

        public String getTodayIncomeFormat() {
            return todayIncomeFormat;
        }

        public void setTodayIncomeFormat(String todayIncomeFormat) {
            this.todayIncomeFormat = todayIncomeFormat;
        }

        public String getWaitIncomeFormat() {
            return waitIncomeFormat;
        }

        public void setWaitIncomeFormat(String waitIncomeFormat) {
            this.waitIncomeFormat = waitIncomeFormat;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
