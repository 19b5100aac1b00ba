/*
 * Serializable video category that holds only a name string.
 */
package com.solmelix.bean;

import java.io.Serializable;

/**
 * 视频类型
 *
 */
public class VideoType implements Serializable {

    public String name;
}
