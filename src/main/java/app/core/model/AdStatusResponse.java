package app.core.model;

import com.solmelix.model.TextResponse;

/** The ad-display answer: J_return (and J_data), as in TextResponse. */
public class AdStatusResponse extends TextResponse {
}
