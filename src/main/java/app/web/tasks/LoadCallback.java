/*
 * One callback per result shape: a CourseDetail, a list of Article links, or a list of ContentItem
 * titles.
 */
package app.web.tasks;

import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import com.solmelix.model.Article;

import java.util.List;

/**
 * 文章加载回调
 */
public interface LoadCallback {
    void onBookDetailLoaded(CourseDetail book);
    void onLinkListLoaded(List<Article> result);
    void onTitleListLoaded(List<ContentItem> list);
}
