/*
 * Runs place searches through ICityManager and works out which activity groups need fresh data.
 * getGroupsThatWantUpdate checks each group of a category against the cached JSON file for that
 * group and builds a comma-separated id list. getActivitiesForGroups sends such a list as the
 * "groups" request parameter.
 */
package com.talvotro.ui.module.places.controller;

import com.google.gson.Gson;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.GroupActivities;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.library.engine.datamodel.file.FileManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlacesSearchFragmentController extends PlacesController {

	public static void searchForPlaces(Map<String, Object> mParams) {
		ICityManager.getInstance().searchForPlaces(mParams);

	}

	public static void searchForSegmentsNearbysPlaces(int page,
			long segment_id, long group_id) {
		ICityManager.getInstance().searchForSegmentsNearbysPlaces(page, segment_id, group_id);
	}
	
	public static String getGroupsThatWantUpdate (CategoryCriteria selectedCategory){
		String extra = "";
		for (SearchKeyword searchKeyword : selectedCategory.getGroups()) {
			try {
				Gson gson = new Gson();
				GroupActivities groupActivities = gson.fromJson(FileManager.getInstance().readFile(ConstantsApplication.ACTIVITIES_FOLDER_PATH+searchKeyword.getId()), GroupActivities.class);
				// A group is listed when its cached version is below the keyword's version, or
				// when no cache file exists. A cache that parses to null or any other read error
				// leaves the group out.
				if (groupActivities != null &&  groupActivities.getActivities_version() < searchKeyword.getActivities_version()) {
					extra += ","+ searchKeyword.getId();
				}
			} catch (FileNotFoundException e) {
				// no cached activities for this group yet
				extra += ","+ searchKeyword.getId();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Each id is added with a leading comma, which substring(1) removes: ids 4 and 9 give
		// ",4,9" and then "4,9". If no ids were added, the method returns null.
		return ValidationUtility.isEmpty(extra) ? null :  extra.substring(1);
	}
	
	public static void getActivitiesForGroups (String groups){
		HashMap<String, Object> param = new HashMap<>();
		param.put("groups", groups);
		ICityManager.getInstance().getActivitiesForGroups(param);
	}
}
