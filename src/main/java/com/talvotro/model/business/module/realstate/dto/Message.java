package com.talvotro.model.business.module.realstate.dto;

/**
 * One comment on an ad; id is the id of the user who wrote it and date is epoch milliseconds.
 */
public class Message {

	private String id;
	private String name;
	private String thumbnail;
	private String content;
	private long date;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}
}
