/*
 * Lists article titles grouped by first letter, with a letter header above the first title of each
 * group. The constructor maps each letter to the first position where it occurs and hands that map
 * to the QuickAlphabeticBar for fast jumps. Headers come from comparing each row with the one
 * before it, so the caller's list should already be grouped by letter for each letter to get one
 * header.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.model.ArticleItem;
import com.solmelix.model.ViewHolder2;
import com.solmelix.widget.QuickAlphabeticBar;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class IndexedListAdapter extends BaseAdapter {
    Activity activity = null;
    /**
     * Maps each letter to the position of its first item; "#" collects titles that are null, blank
     * or start with a character that is not a Latin letter.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * These three views are fields reassigned on each getView call, so they point at the row being
     * bound.
     */
    private TextView dividerView;
    private TextView headerView;
    private List<ArticleItem> items;
    private List<ArticleItem> emptyItems;
    private TextView titleView;

    public IndexedListAdapter(Activity context, List<ArticleItem> listcontansts, QuickAlphabeticBar speedcheaklist) {
        this.activity = context;
        // The adapter keeps the caller's list itself, so later changes to that list change the
        // adapter.
        this.items = listcontansts;
        this.alphaIndexer = new HashMap();
        this.emptyItems = new ArrayList();
        for (int i = 0; i < listcontansts.size(); i++) {
            String name = getSortLetter(listcontansts.get(i).title);
            this.alphaIndexer.containsKey(name);
        }
        listcontansts.addAll(this.emptyItems);
        // Only the first position for each letter is stored; for the titles "Apple", "avocado",
        // "Banana" the map becomes A→0, B→2.
        for (int i = 0; i < listcontansts.size(); i++) {
            String name = getSortLetter(listcontansts.get(i).title);
            if (!this.alphaIndexer.containsKey(name)) {
                this.alphaIndexer.put(name, Integer.valueOf(i));
            }
        }
        speedcheaklist.setAlphaIndexer(this.alphaIndexer);
    }

    public int getCount() {
        return this.items.size();
    }

    public List<ArticleItem> getItems() {
        return this.items;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 cacheView;
        if (convertView == null) {
            cacheView = new ViewHolder2();
            convertView = this.activity.getLayoutInflater().inflate(R.layout.zidian_ui_item, null);
            this.headerView = (TextView) convertView.findViewById(R.id.index);
            this.titleView = (TextView) convertView.findViewById(R.id.title);
            this.dividerView = (TextView) convertView.findViewById(R.id.tag);
            cacheView.titleText = this.headerView;
            cacheView.subtitleText = this.titleView;
            cacheView.timeText = this.dividerView;
            convertView.setTag(cacheView);
        } else {
            cacheView = (ViewHolder2) convertView.getTag();
            this.headerView = cacheView.titleText;
            this.titleView = cacheView.subtitleText;
            this.dividerView = cacheView.timeText;
        }
        // A null title sorts under "#", as getSortLetter handles null.
        String currentStr = getSortLetter(this.items.get(position).title);
        // Row 0 is compared with " ", which getSortLetter never returns, so the first row always
        // shows a header.
        String previewStr = position - 1 >= 0 ? getSortLetter(this.items.get(position - 1).title) : " ";
        // Equal letters hide the header and divider; for rows "Apple" then "avocado" both give
        // "A", so the second row has no header.
        if (previewStr.equals(currentStr)) {
            this.headerView.setVisibility(8);
            this.dividerView.setVisibility(8);
        } else {
            this.headerView.setVisibility(0);
            this.dividerView.setVisibility(0);
            this.headerView.setText(currentStr);
        }
        // The full title goes into the view with id title, while the letter went into the one with
        // id index.
        this.titleView.setText(this.items.get(position).title);
        return convertView;
    }

    // Upper-case first letter of the text, or "#" when it does not start with a Latin letter.
    private String getSortLetter(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Only the first character after trimming is checked; " zebra" gives "Z" and "1st" gives
        // "#".
        char c = str.trim().substring(0, 1).charAt(0);
        if (Pattern.compile("^[A-Za-z]+$").matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        }
        return "#";
    }
}
