/*
 * Fixed list of job categories, each holding an integer id from 0 to 14 that drives its resources.
 * Three lookups turn that id into drawable resources and one turns it into a resolved color, each
 * through its own switch, so one id can pair with differently named resources in each table.
 * getNameOfCategory instead matches the id against the SearchKeyword items of the stored
 * GroupsOfJobs configuration and returns an empty string when none matches.
 */
package com.talvotro.model.business.module.jobs.dto;

import android.content.Context;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public enum JobCategory {
	
	ALL(0) ,
	ACCOUNTING(1) ,
	ADMIN(2) ,
	BUSINESS(3) ,
	IT(4) ,
	MEDICAL(5) ,
	SALES(6) ,
	ENGINEERING(7) ,
	ART(8) ,
	TRAVEL(9) ,
	MANUFACTURING(10) ,
	EDUCATION(11) ,
	FOOD(12) ,
	MEDIA(13) ,
	OTHER(14) ;
	
	/**
	 * Each constant's id equals its position in the declaration order. The switches below and the
	 * SearchKeyword ids in getNameOfCategory are compared against it.
	 */
	int id_value;
	
	JobCategory(int id) {
		id_value = id ;
	}
	public int getID() {
		
		return id_value;
	}
	
	/**
	 * Starts from the other-jobs icon, which ALL (0), OTHER (14) and any unlisted id keep. The
	 * rest map by number; for example, ACCOUNTING (1) gets wuzzuf_governement and IT (4) gets
	 * wuzzuf_software_ico.
	 */
	public int getIconResource() {
		int iconResource = R.drawable.wuzzuf_other_jobs_ico;
		
		switch (id_value) {
		case 0 :
			 
			break;

		case 1: 
			iconResource = R.drawable.wuzzuf_governement;
			break;
		
		case 2: 
			iconResource = R.drawable.wuzzuf_human_resources_ico;
			break;
			
		case 3: 
			iconResource = R.drawable.wuzzuf_finance_ico;
			break;
			
		case 4: 
			iconResource = R.drawable.wuzzuf_software_ico;
			break;
			
		case 5: 
			iconResource = R.drawable.wuzzuf_health;
			break;
			
		case 6: 
			iconResource = R.drawable.wuzzuf_business_ico;
			break;
			
		case 7: 
			iconResource = R.drawable.wuzzuf_engineering_ico;
			break;
			
		case 8: 
			iconResource = R.drawable.wuzzuf_art_creativty;
			break;
			
		case 9: 
			iconResource = R.drawable.wuzzuf_tourism;
			break;
			
		case 10: 
			iconResource = R.drawable.wuzzuf_fitness;
			break;
			
		case 11: 
			iconResource = R.drawable.wuzzuf_education;
			break;
			
		case 12: 
			iconResource = R.drawable.wuzzuf_food;
			break;
			
		case 13: 
			iconResource = R.drawable.wuzzuf_marketing_ico;
			break;
			
		default:
			break;
		}
		return iconResource;  
	}
	
	/**
	 * Unlike getIconResource, ALL (0) has its own selector here, so only OTHER (14) and unlisted
	 * ids keep the other-jobs selector default.
	 */
	public int getClickIconResource() {
		int iconResource = R.drawable.ic_jobs_cat_other_jobs_selector;
		
		switch (id_value) {
		case 0 :
			iconResource = R.drawable.ic_jobs_cat_all_jobs_selector;
			break;

		case 1: 
			iconResource = R.drawable.ic_jobs_cat_govern_jobs_selector;
			break;
		
		case 2: 
			iconResource = R.drawable.ic_jobs_cat_hr_jobs_selector;
			break;
			
		case 3: 
			iconResource = R.drawable.ic_jobs_cat_finance_jobs_selector;
			break;
			
		case 4: 
			iconResource = R.drawable.ic_jobs_cat_software_jobs_selector;
			break;
			
		case 5: 
			iconResource = R.drawable.ic_jobs_cat_health_jobs_selector;
			break;
			
		case 6: 
			iconResource = R.drawable.ic_jobs_cat_bussiness_jobs_selector;
			break;
			
		case 7: 
			iconResource = R.drawable.ic_jobs_cat_engineering_jobs_selector;
			break;
			
		case 8: 
			iconResource = R.drawable.ic_jobs_cat_art_jobs_selector;
			break;
			
		case 9: 
			iconResource = R.drawable.ic_jobs_cat_tourism_jobs_selector;
			break;
			
		case 10: 
			iconResource = R.drawable.ic_jobs_cat_fitness_jobs_selector;
			break;
			
		case 11: 
			iconResource = R.drawable.ic_jobs_cat_education_jobs_selector;
			break;
			
		case 12: 
			iconResource = R.drawable.ic_jobs_cat_food_jobs_selector;
			break;
			
		case 13: 
			iconResource = R.drawable.ic_jobs_cat_marketing_jobs_selector;
			break;
			
		default:
			break;
		}
		return iconResource;  
	}
	
	/**
	 * Has the same defaults as getIconResource: ALL (0) and OTHER (14) keep the other-industry
	 * drawable. For example, BUSINESS (3) maps to the fitness drawable and MANUFACTURING (10) maps
	 * to the accounting one.
	 */
	public int getColorDrawableResource() {
		int iconResource = R.drawable.rounded_wuzzef_industery_other;
		
		switch (id_value) {
		case 0 :
			 
			break;

		case 1: 
			iconResource = R.drawable.rounded_wuzzef_industery_government;
			break;
		
		case 2: 
			iconResource = R.drawable.rounded_wuzzef_industery_human_resource;
			break;
			
		case 3: 
			iconResource = R.drawable.rounded_wuzzef_industery_fitness;
			break;
			
		case 4: 
			iconResource = R.drawable.rounded_wuzzef_industery_software;
			break;
			
		case 5: 
			iconResource = R.drawable.rounded_wuzzef_industery_health;
			break;
			
		case 6: 
			iconResource = R.drawable.rounded_wuzzef_industery_bussiness;
			break;
			
		case 7: 
			iconResource = R.drawable.rounded_wuzzef_industery_engineering;
			break;
			
		case 8: 
			iconResource = R.drawable.rounded_wuzzef_industery_art;
			break;
			
		case 9: 
			iconResource = R.drawable.rounded_wuzzef_industery_tourism;
			break;
			
		case 10: 
			iconResource = R.drawable.rounded_wuzzef_industery_accounting;
			break;
			
		case 11: 
			iconResource = R.drawable.rounded_wuzzef_industery_education;
			break;
			
		case 12: 
			iconResource = R.drawable.rounded_wuzzef_industery_food;
			break;
			
		case 13: 
			iconResource = R.drawable.rounded_wuzzef_industery_marketing;
			break;
			
		default:
			break;
		}
		return iconResource;  
	}

	/**
	 * Every case, including OTHER (14) and the default, assigns color, so the local is always set
	 * before return. OTHER and unlisted ids give the same other-jobs color, and ALL uses
	 * news_all_color. The context is passed on to ResourceUtility for the lookup.
	 */
	public int getColorValue(Context context) {
		int color;

		switch (id_value) {
			case 0:
				color = ResourceUtility.getColor(context, R.color.news_all_color);
				break;

			case 1:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_governement_jobs);
				break;

			case 2:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_human_resources_jobs);
				break;

			case 3:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_fitness_jobs);
				break;

			case 4:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_software_jobs);
				break;

			case 5:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_health_jobs);
				break;

			case 6:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_business_jobs);
				break;

			case 7:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_engineering_jobs);
				break;

			case 8:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_art_creativty_jobs);
				break;

			case 9:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_tourism_jobs);
				break;

			case 10:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_finance_jobs);
				break;

			case 11:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_education_jobs);
				break;

			case 12:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_food_jobs);
				break;

			case 13:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_marketing_jobs);
				break;

			case 14:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_other_jobs_jobs);
				break;

			default:
				color = ResourceUtility.getColor(context, R.color.wuzzuf_other_jobs_jobs);
		}

		return color;
	}

	/**
	 * Each call goes through GroupsOfJobs.getInstance, so the first call may read the database and
	 * later calls use its cached row.
	 */
	public String getNameOfCategory() {

		String name = "";

		// Returns "" when no GroupsOfJobs row is stored. A stored row needs groups_of_jobs set,
		// because that result is not null-checked.
		GroupsOfJobs groupsOfJobs = GroupsOfJobs.getInstance();
		if (groupsOfJobs == null) {
			return name;
		}
		// Each item's id string is parsed as an int and compared with id_value, and the first
		// match's name is returned. A non-numeric id throws NumberFormatException out of this
		// method. For example, with items whose ids run from "0" to "14", IT (4) gets the name of
		// the item with id "4".
		SearchKeyword[] searchKeyword =  groupsOfJobs.getGroups_of_jobs().getItems();
		for (int i = 0; i < searchKeyword.length; i++) {
			SearchKeyword searchKey = searchKeyword[i];
			if (Integer.parseInt(searchKey.getId()) == id_value) {
				name = searchKey.getName();
				break;
			}
		}
		
		return name ;
	}
	

}
