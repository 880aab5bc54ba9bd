/*
 * Bean with every field of one member bill. It repeats the fields of the list row
 * MemberBillListModel except id, and adds pluslive_id, order_sn, bill_status and topic. The two
 * classes share no type.
 */
package com.talrofen.cn.Model;

/**
 * A member's bill in full, from the data of get_member_billgetdetail_url.
 */
public class MemberBillDetailModel {
    private String type_name;
    /**
     * amount and after_balance_i are text, so no arithmetic or rounding happens in this class.
     */
    private String amount;
    private String integral_name;
    private String after_balance_i;
    /**
     * An int, read as 0 when unset. The same field name is used in MemberModel and
     * MemberDetailModel.
     */
    private int pluslive_id;
    private String order_sn;
    /**
     * Held as given; this class does not map it to fixed statuses.
     */
    private String bill_status;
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

    public String getAfter_balance_i() {
        return after_balance_i;
    }

    public void setAfter_balance_i(String after_balance_i) {
        this.after_balance_i = after_balance_i;
    }

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getBill_status() {
        return bill_status;
    }

    public void setBill_status(String bill_status) {
        this.bill_status = bill_status;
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
