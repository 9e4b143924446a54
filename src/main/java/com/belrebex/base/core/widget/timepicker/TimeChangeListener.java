/*
 * Callback that receives the confirmed time in milliseconds.
 */
package com.belrebex.base.core.widget.timepicker;

public interface TimeChangeListener{

	void onTimeSelectChanged(long time);
}
