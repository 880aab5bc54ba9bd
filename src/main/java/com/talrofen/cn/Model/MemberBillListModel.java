/*
 * Bean for one row of a member's bill list: an int id, plus the type, amount, points name, balance
 * after and time as strings.
 */
package com.talrofen.cn.Model;

/**
 * One bill of a member, from data.list of get_member_bill_lsit_url.
 */
public class MemberBillListModel {
    /**
     * Only this list class carries id; MemberBillDetailModel has none.
     */
    private int id;
    private String type_name;
    private String amount;
    private String integral_name;
    /**
     * after_balance_i is text, copied as is; compare it as a number only after parsing.
     */
    private String after_balance_i;
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getAfter_balance_i() {
        return after_balance_i;
    }

    public void setAfter_balance_i(String after_balance_i) {
        this.after_balance_i = after_balance_i;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
