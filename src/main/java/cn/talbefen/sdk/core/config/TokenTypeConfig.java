/*
 * Integer token-type codes, numbered from 0 for none up to 3.
 */
package cn.talbefen.sdk.core.config;

public interface TokenTypeConfig {

    int NONE = 0;

    int NETWORK = 1;

    int E_COMMERCE = 2;

    int MIGU = 3;
}
