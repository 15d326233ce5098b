/*
 * Carries the parsed news list. Gson fills the list from the JSON key matching the field name
 * BCNotifications, so renaming the field breaks the parse.
 */
package com.talvotro.model.business.module.news.response;

import com.talvotro.model.business.module.news.dto.NewsItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class NewsTopResponseItem extends IDSResponse {

    List<NewsItem> BCNotifications;

    public List<NewsItem> getNews() {
        return BCNotifications;
    }

}
