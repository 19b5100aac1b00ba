/*
 * Serializable image entry with name, imgpath, value, path and id strings.
 */
package com.solmelix.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String imgpath;
    public String value;
    public String path;
    public String id;
}
