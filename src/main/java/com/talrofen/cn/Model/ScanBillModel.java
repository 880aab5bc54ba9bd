/*
 * Holds one receipt record as eight plain fields, each with a getter and setter that only reads or
 * writes it, with no logic or checks. Every value except the ID is text, so amounts and times are
 * kept as given and must be parsed before any arithmetic.
 */
package com.talrofen.cn.Model;

import java.io.Serializable;

/**
 * One receipt record, from data.list of get_pay_recode_url. The list passes it whole to the detail
 * screen as an Intent extra.
 */
public class ScanBillModel implements Serializable {
    /**
     * This class is Serializable, so each field must be serializable too; String and int both are,
     * and any new field would need to be as well.
     */
    private String type_name;
    private String amount;
    private String integral_name;
    private String after_balance;
    /**
     * This is a primitive, so a record whose ID was never set reads 0 here.
     */
    private int pluslive_id;
    private String status_name;
    private String topic;
    private String create_time;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getAfter_balance() {
        return after_balance;
    }

    public void setAfter_balance(String after_balance) {
        this.after_balance = after_balance;
    }

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
