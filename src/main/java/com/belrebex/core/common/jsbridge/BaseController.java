package com.belrebex.core.common.jsbridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The bridge's action table: every public method of the controller marked with ActionAnnotation
 * is an action, named by its method name in lower case. onSchemaCall runs one with the page's
 * callback id and parameter and returns what it returned (the answer, a CallbackHandler, or null).
 */
public class BaseController {

    protected final Map<String, Method> actions = new TreeMap<>();

    public BaseController() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(ActionAnnotation.class)) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 2 && params[0] == String.class && params[1] == String.class) {
                    actions.put(method.getName().toLowerCase(Locale.US), method);
                }
            }
        }
    }

    public boolean contains(String action) {
        return action != null && actions.containsKey(action.toLowerCase(Locale.US));
    }

    public Object onSchemaCall(String callbackId, String action, String param) {
        Method method = action == null ? null : actions.get(action.toLowerCase(Locale.US));
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(this, callbackId, param);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
