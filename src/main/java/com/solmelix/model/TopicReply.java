/*
 * Serializable topic or reply record with content, topic id and title, reply count, the author as
 * a UserProfile, payment fields, review status and review message, and an isSelected flag.
 */
package com.solmelix.model;

import java.io.Serializable;

public class TopicReply implements Serializable {
    public String _time;

    public String topic_id;

    public String toppic_title;
    public String tablename;
    public String content;
    public int replynum;
    public String contentType;//说明内容的类型
    public String id;
    public String ipstr;
    public String ip;
    public String type;
    public UserProfile user;
    public boolean isSelected;
    public String monye;
    public int paystatus;
    public int reviewStatus;//专题是否通过审核
    public String reviewMsg;//审核评论

}
