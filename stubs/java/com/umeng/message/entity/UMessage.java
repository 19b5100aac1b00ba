// Stand-in for Umeng push (not served): a pushed message; custom holds a pass-through message's text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
