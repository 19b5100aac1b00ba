/*
 * Fills a grid with emoticon images read from the app's assets, one per file name in the list
 * given to the constructor. Tapping an image passes its file name to the ResultCallback. Each bind
 * decodes the bitmap again from the asset file, since nothing is cached.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmelix.irp.ResultCallback;

import java.io.InputStream;
import java.util.ArrayList;

public class EmoticonAdapter extends BaseAdapter {
    Context context;
    ResultCallback listener;
    private ArrayList<String> paths;

    public EmoticonAdapter(Context context, ArrayList<String> paths, int pageNumber, ResultCallback listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    /**
     * Only the view is recycled; the image and click listener are replaced on every bind so they
     * match the current path.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.emoticon_item, null);
        }
        final String path = this.paths.get(position);
        ImageView image = (ImageView) v.findViewById(R.id.emoticon_image);
        image.setImageBitmap(loadEmoticon(path));
        image.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EmoticonAdapter.this.listener.onResult(path);
            }
        });
        return v;
    }

    public int getCount() {
        return this.paths.size();
    }

    public String getItem(int position) {
        return this.paths.get(position);
    }

    /**
     * Positions double as ids.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Opens "emoticons/" plus the file name from the assets, decodes it and closes the stream; for
     * example "smile.png" is read from "emoticons/smile.png". A failure to open is only logged,
     * and decoding then runs with a null stream.
     */
    private Bitmap loadEmoticon(String path) {
        AssetManager mngr = this.context.getAssets();
        InputStream in = null;
        try {
            in = mngr.open("emoticons/" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap temp = BitmapFactory.decodeStream(in, null, null);
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
}
