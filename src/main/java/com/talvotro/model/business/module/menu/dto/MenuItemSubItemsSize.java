package com.talvotro.model.business.module.menu.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one.
 */
public class MenuItemSubItemsSize implements Serializable{
	
	private String title;
	private String third_party_id;
	/**
	 * Price is kept as text and never parsed here.
	 */
	private String price;
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the third_party_id
	 */
	public String getThird_party_id() {
		return this.third_party_id;
	}
	/**
	 * @param third_party_id the third_party_id to set
	 */
	public void setThird_party_id(String third_party_id) {
		this.third_party_id = third_party_id;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return this.price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

}
