/*
 * Callback that receives a loaded list of ArticleItem objects.
 */
package com.solmelix.irp;

import com.solmelix.model.ArticleItem;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List<ArticleItem> imageItemList);
}
