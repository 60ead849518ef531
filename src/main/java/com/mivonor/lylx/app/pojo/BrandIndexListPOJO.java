/*
 * Groups brand entries under one index key: key and keyId describe the group, and innerPOJOs holds
 * its BrandIndexInnerPOJO items, filled either by setInnerPOJOs or one at a time by addInnerPOJO.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandIndexListPOJO implements Serializable {
	private String key;
	private int keyId;
	private List<BrandIndexInnerPOJO> innerPOJOs;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<BrandIndexInnerPOJO> getInnerPOJOs() {
		return innerPOJOs;
	}

	public void setInnerPOJOs(List<BrandIndexInnerPOJO> innerPOJOs) {
		this.innerPOJOs = innerPOJOs;
	}

	/**
	 * Creates the list on first use, so it works while innerPOJOs is still null; each call appends
	 * a new entry even when brandId repeats, and the entry's keyId and key come from the
	 * arguments, not from this group's own fields.
	 */
	public void addInnerPOJO(int keyId, String key, long brandId, String brandName, String
			brandImg) {
		if (innerPOJOs == null) {
			innerPOJOs = new ArrayList<>();
		}
		BrandIndexInnerPOJO pojo = new BrandIndexInnerPOJO();
		pojo.setKeyId(keyId);
		pojo.setKey(key);
		pojo.setBrandId(brandId);
		pojo.setBrandName(brandName);
		pojo.setBrandImg(brandImg);
		innerPOJOs.add(pojo);
	}
}
