/*
 * Holds one full profit record as fifteen plain text fields, each with a getter and setter and no
 * logic. No field is a number, so every amount, the status and the time are kept as given, and an
 * unset field reads null rather than 0.
 */
package com.talrofen.cn.Model;

/**
 * A profit record in full with its breakdown, from data.detail of get_shouyi_detail_url; type_text
 * SJSR marks a sale income.
 */
public class WalletProfitModelDetail {
    /**
     * type and type_text are two separate values, each with its own getter, so a check on one says
     * nothing about the other.
     */
    private String type;
    private String type_text;
    private String amount;
    private String balance;
    private String currency_name;
    private String goods_name;
    /**
     * The order number is text, so compare it with equals, not ==.
     */
    private String order_sn;
    private String status;
    private String remark;
    /**
     * The time is not parsed here, so any ordering by time must parse it first.
     */
    private String create_time;
    /**
     * The five breakdown values, from merchant_income to fee, are stored side by side with no code
     * tying them together. Any total of them must be worked out by the caller after parsing each
     * one.
     */
    private String merchant_income;
    private String order_amount;
    private String return_amount;
    private String anchor_commission;
    private String fee;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMerchant_income() {
        return merchant_income;
    }

    public void setMerchant_income(String merchant_income) {
        this.merchant_income = merchant_income;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getAnchor_commission() {
        return anchor_commission;
    }

    public void setAnchor_commission(String anchor_commission) {
        this.anchor_commission = anchor_commission;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
