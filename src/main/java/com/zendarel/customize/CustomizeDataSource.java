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

}
