/*
 * Finds the item_icon TextView inside the given item view and sets its text; the view must contain
 * that id.
 */
package com.mivonor.lylx.app.helper;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;

public class ItemIconHelper {

    public static void setItemIcon(View itemView,String content){
        TextView item_icon =(TextView) itemView.findViewById(R.id.item_icon);
        item_icon.setText(content);
    }
}
