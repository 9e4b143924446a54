/*
 * Stand-in for the app's backend (not the real server): what answers one interface and method.
 */
package stubs.backend;

public interface MethodHandler {
    /**
     * @return the response, or null to send none
     */
    Reply handle(Call call) throws Exception;
}
