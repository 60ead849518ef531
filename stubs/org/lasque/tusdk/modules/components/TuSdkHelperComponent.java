// Stand-in for the TuSDK image SDK (not served by any registry): shows a component fragment over the activity's content.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("a component needs a FragmentActivity");
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
    }
}
