/*
 * Outer reply holding a J_return flag and a nested UrlBackCodeBean.
 */
package com.solmelix.bean;

import java.io.Serializable;

/**
 * 网页
 *
 */
public class UrlBackDataBean implements Serializable {
    /**
     * 必须存在的字段
     */
    public boolean J_return;
    public UrlBackCodeBean J_data;
}
