/*
 * Serializable offer record holding the text, dates, status, branch details and image list of one
 * offer. getImagesArray turns the image list into an array and never returns an empty one.
 * compareTo orders offers by start date, using OffersController.getDate to parse the date strings,
 * so a sorted list puts the latest start first.
 */
package com.talvotro.model.business.module.offers.dto;

import com.talvotro.ui.module.offers.controller.OffersController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfferItem implements Serializable, Comparable<OfferItem> {
	 
	private String offer_title;
	private String finish_date_time;
	private String offer_id;
	private String offer_url;
	private String status_name;
	private String status_id;
	private String offer_description;
	private String start_date_time;
	private String id;
	private String start_date_time_ago;
	private List<String> images;
	private String branch_image;
	private String branch_small_image;
	private String branch_name;
	

	public String getOffer_title() {
		return offer_title;
	}

	public void setOffer_title(String offer_title) {
		this.offer_title = offer_title;
	}

	public String getFinish_date_time() {
		return finish_date_time;
	}

	public void setFinish_date_time(String finish_date_time) {
		this.finish_date_time = finish_date_time;
	}

	public String getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(String offer_id) {
		this.offer_id = offer_id;
	}

	public String getOffer_url() {
		return offer_url;
	}

	public void setOffer_url(String offer_url) {
		this.offer_url = offer_url;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getStatus_id() {
		return status_id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getOffer_description() {
		return offer_description;
	}

	public void setOffer_description(String offer_description) {
		this.offer_description = offer_description;
	}

	public String getStart_date_time() {
		return start_date_time;
	}

	public void setStart_date_time(String start_date_time) {
		this.start_date_time = start_date_time;
	}

	/**
	 * Reads and writes the id field, not offer_id.
	 */
	public String getPlaceId() {
		return id;
	}

	public void setPlaceId(String id) {
		this.id = id;
	}

	public String getStart_date_time_ago() {
		return start_date_time_ago;
	}

	public void setStart_date_time_ago(String start_date_time_ago) {
		this.start_date_time_ago = start_date_time_ago;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * This changes the stored list. A null list is replaced, and the fallback entry is added to
	 * it, so later getImages calls see that entry. Repeated calls add nothing more, because the
	 * size is no longer zero.
	 */
	public String[] getImagesArray() {

		if (getImages() == null)
			setImages(new ArrayList<String>());
		// fall back to a default drawable resource id when there are no images
		if (getImages().size() == 0)
			getImages().add("2130839776");
		// Example: images ["a", "b"] gives an array of length 2 in the same order.
		String[] offerImage = new String[getImages().size()];
		offerImage = getImages().toArray(offerImage);
		return offerImage;
	}

	public String getBranch_image() {
		return branch_image;
	}

	public void setBranch_image(String branch_image) {
		this.branch_image = branch_image;
	}

	public String getBranch_small_image() {
		return branch_small_image;
	}

	public void setBranch_small_image(String branch_small_image) {
		this.branch_small_image = branch_small_image;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	/**
	 * Orders newest first. If this offer starts at 10:00 and the other at 11:00, the result is 1,
	 * so this offer sorts after the other. If this offer's date parses and the other's does not,
	 * the result stays -1, so this offer comes first.
	 */
	@Override
	public int compareTo(OfferItem another) {

		// Stays -1 when another is null; offers whose date cannot be parsed sort last.
		int pos = -1;

		if (another != null) {
			Date dateRemainder = OffersController.getDate(start_date_time);
			Date dateAnother = OffersController.getDate(another
					.getStart_date_time());

			if (dateAnother != null && dateRemainder != null) {

				// The branch where this date is later than the other is not tested, so pos keeps
				// -1 there.
				if (dateAnother.getTime() > dateRemainder.getTime())
					pos = 1;
				else if (dateAnother.getTime() == dateRemainder.getTime())
					pos = 0;

			} else if (dateRemainder == null) {
				// When this offer's date is unparseable, the result is 0 if both are unparseable,
				// otherwise 1.
				pos = dateAnother == null ? 0 : 1;
			}

		}
		return pos;
	}

}
