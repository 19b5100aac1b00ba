/*
 * Serializable follow entry: a user, an isFollow flag, an id and a time string.
 */
package com.solmelix.model;

import java.io.Serializable;

public class FollowItem implements Serializable {
    public UserProfile user;
    public boolean isFollow;
    public String id;
    public String _time;
}
