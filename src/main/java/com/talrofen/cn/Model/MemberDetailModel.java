/*
 * Bean for one member's profile and point balances. Like MemberModel, it is keyed by pluslive_id,
 * but it has no user_id.
 */
package com.talrofen.cn.Model;

/**
 * A member's profile and balance, from the data of get_member_other_url.
 */
public class MemberDetailModel {
    private int pluslive_id;
    private String nickname;
    private String head_pic;
    /**
     * Name of the points unit; the same field name appears in the bill models.
     */
    private String integral_name;
    /**
     * rest_balance_i and all_balance_i are text. This class neither parses them nor checks that
     * the rest stays within the total.
     */
    private String rest_balance_i;
    private String all_balance_i;

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getRest_balance_i() {
        return rest_balance_i;
    }

    public void setRest_balance_i(String rest_balance_i) {
        this.rest_balance_i = rest_balance_i;
    }

    public String getAll_balance_i() {
        return all_balance_i;
    }

    public void setAll_balance_i(String all_balance_i) {
        this.all_balance_i = all_balance_i;
    }
}
