package com.solmelix.bean;

import java.io.Serializable;

/**
 * 评论
 *
 */
public class CommentBean implements Serializable {
    //评论id   这边对应的log的id
    public String id;
    //评论内容
    public String content;
    /**
     * No serialVersionUID is declared, so adding, removing or renaming a field breaks reading
     * older serialized instances.
     */
    public String _time;
    //归属地
    public String ipstr;


    //回复数量
    public int replynum;
    //条目类型（0:文字 1图片 2视频）
    public String type;
    //文件
    public String tablename;

    //评论的IP地址;
    public String ip;

    public UserBean user;

    //标题
    public String toppic_title;

    //专题Id
    public String topic_id;

    //标记是否选择
    public boolean isSelected;

    //红人币记录
    public String monye;

    //类型
    public String contentType;

    //用于记录是否审核通过  -1代表未回复 0为通过 1为拒绝
    public int reviewStatus;

    //用于记录是否中奖
    public int paystatus;

    //审核的错误信息
    public String reviewMsg;

}
