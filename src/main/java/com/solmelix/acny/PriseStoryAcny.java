/*
 * Fetches a page in the background with Jsoup and collects the anchors inside each "cright" div as
 * ZuoWenBeans, skipping the paging links. A link is dropped when its text equals one of four
 * paging labels from string resources or consists only of digits. The remaining list goes to the
 * listener on the UI thread. A separate static helper strips tag-like spans from a string.
 */
package com.solmelix.acny;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.irp.OnBackLinstenr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PriseStoryAcny extends AsyncTask<String, Integer, List<ZuoWenBean>> {

	private Context context;

	private OnBackLinstenr onbacklinstenr;

	public PriseStoryAcny(Context context, OnBackLinstenr onbacklinstenr) {
		this.context = context;
		this.onbacklinstenr = onbacklinstenr;
	}

	@Override
	protected List<ZuoWenBean> doInBackground(String... params) {

		List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();

		try {
			// Only the first argument is read as the URL; a fetch failure leaves the list empty.
			Document doc = Jsoup.connect(params[0]).get();

			Elements newsHeadlines = doc.select("div[class=cright]");

			for (Element ul : newsHeadlines) {

				Elements links = ul.select("a");

				for (Element likes : links) {
					ZuoWenBean Bean = new ZuoWenBean();
					String linkHref = likes.attr("abs:href");
					Log.i("aa", linkHref + "-------->path");
					// text() includes text from nested tags, unlike the other parsers, which use
					// ownText.
					String linkText = likes.text();

					Log.i("aa", linkText + "-------->path");
					Bean.purl = linkHref;
					Bean.title = linkText;

					// Digit-only titles such as "3" are page numbers and are skipped; "3a" or an
					// empty title is kept.
					boolean result = Bean.title.matches("[0-9]+");

					// The labels are read through the stored context, so the filter follows the
					// app's current language resources.
					if (!Bean.title.trim().equals(context.getString(R.string.page_up))
							&& !Bean.title.trim().equals(context.getString(R.string.page_next))) {

					} else {
						continue;
					}

					if (result) {
						continue;
					}

					if (Bean.title.trim().equals(context.getString(R.string.page_frist))) {
						continue;
					}

					if (Bean.title.trim().equals(context.getString(R.string.page_last))) {
						continue;
					}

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

		// The list is passed on only if a listener was supplied.
		if (onbacklinstenr != null) {

			onbacklinstenr.onBackFile(result);

		}
	}

	/**
	 * Matches a "<", any characters except ">", then ">"; a "<" with no closing ">" is left in
	 * place.
	 */
	private static final String regxpForHtml = "<([^>]*)>"; // 过滤所有以<开头以>结尾的标签

	/**
	 * 过滤网页的HTML标签
	 */
	public static String filterHtml(String str) {
		// The pattern is compiled on each call.
		Pattern pattern = Pattern.compile(regxpForHtml);
		Matcher matcher = pattern.matcher(str);
		StringBuffer sb = new StringBuffer();
		boolean result1 = matcher.find();
		while (result1) {
			// Each match is replaced by nothing: "<b>hi</b>!" becomes "hi!".
			matcher.appendReplacement(sb, "");
			result1 = matcher.find();
		}
		// Text after the last match is kept, so a string with no tags comes back unchanged.
		matcher.appendTail(sb);
		return sb.toString();
	}
}
