/*
 * Callback contract through which a single ChatMessage result is handed to a listener.
 */
package com.solmelix.ui.iterp;

import com.solmelix.model.ChatMessage;

public interface DataListener {
	public void onResult(ChatMessage Bean);
}
