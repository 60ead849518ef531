// Stand-in for the bottom-sheet library (not served by any registry): told when a sheet is dismissed.
package com.mic.bottomsheetlib.sheet;

import android.content.DialogInterface;

public interface OnSheetDismissListener {
    void onDismiss(DialogInterface dialog);
}
