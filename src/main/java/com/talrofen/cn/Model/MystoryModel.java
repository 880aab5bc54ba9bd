/*
 * Bean for the store profile: names, logo, address, phone, points settings and distribution
 * settings. It has no logic.
 */
package com.talrofen.cn.Model;

/**
 * The store profile, from the data of get_mystoryinfo_url.
 */
public class MystoryModel {
    private String name;
    private String logo_url;
    private String business_name;
    private String address;
    /**
     * The phone number stays text, so leading zeros are kept.
     */
    private String phone_number;
    private String integral_name;
    /**
     * The rate is kept as text; it is not parsed or checked to be positive here.
     */
    private String integral_exchange_rate;
    /**
     * An int flag, 0 when unset; this class does not restrict it to 0 or 1.
     */
    private int is_distribution;
    /**
     * A single String, not a list; any splitting into separate ids happens outside this class.
     */
    private String distribution_anchor_id_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getIntegral_exchange_rate() {
        return integral_exchange_rate;
    }

    public void setIntegral_exchange_rate(String integral_exchange_rate) {
        this.integral_exchange_rate = integral_exchange_rate;
    }

    public int getIs_distribution() {
        return is_distribution;
    }

    public void setIs_distribution(int is_distribution) {
        this.is_distribution = is_distribution;
    }

    public String getDistribution_anchor_id_list() {
        return distribution_anchor_id_list;
    }

    public void setDistribution_anchor_id_list(String distribution_anchor_id_list) {
        this.distribution_anchor_id_list = distribution_anchor_id_list;
    }
}
