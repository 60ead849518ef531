/*
 * Links one first-level category id to a list of BasePageJumpPOJO entries, each describing a page
 * to open; both values are only stored and returned.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CategoryPostersPOJO implements Serializable {
	private int firstCategory;//分类id
	private List<BasePageJumpPOJO> listPosterPOJOs;

	public int getFirstCategory() {
		return firstCategory;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public List<BasePageJumpPOJO> getListPosterPOJOs() {
		return listPosterPOJOs;
	}

	public void setListPosterPOJOs(List<BasePageJumpPOJO> listPosterPOJOs) {
		this.listPosterPOJOs = listPosterPOJOs;
	}
}
