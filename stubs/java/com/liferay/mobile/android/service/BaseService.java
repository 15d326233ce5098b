// Stand-in for the Liferay Mobile SDK's BaseService (written for this build): the base of the
// generated service clients, which send their commands through the session.
package com.liferay.mobile.android.service;

public class BaseService {

    protected Session session;

    public BaseService(Session session) {
        this.session = session;
    }
}
