/*
 * Product or reward record that ORMLite maps column by column, each annotated field becoming one
 * table column with id as the primary key; it is also Serializable so whole instances can go
 * through Java serialization. Point and provider are stored as rows of their own tables, linked by
 * foreign key, while images is kept as a single serialized column instead of a separate table.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.talvotro.model.business.module.wallet.dto.Point;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Item implements Serializable {

    // FIELDS CORRESPONDING TO COLUMN FIELDS IN DB TABLE
	@DatabaseField
	private String title;
    @DatabaseField
    private String brief;
    /**
     * Primary key column, so each stored item needs a distinct, non-null id.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String image;
    @DatabaseField
    private long publishedDate;
    @DatabaseField
    private long expirationDate;
    /**
     * foreignAutoCreate makes ORMLite insert the point row when the item is created and that row
     * has no id yet; foreignAutoRefresh loads the point's columns back whenever the item is
     * queried.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Point point;
    /**
     * Same foreign handling as point: the provider row is auto-created on insert and
     * auto-refreshed on read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private com.talvotro.model.business.module.common.dto.Provider provider;
    @DatabaseField
    private long predefined_delivery_date;
    @DatabaseField
    private int promoted_level;
	/**
	 * DataType.SERIALIZABLE writes the whole array as one blob via Java serialization, which works
	 * because String arrays are Serializable; null stays null.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] images;
    @DatabaseField
    private String item_url_link;

	/**
	 * ORMLite needs this no-argument constructor to build instances when reading rows.
	 */
	public Item() {
	}

	public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(long publishedDate) {
		this.publishedDate = publishedDate;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * The accessor pair is named points while the field it reads and writes is point.
	 */
	public Point getPoints() {
		return point;
	}

	public void setPoints(Point points) {
		this.point = points;
	}

	public com.talvotro.model.business.module.common.dto.Provider getProvider() {
		return provider;
	}

	public void setProvider(com.talvotro.model.business.module.common.dto.Provider provider) {
		this.provider = provider;
	}
	
	/**
	 * These three fields have getters only, so outside ORMLite loading they keep their defaults of
	 * zero, zero and null.
	 */
	public long getPredefined_delivery_date() {
		return predefined_delivery_date;
	}

	public int getPromoted_level() {
		return promoted_level;
	}

	public String[] getImages() {
		return images;
	}

    public String getItem_url_link() {
        return item_url_link;
    }

    public void setItem_url_link(String item_url_link) {
        this.item_url_link = item_url_link;
    }
}
