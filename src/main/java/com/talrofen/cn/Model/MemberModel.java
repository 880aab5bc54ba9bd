/*
 * Bean for one entry in the member list: two int ids, a nickname and an avatar address.
 */
package com.talrofen.cn.Model;

/**
 * One member, from data.list of get_member_url.
 */
public class MemberModel {
    /**
     * Both ids are int and read as 0 when unset. user_id appears only in this class; pluslive_id
     * also appears in the detail and bill models.
     */
    private int user_id;
    private int pluslive_id;
    private String nickname;
    private String head_pic;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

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
}
