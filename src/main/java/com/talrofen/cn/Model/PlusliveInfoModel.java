package com.talrofen.cn.Model;

import java.util.List;

/**
 * The accounts a Pluslive ID can bind, from the data of get_pluslive_bind_info.
 */
public class PlusliveInfoModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One account the ID can bind: its service type and user name.
     */
    public static class ListBean {
        private int service_type;
        private String username;

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
