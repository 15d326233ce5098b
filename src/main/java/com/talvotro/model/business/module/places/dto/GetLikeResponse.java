/*
 * Read-only IDSResponse carrying like data: a boolean status, an int status, like and dislike
 * counts and a double rating.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetLikeResponse extends IDSResponse {
	private boolean like_status;
	private int number_of_likes;
	private int number_of_dislikes;
	/**
	 * An int status kept next to the boolean like_status; each has its own getter, and nothing
	 * here keeps the two consistent.
	 */
	private int like_status_new;
	private double number_of_rating;

	public boolean getLike_status() {
		return like_status;
	}

	public int getNumber_of_likes() {
		return number_of_likes;
	}

	public int getNumber_of_dislikes() {
		return number_of_dislikes;
	}

	public int getLike_status_new() {
		return like_status_new;
	}

	public double getNumber_of_rating() {
		return number_of_rating;
	}

}
