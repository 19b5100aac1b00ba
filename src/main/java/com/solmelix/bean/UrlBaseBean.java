/*
 * Minimal reply holding a J_return flag and a raw string J_data.
 */
package com.solmelix.bean;

import java.io.Serializable;

public class UrlBaseBean implements Serializable {
    public boolean J_return;
    public String J_data;
}
