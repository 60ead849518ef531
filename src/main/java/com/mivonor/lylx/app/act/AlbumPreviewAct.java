/*
 * Shows a list of image paths full-screen in a ViewPager and lets the user tick pages into a
 * selection that is shown as a horizontal thumbnail strip at the bottom. initView reads the
 * images, a 1-based start position, the preview type and any already-chosen pictures from the
 * Intent, then builds the pager and the strip. The page callbacks and the check toggle keep three
 * things in step: the selectPic list, the check icon and the strip's adapter. Leaving by back or
 * the left icon returns the selection with result code 1008; the bottom "完成" text opens the next
 * photo screen instead.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.AlbumPreviewPageAdapter;
import com.mivonor.lylx.app.adapter.GLAlbumdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.FilterHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.PicPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

/**
 * 相册大图预览
 *
 */
public class AlbumPreviewAct extends GLParentActivity implements ViewPager.OnPageChangeListener{

    private ImageView ivLeft;
    private TextView tv_title;
    private UltimateRecyclerView urvList;
    private GLAlbumdapter mAdapter;

    private ViewPager albumPreview;

    /**
     * Page index used by refreshHeader; initView seeds it with the 1-based start position, and
     * onPageSelected later stores the 0-based pager index.
     */
    private int curPosition;
    public static final String DATA_PREVIEW_TYPE = "imgType";
    public static final int PREVIEW_TYPE_URL = 1;
    public static final int PREVIEW_TYPE_PATH = 2;

    private boolean fromAlbumAdapter;
    public static final String FROM_ALBUMADAPTER = "albumAdapter";
    private AlbumPreviewPageAdapter albumPreviewPageAdapter;
    private ArrayList<String> imgs;
    private ArrayList<String>selectPic;
    private ArrayList<PicPOJO> selectPics;
    public static final String DATA_IMG_POSITION = "position";
    public static final String DATA_IMG = "imgs";
    private int photoPosition;
    private int previewType;
	private ImageView check_img;
	private View bottom_view;
	private LinearLayout check_layout;
	private TextView tv_bottom;
	/**
	 * Value of the "length" extra; with initCount it lowers how many more pictures may be ticked
	 * here.
	 */
	private int count;
	/**
	 * Size of the incoming selectPics list, or 0 when that list is null or empty.
	 */
	private int initCount;
	public static final String RETURN_DATA_IMG_PATH = "paths";
	
	/**
	 * Parallel list of display URLs from the "param-value" extra; it is handed back unchanged by
	 * confirm when present.
	 */
	private ArrayList<String> mOrgUrls = null;
	private int mTotalSize = 0;

	private LinearLayout ll_head;
	private LinearLayout ll_bottom;

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected boolean hasSwipeBackLayout() {
		return false;
	}
	
	@Override
	protected void initData() {
		FilterHelper.initSdk(mApp.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android needs requestWindowFeature before any content is set, so both window calls come
		// ahead of super.onCreate.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		if (!UserSessionManager.ensureLoggedIn()) {
			ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
		setContentView(R.layout.album_preview);
		selectPic = new ArrayList<>();
		Intent intent = getIntent();
		imgs = intent.getStringArrayListExtra(DATA_IMG);
		// The position extra is 1-based: the title shows it as is and the pager is moved to
		// position - 1, so 3 of 10 images opens page index 2.
		photoPosition = intent.getIntExtra(DATA_IMG_POSITION, -1);
		previewType = intent.getIntExtra(DATA_PREVIEW_TYPE, -1);
		selectPics = (ArrayList<PicPOJO>) intent.getSerializableExtra("selectPic");
		if(null != selectPics && selectPics.size() > 0){
			initCount = selectPics.size();
		}
		count = intent.getIntExtra("length", 0);
		// Must run after selectPic is created just above, since copyPic appends to it.
		copyPic(selectPics);
		fromAlbumAdapter = intent.getBooleanExtra(FROM_ALBUMADAPTER, false);
		//上传图片显示地址的数组
		mOrgUrls = intent.getStringArrayListExtra("param-value");
		//初始化view
		ivLeft = (ImageView) findView(R.id.ivLeft);
		tv_title = (TextView) findView(R.id.tv_title);
		urvList = (UltimateRecyclerView) findView(R.id.urvList);
		ll_head = (LinearLayout) findView(R.id.ll_head);
		ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
		check_layout = (LinearLayout) findView(R.id.check_layout);
		check_img = (ImageView) findView(R.id.check_img);
		bottom_view = findView(R.id.bottom_view);
		tv_bottom = (TextView) findView(R.id.tv_bottom);
		
		// -1 is the default used for both int extras above, so it means the extra was absent.
		if (photoPosition == -1 || imgs == null || imgs.size() == 0 || previewType == -1) {//只要有一个为空,就直接退出
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
        	albumPreview = (ViewPager) findViewById(R.id.album_preview);
        	mTotalSize = (mOrgUrls == null) ? 0 : mOrgUrls.size(); 
        	tv_title.setText(photoPosition + "/" + imgs.size());
			if (!fromAlbumAdapter) {
				String strCount = photoPosition + "/" + imgs.size();
				tv_title.setText(strCount);
			}
            albumPreviewPageAdapter = new AlbumPreviewPageAdapter(this, imgs, previewType);
            albumPreviewPageAdapter.setOnTapListener(mClickTapListener);
			albumPreview.setAdapter(albumPreviewPageAdapter);
            albumPreview.addOnPageChangeListener(this);
			albumPreview.setCurrentItem(photoPosition - 1);
			curPosition = photoPosition;
			initList();
        }
	}

	/**
	 * 复制选择的照片
	 * @param selectPics
	 */
	private void copyPic(ArrayList<PicPOJO> selectPics){
		// Copies only each picture's photo path, so selectPic and selectPics hold the same
		// pictures in the same order.
		if(null != selectPics && selectPics.size() > 0){
			for(int i = 0; i < selectPics.size(); i++){
				selectPic.add(selectPics.get(i).getPicPhoto());
			}
		}
	}
	
	/**
	 * 底部选择照片列表
	 */
	private void initList(){
		urvList.setHasFixedSize(false);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		urvList.setLayoutManager(layoutManager);
		// The strip adapter starts from the current pager page only when some pictures are already
		// selected.
		if(selectPic.size() > 0){
			mAdapter = new GLAlbumdapter(mContext, albumPreview.getCurrentItem());
		}else {
			mAdapter = new GLAlbumdapter(mContext, 0);
		}
		urvList.setAdapter(mAdapter);
		mAdapter.addPics(selectPics);
		mAdapter.notifyDataSetChanged();
		mAdapter.setSelectListener(new GLAlbumdapter.PicSelectListener(){
			@Override
			public void slelect(String path, int position){
				albumPreview.setCurrentItem(position);
			}
		});
	}
	
	@Override
	protected void setListener() {
		ClickUtil.bindClick(ivLeft, this);
		ClickUtil.bindClick(check_layout, this);
		ClickUtil.bindClick(tv_bottom, this);
		ClickUtil.bindClick(ll_head, this);
	}
	
	/**
	 * The index must be valid for mOrgUrls or remove throws; an empty or null list is left alone.
	 */
	private void removeOrgUrl(int index) {
		if (!CollectionUtil.isCollectionEmpty(mOrgUrls)) {
			mOrgUrls.remove(index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the 1008 result and finishes, then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void confirm() {
		Intent intent = new Intent();
		// Appends the selection to the viewed list itself and returns the combined list under
		// "paths" with result code 1009.
		imgs.addAll(selectPic);
		intent.putStringArrayListExtra(RETURN_DATA_IMG_PATH, imgs);
		if(mOrgUrls != null){
			intent.putStringArrayListExtra("param-value", mOrgUrls);
		}
		setResult(1009, intent);
		finish();
	}
	
	private void confirmBack(){
		Intent intent = getIntent();
		// Reuses the launching Intent, so the returned data carries its original extras plus the
		// current selection.
		intent.putExtra("selectpic", selectPic);
		setResult(1008, intent);
		finish();
	}
	
	/**
	 * 刷新头部
	 */
	private void refreshHeader(){
		String strCount = "";
		// Converts the 0-based curPosition to the 1-based count shown in the title.
		strCount += (curPosition + 1) + "/" + imgs.size();
		tv_title.setText(strCount);
	}

	@Override
	public void onPageScrollStateChanged(int state){}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		// Runs on every scroll frame, keeping the check icon and the bottom bar in line with the
		// page at the left edge of the scroll.
		if(selectPic.contains(imgs.get(position))){
			check_img.setImageResource(R.drawable.xuan_ze_red);
		}else{
			check_img.setImageResource(R.drawable.xuan_ze_hui);
		}
		if(selectPic.size() == 0){
			urvList.setVisibility(View.GONE);
			bottom_view.setVisibility(View.GONE);
			tv_bottom.setText("");
		}else{
			urvList.setVisibility(View.VISIBLE);
			bottom_view.setVisibility(View.VISIBLE);
			tv_bottom.setText("(" + selectPic.size() + "/9)完成");
		}
		if(mAdapter != null){
			// The strip adapter's path field is set to the page's image before the strip is
			// redrawn.
			mAdapter.path = imgs.get(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageSelected(int position) {
		if(selectPic.size() == 0){
			urvList.setVisibility(View.GONE);
			bottom_view.setVisibility(View.GONE);
		}
		if(mAdapter != null){
			mAdapter.path = imgs.get(position);
			mAdapter.notifyDataSetChanged();
		}
		this.curPosition = position;
		if(selectPic.contains(imgs.get(position))){
			check_img.setImageResource(R.drawable.xuan_ze_red);
		}else{
			check_img.setImageResource(R.drawable.xuan_ze_hui);
		}
		refreshHeader();
	}

	@Override
	public void onNoFastClick(View v){
		switch (v.getId()) {
		case R.id.ivLeft:
			Intent intent = getIntent();
			intent.putExtra("selectpic", selectPic);
			setResult(1008, intent);
			finish();
			break;
			
		case R.id.check_layout:
			int currentItem = albumPreview.getCurrentItem();
			// Ticking toggles: a selected page is removed from both the strip and selectPic, and
			// an unselected page is added if the limit allows.
			if(selectPic.contains(imgs.get(currentItem))){
				mAdapter.removePic(imgs.get(currentItem));
				check_img.setImageResource(R.drawable.xuan_ze_hui);
				selectPic.remove(imgs.get(currentItem));
				mAdapter.path = "";
				if(selectPic.size() == 0){
					bottom_view.setVisibility(View.GONE);
					urvList.setVisibility(View.GONE);
					tv_bottom.setText("");
				}else{
					tv_bottom.setText("(" + selectPic.size() + "/9)完成");
				}
			}else{
				Log.e("tag", "count");
				// Allows 9 - (count - initCount) pictures in all; with count 3 and initCount 1 the
				// toast appears once 7 are selected, since 7 > 8 - 2.
				if(selectPic.size() > (8 - (count - initCount))){
					ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.selected_pic_is_max));
				}else{
					if(!selectPic.contains(imgs.get(currentItem))){
						selectPic.add(imgs.get(currentItem));
					}
					bottom_view.setVisibility(View.VISIBLE);
					urvList.setVisibility(View.VISIBLE);
					mAdapter.addPic(imgs.get(currentItem), currentItem);
					check_img.setImageResource(R.drawable.xuan_ze_red);
		        	mAdapter.path = imgs.get(currentItem);
		        	tv_bottom.setText("(" + selectPic.size() + "/9)完成");
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
			
		case R.id.tv_bottom:
			// The text is empty only when nothing is selected, so the tap does nothing then.
			if(!"".equals(tv_bottom.getText().toString())){
				GLViewPageDataModel model = new GLViewPageDataModel("选择照片页");
				ActivityRouter.openCleverPhoto(mContext, selectPic, selectPic, 1000, model);
                finish();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs for every exit path, including confirm and confirmBack, because they all call
		// finish.
		overridePendingTransition(0, R.anim.zoom_exit);
	}
	
	// 点击空白区域显示或隐藏头部和底部
	private AlbumPreviewPageAdapter.TapListener mClickTapListener = new AlbumPreviewPageAdapter.TapListener() {
		
		@Override
		public void onTap() {
			if (ll_head.getVisibility()==View.VISIBLE){
				ll_head.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
			}else {
				ll_head.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
			}
		}
	};
}
