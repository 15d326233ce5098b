package com.talvotro.ui.common.dto;

/**
 * Entry of a plain list or popup: an id, a title and an icon (-1 for none).
 */
public class TrivialListItem {

    private int id;
    private int iconId;
    private String title;

    public TrivialListItem(int id, String title) {
        this(id, -1, title);
    }

    public TrivialListItem(int id, int iconId, String title) {
        this.id = id;
        this.iconId = iconId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
