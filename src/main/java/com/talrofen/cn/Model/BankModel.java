/*
 * Plain bean holding one bank card's fields as strings. It has no logic, and every field is null
 * until its setter runs.
 */
package com.talrofen.cn.Model;

/**
 * One bound bank card, from data.list of get_mybank_url.
 */
public class BankModel {
    private String bank_name;
    private String open_bank_name;
    private String realname;
    /**
     * Kept as a String here, while CountryCode stores rg_code as an int, so matching a card to its
     * country needs a conversion.
     */
    private String bank_rg_code;
    /**
     * The card number stays a String, so leading zeros are kept.
     */
    private String bank_card;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getOpen_bank_name() {
        return open_bank_name;
    }

    public void setOpen_bank_name(String open_bank_name) {
        this.open_bank_name = open_bank_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBank_rg_code() {
        return bank_rg_code;
    }

    public void setBank_rg_code(String bank_rg_code) {
        this.bank_rg_code = bank_rg_code;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }
}
