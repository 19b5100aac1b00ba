package com.solmelix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class VoiceBean implements Serializable, MultiItemEntity {

    /**
     * A fixed serialVersionUID keeps older streams readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @Content 文件属性相关的选项（需要存储在app上的文件属性）
     */
    public String id = "";
    public String content;//内容标题
    public String time;
    public String answer;
    public String cid;//AD yml自定义通道号


    /**
     * Ads report item type 1, other rows 0.
     */
    @Override
    public int getItemType() {
        return isAdview ? 1 : 0;
    }

    public boolean isAdview;//用于标记是否为广告


    public String title;//封面
    //父类id
    public String child_id;
    public String options;
    //用于保存类型（0字符串 1电话 2信息 3消息）

    public String istest = "0";
    /**
     * istest starts as "0" and id as "", not null.
     */
    public String difficult_tag;
    //视频参数prise视频评点点赞
    public String prise;
    public String userCount;//用户评论评点点赞
    public String image;
    /**
     * Defaults to 0, which reads as not bought.
     */
    public int isBuy;//标记是否购买（0不是 1已购买）

    public String baidu;
    //中心用的
    public String typeUser;

    //用于记录点赞关注视频是用的
    public String userid;

    //类型：0 视频 1网页
    public String mark;

    //类型：提分专家
    public String type;

    //功能名称
    public String name;

    //用户属性
    public UserBean user;


    public int msgNum;

    //用于记录关注
    public boolean isFollow;


    //用于原创自定义
    public String jdata;


    //广告属性
//文章image图片_没图片点赞评论也不要处理,这边存储的地址是静态的，因此需要收到进行http请求验证拼接url
    public String Jclass_title;//是否禁止广告 0不禁止 1禁止
    public String _avd;

    /**
     * 以下属性为不存储进app属性，用于运行期内部使用
     */
    //归属地
    public String ipstr;
    //用于记录ip地址，
    public String ip;
    //用于记录编号
    public String code;

}
