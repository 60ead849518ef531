/*
 * Holds a comment count and a list of chosen comments. The count is its own field, so it can
 * differ from the list's size.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SimpleItemCommentInfoPOJO implements Serializable {
    private int commentCount;
    private List<ChosenCommentsPOJO> chosenComments;

    public int getCommentCount() {
        return commentCount;
    }

    public List<ChosenCommentsPOJO> getChosenComments() {
        return chosenComments;
    }
}
