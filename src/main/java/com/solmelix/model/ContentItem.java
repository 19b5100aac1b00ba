/*
 * Serializable content record whose many optional string fields cover text, media paths, user data
 * and quiz data. Any field not set stays null. getItemType returns 1 when isAdview is true and 0
 * otherwise, so ad rows and content rows can use different layouts in one list.
 */
package com.solmelix.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ContentItem implements Serializable, MultiItemEntity {


    public String title;
    public String image_url;
    public String type;
    public String id;
    public String face_path_tag;
    public String pinyin;
    public String lizi;
    public String master_path_tag;
    public String jieshi;
    public String body_path_tag;
    public String chuchu;
    public String sex;
    public String faceType;
    public String Jclass_title;
    public String face_2_path_tag;
    /**
     * mark is the only int field here, so it reads 0 when unset.
     */
    public int mark;
    public String time;
    public String difficult_tag;
    public String nickname;
    public String answer;
    public String options;
    public String openId;
    public String end_id;
    public String start_id;
    public String thumbimage;
    public String activity;
    public String ip;
    public String ipstr;
    public String url;
    public String chat;
    public String start;
    public String end;

    public String musicpath;

    public String name;
    public String icon;
    public String imagepath;
    public String downtxt;
    public String uptxt;
    public String videopath;
    public String comment;
    public String points;
    public String points_v2;
    public String time_size;
    public String gifpath;
    public String image;
    public String content;
    public String prise;

    public boolean isAdview;//是否是广告
    @Override
    public int getItemType() {
        return isAdview?1:0;
    }

}
