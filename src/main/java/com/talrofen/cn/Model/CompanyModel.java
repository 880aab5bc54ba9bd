package com.talrofen.cn.Model;

import java.io.Serializable;

/**
 * One express company, from the data array of get_company_list_url. It goes back to the shipping
 * form as an Intent extra; ischoose only marks the picked row.
 */
public class CompanyModel implements Serializable {
    private int shipping_id;
    private String shipping_name;
    private String shipping_logo;
    private boolean ischoose;

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_logo() {
        return shipping_logo;
    }

    public void setShipping_logo(String shipping_logo) {
        this.shipping_logo = shipping_logo;
    }

    public boolean isIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }
}
