/*
 * Kinds of review reaction, each printed by toString as its numeric string code.
 */
package com.talvotro.ui.module.placeReview.listener;

public enum LikeItem {

	RESET_LIKE("0"),
	LIKE("1"),
	DISLIKE("2"),
	REPORT("3");

	String id;

	LikeItem(String id) {

		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
