/*
 * Holds the day's workbench figures as twelve plain fields with getters and setters and no logic.
 * Counts and IDs are primitive ints that read 0 when never set, while the amount and income values
 * are held as text.
 */
package com.talrofen.cn.Model;

/**
 * The workbench figures of the day, from the data of get_woke_url.
 */
public class WokeInfoModel {
    /**
     * This is an int, not a boolean, so callers test it against a number; it reads 0 when never
     * set.
     */
    private int shop_status;
    /**
     * todayAmountFormat is text, while todayOrder beside it is an int count; parse the amount
     * before any sum.
     */
    private String todayAmountFormat;
    private int todayOrder;
    /**
     * notPay, notShipping and waitReceive are separate counters, and nothing here keeps them
     * consistent with todayOrder.
     */
    private int notPay;
    private int notShipping;
    private int waitReceive;
    private String currencyName;
    private String todayIncomeFormat;
    private String waitIncomeFormat;
    /**
     * onSaleCount and notOnSaleCount are kept as two separate counts, so any total must be added
     * by the caller.
     */
    private int onSaleCount;
    private int notOnSaleCount;
    /**
     * This name uses underscores while most fields here use camel case; the getter and setter
     * follow each name as written.
     */
    private int merchant_id;

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public String getTodayAmountFormat() {
        return todayAmountFormat;
    }

    public void setTodayAmountFormat(String todayAmountFormat) {
        this.todayAmountFormat = todayAmountFormat;
    }

    public int getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(int todayOrder) {
        this.todayOrder = todayOrder;
    }

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
    }

    public int getNotShipping() {
        return notShipping;
    }

    public void setNotShipping(int notShipping) {
        this.notShipping = notShipping;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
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

    public int getOnSaleCount() {
        return onSaleCount;
    }

    public void setOnSaleCount(int onSaleCount) {
        this.onSaleCount = onSaleCount;
    }

    public int getNotOnSaleCount() {
        return notOnSaleCount;
    }

    public void setNotOnSaleCount(int notOnSaleCount) {
        this.notOnSaleCount = notOnSaleCount;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }
}
