/*
 * Response pairing a numeric code with a ChatResult in return_bean.
 */
package com.solmelix.model;

import java.io.Serializable;

public class ResponseWrapper implements Serializable {
    public int code;
    public ChatResult return_bean;

}
