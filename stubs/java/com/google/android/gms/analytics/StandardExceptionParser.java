// Stand-in for Google Analytics' StandardExceptionParser: describes an exception by its class, the
// place it was thrown and the thread, e.g. "NullPointerException (@Foo:bar:12) {main}".
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
        StackTraceElement[] trace = t.getStackTrace();
        if (trace.length > 0) {
            StackTraceElement top = trace[0];
            String className = top.getClassName();
            description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1))
                    .append(':').append(top.getMethodName()).append(':').append(top.getLineNumber()).append(')');
        }
        return description.append(" {").append(threadName).append('}').toString();
    }
}
