package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.model.MethodInfo;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Maps interface to ServiceEntry, and method to MethodEntry. The read-write lock lets resolves run
 * concurrently while register runs exclusively.
 */
public class HandlerRegistry {
    private ReentrantReadWriteLock lock;
    protected HashMap<String, ServiceEntry> services;

    public HandlerRegistry() {
        lock = new ReentrantReadWriteLock();
        services = new HashMap<>();
    }

    /**
     * @param interface_     the interface part of the URI.
     * @param method_        the method part of the URI.
     * @param handler_       the service handler object.
     * @param handlerMethod_ the corresponding method handler name.
     * @param type_          the invocation type.
     * @return true if registered, false if the method is already registered for the interface.
     */
    public boolean register(String interface_, String method_, BaseHandler handler_, String handlerMethod_, int type_) {
        lock.writeLock().lock();
        ServiceEntry service = services.get(interface_);
        boolean result;
        // The first registration of an interface fixes its handler. Later registrations for that
        // interface add methods but ignore handler_.
        if (service == null) {
            service = new ServiceEntry(handler_);
            service.addMethod(method_, handlerMethod_, type_);
            services.put(interface_, service);
            result = true;
        } else {
            // A duplicate method leaves the existing entry as it is and returns false.
            if (service.methods.containsKey(method_)) {
                result = false;
            } else {
                service.addMethod(method_, handlerMethod_, type_);
                result = true;
            }
        }
        lock.writeLock().unlock();
        return result;
    }

    /**
     * Resolve the handler registered for the given interface and method.
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param handlerInfo_  a {@code MethodInfo} object which will contains the resolution result.
     * @return 0 on success, -90003 for an unknown interface, -90004 for an unknown method
     */
    public int resolve(String interface_, String method_, MethodInfo handlerInfo_) {
        // The read lock lets several resolves run at once while blocking register.
        lock.readLock().lock();
        ServiceEntry service = services.get(interface_);
        int retcode;

        if (service == null) {
            retcode = -90003;
        } else {
            MethodEntry method = service.getMethod(method_);
            if (method == null) {
                retcode = -90004;
            } else {
                // handlerInfo_ is filled only on success; on -90003 or -90004 it is left
                // untouched.
                handlerInfo_.setHandler(service.getHandler());
                handlerInfo_.setMethod(method.methodName);
                handlerInfo_.setMode(method.mode);
                retcode = 0;
            }
        }

        lock.readLock().unlock();
        return retcode;
    }

    /**
     * One handler per interface, plus the method table for that interface.
     */
    private static class ServiceEntry {
        HashMap<String, MethodEntry> methods;
        private BaseHandler handler;

        public ServiceEntry(BaseHandler handler_) {
            handler = handler_;
            methods = new HashMap<>();
        }

        public void addMethod(String method_, String methodName_, int mode_) {
            MethodEntry me = new MethodEntry(methodName_, mode_);
            methods.put(method_, me);
        }

        public MethodEntry getMethod(String method_) {
            return methods.get(method_);
        }

        public BaseHandler getHandler() {
            return handler;
        }

        public void setHandler(BaseHandler handler_) {
            handler = handler_;
        }
    }

    /**
     * methodName is the public Java method that BaseHandler.process looks up by reflection. mode
     * picks its signature.
     */
    private static class MethodEntry {
        public MethodEntry(String methodName_, int mode_) {
            methodName = methodName_;
            mode = mode_;
        }

        private int mode;
        private String methodName;
    }
}
