/*
 * Callback for the list and page tasks; each task calls just one of these four methods, from its
 * onPostExecute.
 */
package com.solmelix.nyck;

import com.solmelix.bean.JCbean;
import com.solmelix.bean.J_HttpBaseData;
import com.solmelix.bean.J_x_bean;
import com.solmelix.bean.Jc_HttpCData;

import java.util.List;

public interface OnBackLinstenr {
	void onBackJ_xbean(List<J_x_bean> mbeans);
	void onBackJ_HttpBaseData(J_HttpBaseData mbeans);
	void onBacklistJc_HttpCData(List<Jc_HttpCData> mbeans);
	void onBackFile(List<JCbean> mbeans);
}
