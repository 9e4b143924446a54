package com.zendarel.callback;

/**
 * The response callback of a service call under the name some protocol callbacks implement; it is a
 * ResponseProcessor, so they can be handed to asyncCall.
 */
public interface AaceCallback extends ResponseProcessor {
}
