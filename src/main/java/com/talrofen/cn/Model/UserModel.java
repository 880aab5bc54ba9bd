/*
 * Holds the signed-in user as six plain fields with getters and setters and no logic; two fields
 * are numbers and four are text, the token among them.
 */
package com.talrofen.cn.Model;

/**
 * The signed-in user, from the data of set_login_url; UserManage also stores and restores it.
 */
public class UserModel {
    /**
     * This is an int, not a boolean, so callers test it against a number; it reads 0 when never
     * set.
     */
    private int is_open;
    private String head_img;
    private int emall_id;
    private String email;
    /**
     * The token travels with the other fields wherever this object is kept or copied.
     */
    private String token;
    private String name;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
