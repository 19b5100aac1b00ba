/*
 * Collects shared constants: column and key names for ContentValues, preferences and intents,
 * SQLite table names, integer flags for message kinds and handler codes, and endpoint addresses.
 * Each endpoint is a base string plus a path, joined when the class loads. The bases are separate
 * literals, so editing one base moves only the endpoints built from it. Endpoints ending in a
 * question mark or an equals sign expect the caller to append the query text or the parameter
 * value directly.
 */
package com.solmelix.util;

public class Constant {
    /**
     * GROUPID, MESSAGE, TYPE and TIME name the columns InsertSql writes for drift-bottle list
     * rows.
     */
    public static final String GROUPID = "groupid";
    public static final String MESSAGE = "message";
    /**
     * Message content kinds: 0 for text, 1 for image.
     */
    public static final int Txt_Flag = 0;
    public static final int Img_Flag = 1;
    public static final String TYPE = "type";
    public static final String NICKNAME = "nickname";
    public static final String TIME = "time";
    /**
     * InsertSql uses ID as the key for a guide row's id; its text equals OA_id, so either name
     * reaches the same column.
     */
    public static final String ID = "id";
    public static final String MARK = "mark";
    public static final String INTNETVALUE_KEY = "intnetvalue_key";
    public static final String INTNETVALUE_1 = "intnetvalue_1";
    //字体颜色
    public static final String Share_Ky_Color = "Share_Ky_color";
    //字体大小
    public static final String Share_Ky_Size = "Share_Ky_size";
    //字体色背景
    public static final String Share_Ky_BgColor = "Share_Ky_bgcolor";
    public static final String INTNETVALUE = "intnetvalue";
    /**
     * SQLite table names; SQLTABLE_HISTORYNAME must match the table written literally in the query
     * of InsertSql.sreachSql, which does not read this constant.
     */
    public static final String SQLTABLE_NAME = "Messages";
    public static final String SQLTABLE_HISTORYNAME = "Thistory";
    public static final String SQLTABLE_NAME_C = "newmuentable_s";
    /**
     * The table that InsertSql.insertmothed clears and refills with guide rows.
     */
    public static final String SQLTABLE_GUIDNAME = "guids";
    public static final String TABLENAME_CHATS = "groupchats_";
    public static final String TABLENAME_DCHATS = "chats_";
    /**
     * The table for drift-bottle list entries written by InsertSql.insertDriftBottlemothed.
     */
    public static final String TABLENAME_DRIFTBOTTL_CHATS_LIST = "driftbottl_chats_list";
    /**
     * HttpBeseUrl repeats IP followed by Zuowen/ as its own literal. IP + "Zuowen/Service/x" and
     * HttpBeseUrl + "Service/x" therefore give the same address, but changing IP alone leaves
     * HttpBeseUrl untouched.
     */
    public static final String IP = "http://api.essay.example/";
    public static final String HttpBeseUrl = "http://api.essay.example/Zuowen/";

    /**
     * bizhuan_HttpBeseUrl and HttpAppUrl hold the same text as two literals, so each must be
     * edited on its own to move its endpoints.
     */
    public static final String bizhuan_HttpBeseUrl = "http://app.essay.example/";
    public static final String bizhuan_recharge_topups = bizhuan_HttpBeseUrl + "bizhuan_user/bizhuan_recharge_topups.php";

    public static final String HttpAppUrl = "http://app.essay.example/";

    /**
     * These end in a question mark; callers append the query text after it.
     */
    public static final String COUPLTERS_GETCHAT = HttpAppUrl + "couplters/getchat.php?";
    public static final String COUPLTERS_GETHENGPIDATA = HttpAppUrl + "couplters/gethengpiData.php?";
    public static final String COUPLTERS_GETHOTCOUPLTERS = HttpAppUrl + "couplters/getHotCouplters.php?";


    public static final String Recharge_Rule = HttpAppUrl + "web/recharge_rule.html";
    public static final String Registration_rule = HttpAppUrl + "web/user_rule.html";
    public static final String withdraw_rule = HttpAppUrl + "web/withdraw_rule.html";


    public static final String User_King = "User_King";
    public static final String User_Monye = "User_Monye";
    public static final String User_PASSWORD = "User_PASSWORD";
    public static final String User_PHONE = "User_PHONE";


    //QQ键值
    public static final String OpenId = "openid";
    public static final String USER_IMAGE = "figureurl_qq_2";
    public static final String NAME = "NAME_key";
    public static final String SENDMSG = "sendmsg";
    public static final String SENDMARK = "sendmark";
    public static final String SENDNAME = "sendname";
    public static final String INTENTKEY = "INTENTKEY_flag";
    public static final String INTENTVALUE = "IntentValue";
    public static final String TIMEVALUE = "TimeValue";
    public static final String VALUE = "data";

    public static final String LOADMARK = "LOADMARK";

    //文件存储地址
    public static final String SDCACHEFILE = ".zuowen/txt";


    /**
     * Not final, so it can be reassigned at run time. The path names the OAinfo database file in
     * the databases folder under com.solmelix.imageku.
     */
    public static String SQL_PATH = "/data/data/com.solmelix.imageku/databases/OAinfo";


    /**
     * Endpoints on the IP root; those ending in an equals sign take the value appended. For
     * example, SELECTZWEN + 2 ends in selectzwen.php?page=2, and DELZW + an id ends in
     * deletlezwen.php?id= followed by that id.
     */
    public static final String ADDCHAT = IP + "Zuowen/Service/addchat_v2.php?";
    public static final String SELECTCHAT = IP + "Zuowen/Mothed/chatbottle/selectchat.php?userid=";
    public static final String INSERTCHAT = IP + "Zuowen/Mothed/chatbottle/insertchat.php?userid=";
    public static final String GETUSERINFO = IP + "Zuowen/Mothed/user/getuserinfo.php?userid=";
    public static final String REGESTERUSER = IP + "Zuowen/Mothed/user/regester_v3.php?";
    /**
     * Ends in .php with no question mark, unlike REGESTERUSER, so text appended directly would not
     * form a query.
     */
    public static final String UPDATAUSERINFO = IP + "Zuowen/Mothed/user/updatauserinfo_v5.php";
    public static final String SELECTZWEN = IP + "Zuowen/Service/selectzwen.php?page=";
    public static final String INSERTZWEN = IP + "Zuowen/Service/insertzwen.php";
    public static final String DELZW = IP + "Zuowen/Service/deletlezwen.php?id=";
    public static final String GETITEMZWEN = IP + "Zuowen/Service/getitemzwen.php?id=";
    public static final String VIEWPAGE_URL = IP + "Zuowen/navigation/getnavigation.php?index=";
    public static final String GUID_URL_2 = IP + "Zuowen/Service/guides_version_2.php?store=";
    public static final String UPLOADIMAGE = IP + "Zuowen/Mothed/chatbottle/insertimage.php";
    public static final String USERONLYZWEN = IP + "Zuowen/Service/getuserzuowen.php?user=";
    public static final String UPLOADVOIDE = IP + "Zuowen/Service/uploadVoide.php";
    public static final String SELECLT_ZWEN = IP + "Zuowen/Service/select_chat_v2.php?j_id=";

    public static final String selecte_like_zwen = IP + "Zuowen/Service/selecte_live_zwen_v2.php";
    public static final String user_getUserInfos = IP + "Zuowen/user/v2_get_user_infos.php";


    //刷题评论接口
    public static final String Tiku_cm_publishi = IP + "Zuowen/cm/tiku_cm_publish.php";
    /**
     * Comment endpoints on the IP root; the two ending in id= take an id appended.
     */
    public static final String Tiku_cm_replycm = IP + "Zuowen/cm/tiku_replycm.php";
    public static final String tiku_cm_getCommemts = IP + "Zuowen/cm/tiku_cm_getComment.php?id=";
    public static final String tiku_cm_getReplyComment = IP + "Zuowen/cm/tiku_cm_getReplyComment.php?id=";

    //QQ键值
    public static final String NICK = "nick";
    public static final String USERNAME = "username";
    public static final String MSGIMAGES = "images";
    public static final String MSGVIDEO = "video";
    public static final String MSGTXT = "txt";
    public static final String MSGTYPEIMG = "img";
    public static final String MSGinvate = "invate";

    public static final String QQ_jili_video_id_1 = "YOUR_GDT_REWARD_VIDEO_ID";//广点通激励视频联盟ID1
    public static final Object Adview_360_Store = "2016-03-25";

    /**
     * Error 0 and SUCEEDE 1 share their values with MSGWHAT0 and MSGWHAT1, so a value alone cannot
     * tell which set it came from.
     */
    public static final int Error = 0;
    public static final int SUCEEDE = 1;
    public static final int MSGWHAT0 = 0;
    public static final int MSGWHAT1 = 1;
    public static final int MSGWHAT2 = 2;
    public static final int MSGWHAT3 = 3;
    /**
     * MSGWATH1 and MSGWATH2 repeat the values 1 and 2 of MSGWHAT1 and MSGWHAT2. One switch
     * therefore cannot list both spellings as cases, because a duplicate case label does not
     * compile.
     */
    public static final int MSGWATH1 = 1;
    public static final int MSGWATH2 = 2;
    //链接
    public static final String OA_url = "url";
    //时间
    public static final String OA_time = "time";
    //名称
    public static final String OA_name = "name";
    //类型
    public static final String OA_type = "type";
    //图片位置
    public static final String OA_imagepath = "imagepath";
    //标记
    public static final String OA_mark = "mark";
    //留言
    public static final String OA_Message = "message";
    /**
     * OA_id, OA_type, OA_time, OA_mark and OA_Message have the same text as ID, TYPE, TIME, MARK
     * and MESSAGE, so both spellings reach the same column.
     */
    public static final String OA_id = "id";
    public static final String OA_siteName = "siteName";
    /**
     * OA_title, OA_imagepath, OA_activity and OA_url are among the keys InsertSql.insertmothed
     * writes for each guide row.
     */
    public static final String OA_title = "title";
    public static final String OA_activity = "activity";
    public static final String OA_withpic = "withpic";
    /**
     * From here most endpoints use HttpBeseUrl, so their full address is IP, then Zuowen/, then
     * the path written here.
     */
    public static final String getZuowen_typelist_Data = HttpBeseUrl + "Service/getTypeZwes.php?page=";


    public static final String getPublish_video_type = HttpBeseUrl + "cm/zuowentype.php";


    public static final String getPublish_video_typeUser = HttpBeseUrl + "cm/zuowentypeUser.php";


    public static final String getPublish_zuowen_chat = HttpBeseUrl + "cm/getZuowenChat.php";


    public static final String getUserDisplayZuowen = HttpBeseUrl + "Service/getUserDisplayZuowen.php?";


    public static final String TipNum = "TipNum";


    /**
     * Ends in uid=, so the user id is appended directly.
     */
    public static final String getUserComment = HttpBeseUrl + "cm/getUserComments.php?uid=";


    //创建提现订单
    public static final String bizhuan_withdraw_add = HttpBeseUrl + "user/withDraw_add.php";


    //添加支付方式信息
    public static final String bizhuan_withdraw_addpay = HttpBeseUrl + "user/withDraw_addpay.php";


    //获取用户添加的支付列表
    public static final String bizhuan_withdraw_getpaylist = HttpBeseUrl + "user/withDraw_getpaylist.php";


    //获取用户提现列表
    public static final String bizhuan_withdraw_getlist = HttpBeseUrl + "user/withDraw_getlist.php";


    //创建充值订单
    public static final String bizhuan_recharge_setorder = HttpBeseUrl + "Mothed/user/creat_rechrege_order.php";


    //评论接口
    public static final String bizhuan_cm_publishi = HttpBeseUrl + "cm/cm_publishi.php";
    public static final String bizhuan_cm_replycm = HttpBeseUrl + "cm/cm_replycm.php";
    public static final String bizhuan_cm_getCommemts = HttpBeseUrl + "cm/cm_getAnchorComments.php?id=";
    public static final String bizhuan_cm_getReplyComment = HttpBeseUrl + "cm/cm_getReplyComment.php?id=";
    /**
     * Spells the same address as tiku_cm_getCommemts, one through HttpBeseUrl and one through IP,
     * so both reach one endpoint while the two roots agree.
     */
    public static final String getResInfo = HttpBeseUrl + "cm/tiku_cm_getComment.php?id=";


    //获取用户信息接口
    public static final String getUserInfo = HttpBeseUrl + "bizhuan_user/bizhuan_getUserInfo.php";


    public static final String user_addfollow = HttpBeseUrl + "user/user_addfollow.php";//用户关注
    public static final String user_deletefollow = HttpBeseUrl + "user/user_deletefollow.php";//用户取消关注
    public static final String user_getfans = HttpBeseUrl + "user/user_getfans.php";//获取用户粉丝
    public static final String user_getfollows = HttpBeseUrl + "user/user_getfollows.php";//获取用户关注
    public static final String user_initPush = HttpBeseUrl + "user/initpush.php";//初始化推送


    /**
     * These three are full literals on another host and use none of the base constants above.
     */
    public static final String getXiaoGuShiData = "http://story.essay.example/love_letter/getRadomXiaoGushiData.php?page=";//获取小故事列表页
    public static final String getXiaoGuShiDataInfo = "http://story.essay.example/love_letter/getXiaogushiInfo.php?id=";//获取小故事具体信息
    public static final String getMinYanData = "http://story.essay.example/love_letter/getRemarkSays.php?page=";//获取名言列表页


    //升级接口
    public static final String bizhuan_updataApp = "http://api.essay.example/Zuowen/http://app.essay.example/getUrl/updataApp.php";

    //手机注册
    public static final String phone_regester = HttpBeseUrl + "user/bizhuan_phone_regester.php?";//手机注册
    public static final String phone_load = HttpBeseUrl + "user/bizhuan_phone_load.php?";//手机登入
    /**
     * The buildphone endpoints end in a question mark like the register and login ones, so callers
     * append their query text.
     */
    public static final String phone_buildphone_sms = HttpBeseUrl + "user/bizhuan_buildphone_sms.php?";
    public static final String phone_buildphone_user = HttpBeseUrl + "user/bizhuan_buildphone_user.php?";
    public static final String phone_regester_getCode = HttpBeseUrl + "user/get_phone_regester.php?";//获取验证码

    /**
     * SDFIREDIR and SDCACHEFILE hold relative paths with no leading slash.
     */
    public static final String SDFIREDIR = ".gov/file";


}
