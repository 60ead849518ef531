/*
 * Row with an int type, a title and group-buy info, all public and mutable.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.MyGroupBuyInfoPOJO;

public class GroupBuyDataItem {
	public int mType;
	public String mTitle;
	public MyGroupBuyInfoPOJO groupBuyInfo;
	public GroupBuyDataItem(int type) {
		mType = type;
	}
	
}
