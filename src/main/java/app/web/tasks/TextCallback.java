/*
 * Receives, on the UI thread, the HTML string that TextLoadTask produced.
 */
package app.web.tasks;

public interface TextCallback {
    void onTextLoaded(String result);
}
