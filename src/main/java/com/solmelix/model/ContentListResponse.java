/*
 * Response with a J_return flag and a list of ContentItem rows in J_data.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.List;

public class ContentListResponse implements Serializable {

    public boolean J_return;
    public List<ContentItem> J_data;
}
