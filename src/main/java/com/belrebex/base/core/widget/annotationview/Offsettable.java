/*
 * Contract for an object whose integer offset can be set and read.
 */
package com.belrebex.base.core.widget.annotationview;

public interface Offsettable {

	void setOffset(int offset);

	int getOffset();

}
