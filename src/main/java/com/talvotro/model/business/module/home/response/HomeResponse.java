/*
 * Holds the home timeline reply as three lists that Gson fills from the keys "items", "districts"
 * and "setgroups". Each getter replaces a missing list with an empty one and keeps it. Callers
 * therefore never get null, and anything they add stays in the response.
 */
package com.talvotro.model.business.module.home.response;

import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.ui.module.home.dto.HomeDistrictItem;
import com.talvotro.ui.module.home.dto.HomeGroupsId;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeResponse extends IDSResponse {
    private List<NewsItem> items;
    private List<HomeDistrictItem> districts;
    private List<HomeGroupsId> setgroups;




    public List<NewsItem> getItems() {
        if (items == null) {

            items = new ArrayList<>();
        }
        return items;
    }

    public List<HomeDistrictItem> getDistrict() {
        if (districts == null) {
            districts = new ArrayList<>();
        }
        return districts;
    }

    public List<HomeGroupsId> getGroups() {
        if (setgroups == null) {
            setgroups = new ArrayList<>();
        }
        return setgroups;
    }
}
