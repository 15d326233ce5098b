/*
 * Keyword stored through ORMLite and keyed by a string id, holding two names, two logo thumbnail
 * names and a version number. Which name field getName reads and setName writes depends on the
 * current language from ICityManager, "en" or "ar". The thumbnail getters fill in a missing name
 * from a caller-given prefix and the id, then keep it in the field.
 */
package com.talvotro.model.business.module.places.dto;

import android.text.TextUtils;

import com.talvotro.model.ICityManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SearchKeyword")
public class SearchKeyword implements Serializable {

	private static final long serialVersionUID = 4382834940134163852L;
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String english_name;
	@DatabaseField
	private String logo_thumbnail_small;
	@DatabaseField
	private String logo_thumbnail_big;
	@DatabaseField
	private double activities_version;

	public SearchKeyword() {
	}

	public SearchKeyword(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	/**
	 * Delegates to the small thumbnail, so it shares that getter's caching and its first-call
	 * prefix.
	 */
	public String getLogo_Thumbnail(String completeThumbnailName) {
		return getLogo_Thumbnail_Small(completeThumbnailName);
	}
	public String getLogo_Thumbnail_Big(String completeThumbnailName) {
		if (logo_thumbnail_big == null) {
			// Built only on the first call: with prefix "cat" and id "7" this stores "cat_7_big",
			// and later calls ignore their argument.
			logo_thumbnail_big = completeThumbnailName + "_" + id + "_big";
		}
		return logo_thumbnail_big;
	}
	
	public String getLogo_Thumbnail_Small(String completeThumbnailName) {
		if (logo_thumbnail_small == null) {
			// Same caching as the big variant: prefix "cat" and id "7" give "cat_7_small", which
			// stays fixed once stored.
			logo_thumbnail_small = completeThumbnailName + "_" + id + "_small";
		}
		return logo_thumbnail_small;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// "name" holds the Arabic name; English falls back to it when no English name is set
	public String getName() {
		// For any language other than "en" or "ar", this empty string is what the method returns.
		String lang_name = "";
		if(ICityManager.getInstance().getCurrentLang().equals("en")){
			if(TextUtils.isEmpty(getEnglish_name())){
				lang_name = name;
			}else{
				lang_name = getEnglish_name();
			}
			
		}else if(ICityManager.getInstance().getCurrentLang().equals("ar")){
			lang_name = name;
		}
		return lang_name;
	}

	public void setName(String name) {
		// Writes english_name under "en" and name under "ar"; for any other language the value is
		// dropped.
		if(ICityManager.getInstance().getCurrentLang().equals("en")){
			
			this.english_name = name;
			
		}else if(ICityManager.getInstance().getCurrentLang().equals("ar")){
			this.name = name;
		}
	}
	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public String getAr_name() {
		return name;
	}

	public void setAr_name(String ar_name) {
		this.name = ar_name;
	}
	
	public double getActivities_version() {
		return activities_version;
	}

	public void setActivities_version(double activities_version) {
		this.activities_version = activities_version;
	}

	@Override
	public String toString() {
		// Both parts print the same field, because getAr_name returns name.
		return "name = " + name + " / ar_name:" + getAr_name();
	}
}
