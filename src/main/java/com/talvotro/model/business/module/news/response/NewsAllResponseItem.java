/*
 * A top-news reply plus a paging flag; any positive isNext means another page exists.
 */
package com.talvotro.model.business.module.news.response;

public class NewsAllResponseItem extends NewsTopResponseItem {
    int isNext;

    public boolean isNext() {
        return isNext > 0;
    }

}
