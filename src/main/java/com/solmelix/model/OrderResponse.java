/*
 * Order response carrying a code, a msg, the order and a user profile.
 */
package com.solmelix.model;

import java.io.Serializable;

public class OrderResponse implements Serializable {
    public UserProfile user;

    public int code;
    public OrderInfo order;
    public String msg;
}
