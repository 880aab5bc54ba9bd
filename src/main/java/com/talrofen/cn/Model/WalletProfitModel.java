/*
 * Holds one profit record as six plain fields with getters and setters and no logic; only the ID
 * is a number.
 */
package com.talrofen.cn.Model;

/**
 * One profit record, from data.lists of get_shouyi_list_new_url.
 */
public class WalletProfitModel {
    /**
     * This is a primitive, so it reads 0 when never set.
     */
    private int id;
    private String type;
    /**
     * amount and balance are both text; parse them before any sum or comparison.
     */
    private String amount;
    private String balance;
    private String currency_name;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
