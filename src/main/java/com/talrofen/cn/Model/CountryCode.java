/*
 * Bean for one selectable country: a numeric code, a name and first_abb.
 */
package com.talrofen.cn.Model;

/**
 * One country of a bank card, from data.list of get_regionl_url.
 */
public class CountryCode {
    /**
     * An int, so it reads as 0 until set. BankModel keeps the same code as a String.
     */
    private int rg_code;
    private String cnName;
    private String first_abb;

    public int getRg_code() {
        return rg_code;
    }

    public void setRg_code(int rg_code) {
        this.rg_code = rg_code;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getFirst_abb() {
        return first_abb;
    }

    public void setFirst_abb(String first_abb) {
        this.first_abb = first_abb;
    }
}
