/*
 * Subclasses FileProvider without changes, so it inherits all of its behavior.
 */
package com.mivonor.lylx.app.provider;

import android.support.v4.content.FileProvider;

public class EaseUiProvider extends FileProvider {
}
