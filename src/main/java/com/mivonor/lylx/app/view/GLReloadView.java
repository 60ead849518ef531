/*
 * Shows a loading or load-failed placeholder and hides itself on success, driven by
 * setViewByStatus. In the failed state, a debounced tap anywhere on the view calls the registered
 * IViewOnClickListener so the caller can react.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;

public class GLReloadView extends LinearLayout implements ClickUtil.NoFastClickListener{

    /**
     * Status codes accepted by setViewByStatus; any other value leaves the view unchanged.
     */
    public static final int STATUS_LOADING = 1000;
    public static final int STATUS_LOAD_SUCCESS = 1001;
    public static final int STATUS_LOAD_FAILED = 1002;

    private final LayoutInflater mInflater;

    private View mView = null;
    private ImageView ivLoading = null;
    private TextView tvLoading = null;
    private TextView tvReload = null;

    private IViewOnClickListener mViewOnClickListener = null;
    public GLReloadView(Context context) {
        this(context, null);
    }

    public GLReloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        // Inflated without attaching so this LinearLayout supplies the layout params, then added
        // as its single child.
        mView = mInflater.inflate(R.layout.item_reload_layout,this,false);
        ivLoading = UiHelper.findView(mView,R.id.ivLoading);
        tvLoading = UiHelper.findView(mView,R.id.tvLoading);
        tvReload = UiHelper.findView(mView,R.id.tvReload);
        addView(mView);
    }

    public void setViewByStatus(int status) {
        switch (status) {
            // Loading shows only the text and clears the click listener, so taps are ignored in
            // this state.
            case STATUS_LOADING:
                mView.setVisibility(View.VISIBLE);
                ivLoading.setVisibility(View.GONE);
                tvLoading.setVisibility(View.VISIBLE);
                tvReload.setVisibility(View.GONE);
                tvLoading.setText(UiHelper.getString(R.string.view_loading));
                setVisibility(View.VISIBLE);

                ClickUtil.setNoFastClickListener(this,null);
                break;
            case STATUS_LOAD_SUCCESS:
                // Only the outer view is hidden. The child visibilities set by the other states
                // stay as they were and are set again when one of those states is shown.
                setVisibility(View.GONE);
                break;
            case STATUS_LOAD_FAILED:
                mView.setVisibility(View.VISIBLE);
                ivLoading.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.VISIBLE);
                tvReload.setVisibility(View.VISIBLE);
                tvLoading.setText(UiHelper.getString(R.string.view_load_faild_text));
                setVisibility(View.VISIBLE);

                // The listener goes on this whole view rather than on tvReload, so a tap anywhere
                // in the placeholder reaches onNoFastClick.
                ClickUtil.setNoFastClickListener(this,this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // With no listener set, a tap in the failed state does nothing.
        if(mViewOnClickListener != null){
            mViewOnClickListener.onClickView();
        }
    }

    public void setIViewOnClickListener(IViewOnClickListener l) {
        this.mViewOnClickListener = l;
    }

    public interface IViewOnClickListener {
        public void onClickView();
    }
}
