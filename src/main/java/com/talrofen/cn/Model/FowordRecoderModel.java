/*
 * Bean for one withdrawal row in a list: an int id, with the other fields held as strings.
 */
package com.talrofen.cn.Model;

/**
 * One withdrawal record, from data.lists of get_apple_list_url.
 */
public class FowordRecoderModel {
    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int id;
    private String type;
    private String amount;
    private String currency_name;
    private String status;
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Text, like the amount in FowordRecoderDetailModel, so both hold the same value without
     * conversion.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
