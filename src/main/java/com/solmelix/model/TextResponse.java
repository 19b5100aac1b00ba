/*
 * Same shape as TextPayload: a J_return flag and a string in J_data.
 */
package com.solmelix.model;

import java.io.Serializable;

public class TextResponse implements Serializable {

    public boolean J_return;
    public String J_data;
}
