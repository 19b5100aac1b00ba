package com.solmelix.bean;

import java.io.Serializable;

/**
 * jtitle and jhtml start empty; jtype codes are strings, so compare with equals.
 */
public class Jc_HttpCData implements Serializable {
    //标题
    public String jtitle = "";
    //类型：0:网页 ;1:纯文字;2:视频;3:图片;
    public String jtype;
    //内容
    public String jcontent;
    //加载网页地址
    public String jhtml = "";
    //图片地址
    public String jimageurl;
    //作者
    public String jwriter;


}
