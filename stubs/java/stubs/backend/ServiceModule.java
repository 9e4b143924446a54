/*
 * Stand-in for the app's backend (not the real server): a group of methods registered together. Each
 * feature's module is listed in BackendServer.MODULES.
 */
package stubs.backend;

public interface ServiceModule {
    void register(BackendServer server);
}
