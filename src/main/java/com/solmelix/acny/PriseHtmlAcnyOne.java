/*
 * Fetches a page in the background with Jsoup and builds one ZuoWenBean per link found in each
 * "zw_item" block's "left" headings, then hands the list to the listener on the UI thread. Each
 * block's "gary" dd texts are paired with that block's beans by position to fill in their content.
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

public class PriseHtmlAcnyOne extends AsyncTask<String, Integer, List<ZuoWenBean>> {

	private Context context;

	private OnBackLinstenr onbacklinstenr;

	public PriseHtmlAcnyOne(Context context, OnBackLinstenr onbacklinstenr) {
		this.context = context;
		this.onbacklinstenr = onbacklinstenr;
	}

	@Override
	protected List<ZuoWenBean> doInBackground(String... params) {

		List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();

		try {
			// Only the first argument is used as the URL; if fetching fails, the list is empty.
			Document doc = Jsoup.connect(params[0]).get();

			// A [class=...] selector compares the whole class attribute, so a div with any extra
			// class is not matched.
			Elements newsHeadlines = doc.select("div[class=zw_item]");

			for (Element ul : newsHeadlines) {

				// 本块中第一个条目在列表中的位置
				int start = NBeans.size();

				Elements links = ul.select("h3[class=left]");

				for (Element link : links) {

					ZuoWenBean Bean = new ZuoWenBean();

					Elements alinks = link.select("a");

					for (Element alink : alinks) {
						// "abs:href" resolves relative links against the page URL.
						String linkHref = alink.attr("abs:href");
						Log.i("aa", linkHref + "-------->path");
						// ownText leaves out text inside child elements of the anchor.
						String linkText = alink.ownText();

						Log.i("aa", linkText + "-------->path");
						Bean.purl = linkHref;
						Bean.title = linkText;

						NBeans.add(Bean);
					}

				}

				Elements dds = ul.select("dd[class=gary]");

				// Pairs run only as far as the shorter list: with 3 beans from this block and 2 dd
				// elements, the first two beans get content and the third keeps none.
				for (int i = start; i < NBeans.size() && i - start < dds.size(); i++) {
					NBeans.get(i).content = dds.get(i - start).ownText();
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

		// A null listener simply drops the result.
		if (onbacklinstenr != null) {

			onbacklinstenr.onBackFile(result);

		}
	}

}
