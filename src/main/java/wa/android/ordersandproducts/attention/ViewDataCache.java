/*
 * Process-wide holder for list row data, detail row data, bitmaps, a current index, and a map from
 * string keys to integer row indexes, all shared between screens through getInstance. clear
 * empties the four collections but leaves index unchanged.
 */
package wa.android.ordersandproducts.attention;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.ui.item.OPListItemViewData;

public class ViewDataCache {
	private static ViewDataCache instance = null;

	private int index = 0;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<OPListItemViewData>  listItems = new ArrayList<OPListItemViewData>();
	private List<OPListItemViewData>  detailItems = new ArrayList<OPListItemViewData>();
	private Map<String, Integer> indexMap = new HashMap<String, Integer>();	
	
	private ViewDataCache()
	{
		
	}
	
	public static ViewDataCache getInstance()
	{
		if(instance == null)
		{
			instance = new ViewDataCache();
		}
		return instance;
	}
	
	/**
	 * Scans the map entries one by one and returns the value of the first matching key. It returns
	 * -1 when key is null or not found, so callers must test for -1 rather than null.
	 */
	public Integer indexOf(String key){
		Integer value = -1;
		if(key != null){			
			for(Map.Entry<String, Integer> entry : indexMap.entrySet()){	
				if(key.equals(entry.getKey())){
					value = entry.getValue();
					break;
				}
			}
		}
		return value;
	}

	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the live map; RemoveAttentionClickListener looks up product ids here to find table rows.
	 */
	public Map<String, Integer> getIndexMap() {
		return indexMap;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * This replaces the map object, so a caller still holding the map from an earlier getIndexMap
	 * call keeps the old one.
	 */
	public void setIndexMap(Map<String, Integer> indexMap) {
		this.indexMap = indexMap;
	}
	public List<OPListItemViewData> getListItems() {
		return listItems;
	}
	public List<OPListItemViewData> getDetailItems() {
		return detailItems;
	}
	public void clear() {
		if (bitmaps != null) {
			bitmaps.clear();
		}
		if (listItems != null) {
			listItems.clear();
		}
		if (detailItems != null) {
			detailItems.clear();
		}
		if (indexMap != null) {
			indexMap.clear();
		}
	}
}
