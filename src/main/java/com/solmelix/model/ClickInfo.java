/*
 * Serializable pair of an isonClick flag and a date string.
 */
package com.solmelix.model;

import java.io.Serializable;

public class ClickInfo implements Serializable {
    public boolean isonClick;
    public String mdate;
}
