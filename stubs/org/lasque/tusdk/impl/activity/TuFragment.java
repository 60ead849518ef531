// Stand-in for the TuSDK image SDK (not served by any registry): base of its screens, a support Fragment. The view is inflated from the root layout id, then
// initCreateView, loadView and viewDidLoad run; the navigator bar (id lsq_navigatorBar) goes to navigatorBarLoaded.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = rootViewLayoutId == 0 ? null : inflater.inflate(rootViewLayoutId, container, false);
        if (!(view instanceof ViewGroup)) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            if (view != null) {
                frame.addView(view);
            }
            view = frame;
        }
        rootView = (ViewGroup) view;
        initCreateView();
        loadView(rootView);
        TuSdkNavigatorBar bar = getViewById("lsq_navigatorBar", TuSdkNavigatorBar.class);
        if (bar != null) {
            navigatorBarLoaded(bar);
        }
        viewDidLoad(rootView);
        return rootView;
    }

    protected void initCreateView() {
    }

    protected void loadView(ViewGroup view) {
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    protected void navigatorBarLoaded(TuSdkNavigatorBar navigatorBar) {
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /** The view with this id name in the app's resources if it is of the given type, else null. */
    public <T extends View> T getViewById(String name, Class<T> type) {
        if (rootView == null) {
            return null;
        }
        int id = TuSdkContext.getIdentifier(rootView.getContext(), name);
        View view = id == 0 ? null : rootView.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public void hubDismissRightNow() {
        TuSdk.messageHub().dismissRightNow();
    }
}
