package com.zendarel.customize;

import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;

/**
 * Read, write and clear operations on stored customize entries, selected by an int type.
 */
public interface CustomizeDataSource {
	
	ArrayList<Customize> getCustomizes();

	ArrayList<Customize> getCustomizesByType(int type);
	
	void setShown(int type, boolean isShow);
	
	void saveCustomize(Customize customize, int type);
	
	ArrayList<Customize> getActiveCustomizes(int type);
	
	void clearCustomizes();

	/** Loads the type's items (-1: all) anew; force even when they are loaded. */
	void reload(int type, boolean force);

	void removeCustomize(Customize customize, int type);

}
