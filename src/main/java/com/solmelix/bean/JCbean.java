/*
 * Serializable tutorial and content record whose many string fields hold text, media paths, tags,
 * timing and user details. Its only behaviour is getItemType, which turns the isAdview flag into a
 * view type so multi-item list adapters can lay out ads differently from normal entries.
 */
package com.solmelix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

// 教程图文 bean
public class JCbean implements Serializable, MultiItemEntity {

    @Override
    public int getItemType() {
        // For example, isAdview true gives type 1, while a newly constructed bean has isAdview
        // false and gives 0.
        return isAdview ? 1 : 0;
    }

    //用于标记是否为广告
    public boolean isAdview;
    public String comment;
    public String thumbimage;
    //json的id
    public String id;
    public String Jclass_title;
    public String title;
    public String content;
    public int mark;
    public String pinyin;
    public String image;

    public String lizi;
    public String jieshi;
    public String gifpath;
    public String musicpath;
    public String imagepath;
    public String videopath;

    public String faceType;//表情类型类型 0：单发 1：群发
    public String start_id;//单发的开始id
    public String end_id;
    public String end;
    public String start;
    public String chat;
    public String answer;
    public String icon;
    //时间
    public String time;
    //ip地址，
    public String ip;

    public String ipstr;

    public String options;
    //关键字
    public String body_path_tag, face_path_tag, master_path_tag, face_2_path_tag;
    public String difficult_tag;
    //视频参数prise视频评点点赞
    public String prise;
    public String uptxt;
    public String downtxt;
    public String url;
    public String nickname;
    public String name;
    public String points;
    public String points_v2;
    public String time_size;
    public String image_url;
    public String type;
    public String chuchu;
    public String activity;

    public String openId;
    //用于记录性别 0男 1女
    public String sex;
}
