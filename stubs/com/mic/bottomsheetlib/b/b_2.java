// Stand-in for the bottom-sheet library (not served by any registry): told when a sheet is dismissed.
package com.mic.bottomsheetlib.b;

import android.content.DialogInterface;

public interface b_2 {
    void a(DialogInterface dialog);
}
