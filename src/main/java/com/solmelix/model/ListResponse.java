/*
 * Response with a code, an isrequest flag and a list of AppItem entries.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.List;

public class ListResponse implements Serializable {

    public  int code;
    public boolean isrequest;
    public List<AppItem>data;
}
