/*
 * Fetches a page in the background with Jsoup and turns every anchor inside each "sons" div into a
 * ZuoWenBean holding only a link and a title; no content is filled in. The list is handed to the
 * listener on the UI thread once parsing ends.
 */
package com.solmelix.acny;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.ZuoWenBean;
import com.solmelix.irp.OnBackLinstenr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PriseHtmlTangshiAcny extends AsyncTask<String, Integer, List<ZuoWenBean>> {

	private Context context;

	private OnBackLinstenr onbacklinstenr;

	public PriseHtmlTangshiAcny(Context context, OnBackLinstenr onbacklinstenr) {
		this.context = context;
		this.onbacklinstenr = onbacklinstenr;
	}

	@Override
	protected List<ZuoWenBean> doInBackground(String... params) {

		List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();

		try {
			// The first argument is the URL; if it cannot be loaded, the empty list is returned.
			Document doc = Jsoup.connect(params[0]).get();

			// Divs whose class attribute holds anything besides "sons" are not matched.
			Elements newsHeadlines = doc.select("div[class=sons]");

			for (Element ul : newsHeadlines) {

				Elements alinks = ul.select("a");

				// Each anchor gets its own bean, so one div can give many entries, including ones
				// whose link or title is empty.
				for (Element alink : alinks) {
					ZuoWenBean Bean = new ZuoWenBean();
					String linkHref = alink.attr("abs:href");
					Log.i("aa", linkHref + "-------->path");
					// An anchor whose text lies only in nested tags gets an empty title.
					String linkText = alink.ownText();

					Log.i("aa", linkText + "-------->path");
					Bean.purl = linkHref;
					Bean.title = linkText;

					NBeans.add(Bean);
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return NBeans;
	}

	@Override
	protected void onPostExecute(List<ZuoWenBean> result) {
		super.onPostExecute(result);

		// The result is delivered only when a listener was given.
		if (onbacklinstenr != null) {

			onbacklinstenr.onBackFile(result);

		}
	}

}
