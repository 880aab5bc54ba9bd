package com.talrofen.cn.Model;

/**
 * EventBus event from MainActivity to the goods tab: the page of the goods tab to show.
 */
public class MessageEventModel {
    private int postion;

    public MessageEventModel(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }
}
