/*
 * Bean with the full fields of one withdrawal record, all held as strings. Unlike the list row
 * FowordRecoderModel, it has no id field.
 */
package com.talrofen.cn.Model;

/**
 * A withdrawal record in full, from data.detail of get_apple_detail_url.
 */
public class FowordRecoderDetailModel {
    private String type;
    /**
     * amount and balance are text, so no rounding or arithmetic happens here; callers parse them
     * before computing.
     */
    private String amount;
    private String balance;
    private String currency_name;
    private String account;
    /**
     * status and type are stored as given; this class does not map them to fixed values.
     */
    private String status;
    private String remark;
    /**
     * create_time is kept as text, not parsed into a date.
     */
    private String create_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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
}
