/*
 * Two-method callback: one method receives a GiftBean, the other takes no arguments.
 */
package com.solmelix.irp;

import com.solmelix.bean.GiftBean;

public interface OnBackGiftLinener {
	void onGiftBackLinstener(GiftBean giftbealean);
	void onFreeGiftBackLinstener();
}
