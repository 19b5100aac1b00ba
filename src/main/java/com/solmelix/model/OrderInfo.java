/*
 * Serializable order record holding orderId and monye strings.
 */
package com.solmelix.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String orderId;
    public String monye;
}
