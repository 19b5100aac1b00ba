/*
 * Small standalone helpers: one copies trimmed text to the system clipboard, and three pick a
 * random entry from a fixed array built on each call, giving a title, an image url or a drawable
 * resource id. All three pickers use the same scheme, multiplying Math.random by the array length
 * and truncating the result to an index.
 */
package com.solmelix.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * MiscUtil
 */
public class MiscUtil {

    /**
     * 将字符串复制到剪切板
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String data, Context context) {
        // Uses the android.content ClipboardManager, whose setText takes plain text; data is
        // trimmed first, so leading and trailing spaces are not copied, and a null data throws
        // here.
        ClipboardManager clipboard;
        clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(data.trim());
    }


    public static String randomTitle(){
        String[] item = {"青丝断情","逐忆成书",
        "篱下浅笙歌","发霉情书",
        "一夕夙愿","江晚吟",
        "城南花已开","秋落伊莫眠",
        "妲己再美终是妃@","一袭戎装",
        "淡漠半世盛唐","许谁三生凄凉",
        "君心今何在°","蝴蝶舞",
        "一隔三秋梦","一倾风月一流年",
        "不见思念曾过往","泪随青丝散",
        "青纱挽妆","长袖拂愁","与君经年","君予柔情系妾心","相许约来生","抚琴","云光暖"};
        // Math.random is in [0, 1), so the product stays below the length and the cast truncates
        // it to a valid index: with 25 titles, 0.999 gives 24.975, which is index 24.
        int index = (int)(Math.random()*item.length);
        String rand = item[index];
        return "" + rand;
    }


    public static String randomImageUrl(){
        String[] item = {
                "http://img0.imgtn.bdimg.com/it/u=2465922228,1465702524&fm=26&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=418632532,4014852514&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=702712079,3841746361&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=3425795445,2623969125&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=2482481995,3595755911&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=663709962,1600388373&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=3412450252,3328747617&fm=26&gp=0.jpg",
                "http://img0.imgtn.bdimg.com/it/u=2213323860,3072259288&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=3672070252,1279947434&fm=26&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=1408423791,1861573525&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=626519450,2333179584&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=3657410009,1718016668&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=625053428,2418281863&fm=26&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=715237778,1340552678&fm=26&gp=0.jpg",
                "http://img4.imgtn.bdimg.com/it/u=223489144,2885237010&fm=26&gp=0.jpg",
                "http://img5.imgtn.bdimg.com/it/u=1167014683,1294302892&fm=26&gp=0.jpg",
                "http://img5.imgtn.bdimg.com/it/u=695803248,3727389033&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=3636777019,2689962191&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=1844120415,2517135046&fm=26&gp=0.jpg",
                "http://img1.imgtn.bdimg.com/it/u=198225815,93297284&fm=26&gp=0.jpg",
                "http://img2.imgtn.bdimg.com/it/u=1285940882,142689948&fm=26&gp=0.jpg",
                "http://img1.imgtn.bdimg.com/it/u=1939500641,1866983612&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=1930866132,2208203571&fm=26&gp=0.jpg",
                "http://img5.imgtn.bdimg.com/it/u=1840240259,107154900&fm=26&gp=0.jpg",
                "http://img3.imgtn.bdimg.com/it/u=1424105421,2347903728&fm=26&gp=0.jpg"};
        // Uses the same indexing as randomTitle, so every url is equally likely, and an entry can
        // be added to the array with no other change.
        int index = (int)(Math.random()*item.length);
        String rand = item[index];
        return "" + rand;
    }


    public static int randomImageResId( ){
        // share_thumb_1 sits last, so an entry's position differs from the number in its name: a
        // Math.random of 0.35 gives 3.5, index 3, which is share_thumb_4.
        int[] item = {R.mipmap.share_thumb_0,
                        R.mipmap.share_thumb_2,
                        R.mipmap.share_thumb_3,
                        R.mipmap.share_thumb_4,
                        R.mipmap.share_thumb_5,
                        R.mipmap.share_thumb_6,
                        R.mipmap.share_thumb_7,
                        R.mipmap.share_thumb_8,
                        R.mipmap.share_thumb_9,
                        R.mipmap.share_thumb_1};
        int index = (int)(Math.random()*item.length);
        int rand = item[index];
        return rand;
    }


}
