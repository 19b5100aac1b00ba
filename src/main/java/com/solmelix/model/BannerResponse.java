/*
 * Response holding a list of banners and a numeric code.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.List;

public class BannerResponse implements Serializable {
    public List<BannerItem> array;
    public int code;


}
