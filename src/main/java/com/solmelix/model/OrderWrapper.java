/*
 * Wrapper pairing a J_return flag with an OrderResponse in J_data.
 */
package com.solmelix.model;

import java.io.Serializable;

public class OrderWrapper implements Serializable {
    public boolean J_return;
    public OrderResponse J_data;
}
