package com.renronor.library.engine.datamodel.base;

import com.idslibrary.R;

/**
 * Base of every reply parsed by Gson. code "1" is success and message is shown to the user on
 * error. ap, pp and notification carry the wallet balance and unread count; they stay -1 when the
 * reply has none, so the stored balance is left alone.
 */
public class IDSResponse {

    private String code;
    private String message;
    private long ap = -1;
    private long pp = -1;
    private long notification = -1;
    /**
     * Client side only: the tag of the request that produced this reply.
     */
    private transient String tag;
    private transient int iconId = R.drawable.error;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAp() {
        return ap;
    }

    public long getPp() {
        return pp;
    }

    public long getNotification() {
        return notification;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIconId() {
        return iconId;
    }
}
