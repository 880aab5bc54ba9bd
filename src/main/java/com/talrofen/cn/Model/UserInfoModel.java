/*
 * Holds the user's profile as five plain fields with getters and setters and no logic; the two IDs
 * are numbers and the rest is text.
 */
package com.talrofen.cn.Model;

/**
 * The user's profile, from the data of get_userinfo_url.
 */
public class UserInfoModel {
    /**
     * Both IDs are primitives, so a profile without them reads 0 rather than null; check for 0
     * before using either as a real ID.
     */
    private int pluslive_id;
    private int emall_id;
    private String head_img;
    private String email;
    private String name;

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
