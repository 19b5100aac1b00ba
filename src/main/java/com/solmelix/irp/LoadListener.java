/*
 * Reports either a loaded ImageItem or a failure that carries no details.
 */
package com.solmelix.irp;

import com.solmelix.model.ImageItem;

public interface LoadListener {
    void onLoaded(ImageItem imageItem);
    void onFailed();
}
