/*
 * A field-less marker type: an instance carries its meaning only through its class.
 */
package com.belrebex.core.eventbus;

public class EventUserHistoryRefresh {
}
