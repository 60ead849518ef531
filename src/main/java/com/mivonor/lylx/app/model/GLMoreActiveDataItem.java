/*
 * List row holding one activity entry, its kind fixed by the int type passed to the constructor.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import java.io.Serializable;

public class GLMoreActiveDataItem implements Serializable {
    public AuthorRecActivityListPOJO mActivityListPOJO;
    public int mType;

    public GLMoreActiveDataItem(int type) {
        mType = type;
    }
}
