/*
 * Asks the shared news service for one page of news in one category; the page number and category
 * id are passed through unchanged.
 */
package com.talvotro.ui.module.news.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class NewsController extends BaseController {


    public static void getNews (int numberOfpage, int catId) {
        ICityManager.getInstance().getNewsAllService().getAllNews(numberOfpage, catId);
    }

}
