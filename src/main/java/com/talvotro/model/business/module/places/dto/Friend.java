/*
 * Serializable read-only pair of a user id string and a thumbnail string; with no setters, the
 * values have to arrive by other means, such as deserialization.
 */
package com.talvotro.model.business.module.places.dto;

import java.io.Serializable;

public class Friend implements Serializable{
	private static final long serialVersionUID = 3182148187434635112L;
	private String user_id;
	private String thumbnail;
	
	public String getUser_id() {
		return user_id;
	}
	public String getThumbnail() {
		return thumbnail;
	}
}
