// Stand-in for the city-guide backend: one group of its services. Each module puts a handler per
// service id (the ids of app_properties.txt); BackendServer lists the modules.
package com.renronor.icity.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public interface Module {

    void register(Map<Short, Handler> handlers);

    /** Answers one request of a service; the reply carries code and message. */
    interface Handler {
        JsonObject handle(Call call);
    }
}
