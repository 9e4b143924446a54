package com.zendarel.unionsdk.api;

/**
 * Stand-in for the union SDK's parameter names (see InitMonkeySdk).
 */
public class KeyConstants {
    public static final String AMBER_KEY = "amber_key";
}
