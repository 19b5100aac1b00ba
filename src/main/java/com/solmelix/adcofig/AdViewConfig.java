/*
 * Holds the ad platform's app ID and its ad slot IDs as string constants, grouped by ad type
 * (splash, stream, rewarded video, interstitial); because they are interface fields, they are
 * implicitly public, static and final and are read without any instance.
 */
package com.solmelix.adcofig;

public interface AdViewConfig {
    /**
     * 这个是头条广告平台的 AppID
     */
    String Adview_AppId="YOUR_TT_APP_ID";

    /**
     *  这个是头条广告平台的   开屏广告广告位 ID
     */
    String Adview_POS_Wel_id_1="YOUR_SPLASH_POS_ID_1";

    /**
     * 信息流广告位 ID
     */
    String Adview_POS_Stream_id_1="YOUR_STREAM_POS_ID_1";
    /**
     * The stream slots are numbered 1 to 5 by name, each holding its own slot ID.
     */
    String Adview_POS_Stream_id_2="YOUR_STREAM_POS_ID_2";
    String Adview_POS_Stream_id_3="YOUR_STREAM_POS_ID_3";

    String Adview_POS_Stream_id_4="YOUR_STREAM_POS_ID_4";
    String Adview_POS_Stream_id_5="YOUR_STREAM_POS_ID_5";

    /**
     * 激励视频广告位ID
     */
    String Adview_POS_Video_id_1="YOUR_VIDEO_POS_ID_1";

    /**
     * 插屏 ID
     */
    String Adview_POS_InDialog_id_1="YOUR_INDIALOG_POS_ID_1";
    String Adview_POS_InDialog_id_2="YOUR_INDIALOG_POS_ID_2";
    String Adview_POS_InDialog_id_3="YOUR_INDIALOG_POS_ID_3";




}
