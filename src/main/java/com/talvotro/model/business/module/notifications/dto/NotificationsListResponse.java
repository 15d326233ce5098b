/*
 * Wraps the notification list from a response. The list is filled from the JSON key that matches
 * the field name notifications_array.
 */
package com.talvotro.model.business.module.notifications.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class NotificationsListResponse extends IDSResponse {
    
    List<Notification> notifications_array;
    
    public List<Notification> getNotifications(){
        return this.notifications_array;
    }
    
    public void setNotifications(List<Notification> notifications) {
    	this.notifications_array = notifications;
    }

}
