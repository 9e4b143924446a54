/*
 * A String-to-String HashMap that also carries the AnalyticsBean marker.
 */
package com.valrerex.analitics.domain;

import java.util.HashMap;

public class MapData extends HashMap<String,String> implements AnalyticsBean {

}
