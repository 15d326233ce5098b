/*
 * Holds one user notification with its content, users, linked post and timing fields. It is
 * Serializable, so it can be passed as a whole object, and Comparable, so a list can be sorted
 * with new notifications ahead of old ones. Only the status affects ordering; dates play no part
 * in compareTo.
 */
package com.talvotro.model.business.module.notifications.dto;

import java.io.Serializable;

public class Notification implements Serializable,
        Comparable<Notification> {

    public static final int TYPE_VIEW = 1;
    public static final int TYPE_COMMENT = 2;

    /**
     * Although typed Object, these constants hold Strings, so the equals checks in compareTo
     * compare text.
     */
    public static final Object NOTIFICATION_OLD = "old";
    public static final Object NOTIFICATION_NEW = "new";

    private String id;
    private int action_type;
    private String content;
    private String content_Id;
    private User user;
    private Long date;
    private PostItem postitem;
    private User[] users;
    private String status;
    private String date_string;
    private String time_ago;

    public Notification() {

    }

    public Notification(String id, int action_type, String content,
                        String content_Id, Long date, PostItem postItem, User[] users) {
        this.id = id;
        this.action_type = action_type;
        this.content = content;
        this.content_Id = content_Id;
        this.date = date;
        this.postitem = postItem;
        this.users = users;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String message) {
        this.content = message;
    }

    public String getContent_Id() {
        return content_Id;
    }

    public void setContent_Id(String content_Id) {
        this.content_Id = content_Id;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public PostItem getPostItem() {
        return postitem;
    }

    public void setPostItem(PostItem postItem) {
        this.postitem = postItem;
    }

    public User[] getUsers() {
        return users;
    }

    public void setUsers(User[] users) {
        this.users = users;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns -1 only for a "new" item against an "old" one, and 1 for the reverse. For example,
     * this "old" and another "new" gives 1, so this sorts after. Every other pairing, including a
     * null status here, returns 0.
     */
    public int compareTo(Notification another) {
        if (getStatus() != null) {
            if (getStatus().equals(NOTIFICATION_OLD)
                    && NOTIFICATION_NEW.equals(another.getStatus())) {
                return 1;
            } else if (getStatus().equals(NOTIFICATION_NEW)
                    && NOTIFICATION_OLD.equals(another.getStatus())) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public User getUser() {
        return user;
    }

    public String getDate_string() {
        return date_string;
    }

    public String getTime_ago() {
        return time_ago;
    }

    public void setTime_ago(String time_ago) {
        this.time_ago = time_ago;
    }
}
