/*
 * Holds the payer of a scanned code as three plain fields with getters and setters and no logic.
 */
package com.talrofen.cn.Model;

/**
 * The payer behind a payment code, from the data of get_paycardinfo_url.
 */
public class ScanInfoModel {
    /**
     * This is a primitive, so it reads 0 when never set, while the two names stay null instead.
     */
    private int id;
    private String nick_name;
    private String integral_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }
}
