/*
 * Fetches a page in the background with Jsoup and builds one ZuoWenBean per link inside each
 * "article-list" list's "article-title" spans. Each list's "summary-text" div texts are then
 * matched to that list's beans by position, and the finished list goes to the listener on the UI
 * thread.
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

public class PriseHtmlJokeAsny extends AsyncTask<String, Integer, List<ZuoWenBean>> {

	private Context context;

	private OnBackLinstenr onbacklinstenr;

	public PriseHtmlJokeAsny(Context context, OnBackLinstenr onbacklinstenr) {
		this.context = context;
		this.onbacklinstenr = onbacklinstenr;
	}

	@Override
	protected List<ZuoWenBean> doInBackground(String... params) {

		List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();

		try {
			// The URL comes from the first argument; a failed fetch yields an empty list.
			Document doc = Jsoup.connect(params[0]).get();

			// The class value must match the attribute exactly; a ul with more than this one class
			// is skipped.
			Elements newsHeadlines = doc.select("ul[class=article-list]");

			for (Element ul : newsHeadlines) {

				// 本列表中第一个条目在结果中的位置
				int start = NBeans.size();

				Elements links = ul.select("span[class=article-title]");

				for (Element link : links) {

					ZuoWenBean Bean = new ZuoWenBean();

					Elements alinks = link.select("a");

					for (Element likes : alinks) {
						// Relative links are resolved to absolute ones against the page address.
						String linkHref = likes.attr("abs:href");
						Log.i("aa", linkHref + "-------->path");
						// Only the anchor's own text is kept, not the text of nested tags.
						String linkText = likes.ownText();

						Log.i("aa", linkText + "-------->path");
						Bean.purl = linkHref;
						Bean.title = linkText;

						NBeans.add(Bean);
					}

				}

				Elements dds = ul.select("div[class=summary-text]");

				// Summary j - start goes to bean j, stopping at whichever list runs out first: 4
				// titles with 5 summaries fills all 4 and ignores the fifth.
				for (int j = start; j < NBeans.size() && j - start < dds.size(); j++) {
					NBeans.get(j).content = dds.get(j - start).ownText();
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

		// Without a listener the parsed list is discarded.
		if (onbacklinstenr != null) {

			onbacklinstenr.onBackFile(result);

		}
	}

}
