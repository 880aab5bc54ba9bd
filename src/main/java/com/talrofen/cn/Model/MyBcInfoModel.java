/*
 * Bean with the merchant's BC profile: id, two counts, name, logo, area, coin name, contact and a
 * block browser address. It has no logic.
 */
package com.talrofen.cn.Model;

/**
 * The merchant's BC, from the data of get_bcinfo_url.
 */
public class MyBcInfoModel {
    private int id;
    private String name;
    private String logo;
    /**
     * Both counts are int, so they read as 0 when unset and can't tell a missing value from zero.
     */
    private int sumSignPodcast;
    private int sumBcMerchant;
    /**
     * create_time is kept as text, not parsed into a date.
     */
    private String create_time;
    private String area;
    private String coinName;
    /**
     * Stored as given; this class does not check that it is a URL.
     */
    private String block_browser_url;
    /**
     * The phone number stays a String, so leading zeros and a + sign are kept.
     */
    private String telnumber;
    private String contact_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSumSignPodcast() {
        return sumSignPodcast;
    }

    public void setSumSignPodcast(int sumSignPodcast) {
        this.sumSignPodcast = sumSignPodcast;
    }

    public int getSumBcMerchant() {
        return sumBcMerchant;
    }

    public void setSumBcMerchant(int sumBcMerchant) {
        this.sumBcMerchant = sumBcMerchant;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getBlock_browser_url() {
        return block_browser_url;
    }

    public void setBlock_browser_url(String block_browser_url) {
        this.block_browser_url = block_browser_url;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public void setTelnumber(String telnumber) {
        this.telnumber = telnumber;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }
}
