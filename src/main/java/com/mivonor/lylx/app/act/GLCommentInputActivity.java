/*
 * Bottom popup for typing a comment with either the soft keyboard or an emoji panel; the text goes
 * back to the caller as an activity result. onCreate picks the soft-input mode before calling
 * super. initData reads preset text and a hint, and initView fills the field, sizes a spacer from
 * the cached keyboard height, registers a keyboard listener, pins the window to the bottom, loads
 * the emoji fragment and posts focus to the field. The flags isShowInput and isShowEmojo track
 * whether the keyboard or the emoji panel is up, and they steer the back button and the emoji
 * toggle. Sending validates the length, sets RESULT_SEND_CODE and closes; every close passes
 * through finish, which reports RESULT_CLOSE_CODE with the current text unless a send already set
 * the result.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.KeyboardHeightWatcher;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 *
 * 底部输入评论弹窗，支持表情
 *
 */
public class GLCommentInputActivity extends GLParentDiaActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	public static final String INTENT_COMMENT_CONTENT = "intent-Comment-Content";
	public static final String INTENT_HINT_TEXT = "intent-Hint-Text";
	public static final String INTENT_COMMENT_FLAG = "flag";
	public static final int REQUEST_ENTER_CODE = 10001;
	/**
	 * RESULT_SEND_CODE comes from a valid send; RESULT_CLOSE_CODE comes from finish when nothing
	 * was sent, and both carry the text under INTENT_COMMENT_CONTENT.
	 */
	public static final int RESULT_CLOSE_CODE = 20001;
	public static final int RESULT_SEND_CODE = 20002;
	private SVProgressHUD svProgressHUD;

	private CharSequence mCommentContent = null;
	private CharSequence mHintText = null;

	private boolean isShowInput = false;
	private boolean isShowEmojo = false;
	/**
	 * Stops finish from replacing the send result with RESULT_CLOSE_CODE.
	 */
	private boolean isSend = false;
	/**
	 * Set to true once doSend passes the login check, even if validation then fails, so a close
	 * after a rejected send still carries true; finish resets it.
	 */
	private boolean flag = false;
	private RelativeLayout rlParentContainer = null;
	private LinearLayout llContainer = null;
	private EmojiconEditText etInputComment = null;
	private ImageView ivAt = null;
	private ImageView ivEmoji = null;
	private TextView tvSendMsg = null;
	private FrameLayout flEmojIcons = null;
	private FrameLayout flKeyboardHeight = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 三星机型使用单独的软键盘模式
		Window win = getWindow();
		// Samsung devices pan the window and keep the keyboard visible; others resize the layout
		// and start with the keyboard hidden. The mode is set ahead of super.onCreate.
		if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// 初始化获取评论输入框需要的数据
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mCommentContent = bundle.getCharSequence(INTENT_COMMENT_CONTENT);
			mHintText = bundle.getCharSequence(INTENT_HINT_TEXT);
		}

		// Starting as true makes checkKeyBoard at the end of initView post the focus request.
		isShowInput = true;

	}

	@Override
	protected boolean isPopupActivity() {
		return true;
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_comment_input_layout);

		svProgressHUD = new SVProgressHUD(mContext);
		rlParentContainer = (RelativeLayout) findView(R.id.rlParentContainer);
		llContainer = (LinearLayout) findView(R.id.llContainer);
		etInputComment = (EmojiconEditText) findView(R.id.etInputComment);
		ivAt = (ImageView) findView(R.id.ivAt);
		ivEmoji = (ImageView) findView(R.id.ivEmoji);
		tvSendMsg = (TextView) findView(R.id.tvSendMsg);
		flEmojIcons = (FrameLayout) findView(R.id.flEmojIcons);
		flKeyboardHeight = (FrameLayout) findView(R.id.flKeyboardHeight);
		if (!TextUtils.isEmpty(mHintText)){
			etInputComment.setHint(mHintText);
		}

		if (!TextUtils.isEmpty(mCommentContent)) {
			etInputComment.setText(mCommentContent);
		}

		int keyboardHeight = KeyboardHeightWatcher.getSoftKeyBoardHeight();
		// A cached height of 0 (nothing measured yet) leaves the spacer at its layout height.
		if (keyboardHeight > 0) {
			LinearLayout.LayoutParams outLp = (LinearLayout.LayoutParams) flKeyboardHeight
					.getLayoutParams();
			outLp.height = keyboardHeight;
			flKeyboardHeight.setLayoutParams(outLp);
		}

		//保存键盘高度至缓存
		KeyboardHeightWatcher.register(GLCommentInputActivity.this, new KeyboardHeightWatcher.KeyboardListener() {
			@Override
			public void keyBoardShow(int keyboardHeight) {
				// When the keyboard shows, the spacer takes its measured height but is hidden, and
				// the height is cached for the next time the popup opens.
				LinearLayout.LayoutParams outLp = (LinearLayout.LayoutParams) flKeyboardHeight.getLayoutParams();
				outLp.height = keyboardHeight;
				flKeyboardHeight.setLayoutParams(outLp);
				flKeyboardHeight.setVisibility(View.GONE);

				isShowInput = true;
				KeyboardHeightWatcher.setSoftKeyBoardHeight(keyboardHeight);

			}

			@Override
			public void keyBoardHide(int keyboardheight) {
				// Hiding the keyboard only updates state; it does not close the popup.
				isShowInput = false;
				flKeyboardHeight.setVisibility(View.GONE);
			}
		});

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Full-width window whose height wraps the content and that sits at the bottom of the
		// screen, so it behaves like a bottom sheet.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		win.setAttributes(lp);

		// Passes false as useSystemDefault to the emoji fragment placed in flEmojIcons.
		initEmojiconFragment(false);

		checkKeyBoard();
	}

	private void initEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager().beginTransaction().replace(R.id.flEmojIcons,
				EmojiconsFragment.newInstance(useSystemDefault)).commit();
	}

	@Override
	public boolean needUserLogin() {
		return true;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected boolean hasSwipeBackLayout() {
		return false;
	}

	private void checkKeyBoard() {
		if (isShowInput) {
			// Focus and the keyboard are requested 100 ms later instead of inside initView.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setInputCommentFoucus();
				}
			}, 100);

		}
	}

	/**
	 * Switches to typing mode: the emoji panel and the spacer are hidden, the field gets focus and
	 * the keyboard is shown.
	 */
	private void setInputCommentFoucus() {

		flEmojIcons.setVisibility(View.GONE);
		isShowEmojo = false;
		ViewUtil.setEditTextFocus(etInputComment, false);
		flKeyboardHeight.setVisibility(View.GONE);
		showInput(etInputComment);
		isShowInput = true;
	}

	/**
	 * Besides hiding the keyboard and the panels, this always finishes the activity, so doSend and
	 * losing focus both close the popup through it.
	 */
	private void hideInputAndEmojo() {
		hideInput(etInputComment);
		isShowInput = false;
		flEmojIcons.setVisibility(View.GONE);
		flKeyboardHeight.setVisibility(View.GONE);
		isShowEmojo = false;
		finish();
	}

	//清空评论输入框内容
	private void resetInputComment() {
		// Restores the caller's hint, or the default write-comments text when none was given.
		if (TextUtils.isEmpty(mHintText)) {
			etInputComment.setHint(UiHelper.getString(R.string.write_comments));
		} else {
			etInputComment.setHint(mHintText);
		}
		etInputComment.setText("");
	}

	private void doSend() {
		if (ActivityRouter.ensureLogin(mContext)) {
			flag = true;
			// Trimming is used only for validation: "   " gives length 0 and is rejected, 255
			// characters pass and 256 fail, yet the result stores the untrimmed field text.
			String inputComment = etInputComment.getText().toString().trim();
			int length = inputComment.length();

			if (length <= 0) {
				String noCommentMsg = UiHelper.getString(R.string.please_entry_comment);
				svProgressHUD.showErrorWithStatus(noCommentMsg);
				ViewUtil.setEditTextFocus(etInputComment, true);
				return;
			}
			if (length > 255) {
				String maxEntryMsg = UiHelper.getString(R.string.max_entry_comment);
				svProgressHUD.showErrorWithStatus(maxEntryMsg);
				return;
			}

			isSend = true;

			// Must run before resetInputComment: the reset empties the field, and
			// setCommentContent skips empty text.
			setCommentContent(RESULT_SEND_CODE);

			if (isShowEmojo || isShowInput) {
				// This path finishes the activity already; the onBackPressed below covers the case
				// where neither the keyboard nor the emoji panel was up.
				hideInputAndEmojo();
			}

			resetInputComment();
			onBackPressed();
		}

	}

	// 设置评论输入框内容
	private void setCommentContent(int resultSendCode) {
		String inputContent = etInputComment.getText().toString();
		// Empty text sets no result, so whatever result was set earlier stays in place.
		if (!TextUtils.isEmpty(inputContent)) {
			Intent intent = new Intent();
			intent.putExtra(INTENT_COMMENT_CONTENT, inputContent);
			intent.putExtra(INTENT_COMMENT_FLAG, flag);
			setResult(resultSendCode, intent);
		}
	}

	@Override
	protected void setListener() {

		ClickUtil.setNoFastClickListener(rlParentContainer, this);
		ClickUtil.setNoFastClickListener(llContainer, this);
		ClickUtil.setNoFastClickListener(ivAt, this);
		ClickUtil.setNoFastClickListener(ivEmoji, this);
		ClickUtil.setNoFastClickListener(etInputComment, this);
		ClickUtil.setNoFastClickListener(tvSendMsg, this);

		etInputComment.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean onKeyBoardKeyClick = false;
				// Enter sends on key-down, and both key-down and key-up are consumed, so no
				// newline reaches the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						hideInput(v);
						isShowInput = false;
						doSend();
					}
					onKeyBoardKeyClick = true;
				}
				return onKeyBoardKeyClick;
			}
		});

		etInputComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etInputComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus returns to keyboard mode; losing focus closes the popup through
				// hideInputAndEmojo.
				if (hasFocus) {
					flEmojIcons.setVisibility(View.GONE);
					isShowEmojo = false;
					setInputCommentFoucus();
				} else {
					etInputComment.setFocusable(false);
					etInputComment.clearFocus();
					hideInputAndEmojo();
				}
			}
		});

	}




	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		// A tap outside the input bar goes through onBackPressed, so an open emoji panel closes
		// first.
		case R.id.rlParentContainer:
			onBackPressed();
			break;

		case R.id.etInputComment:
			setInputCommentFoucus();
			break;

		case R.id.ivAt:
			// The popup stays open to take the picked names back (a finishing activity gets no result).
			hideInput(etInputComment);
			// The picked names come back under request code 1016 in onActivityResult; "Flag" is
			// passed as false.
			if (ActivityRouter.ensureLogin(mContext)) {
				Intent myFocusIntent = new Intent(GLCommentInputActivity.this, MyFocusOnAct.class);
				myFocusIntent.putExtra("Flag",false);
				ActivityNavigator.getInstance().startActivityForResult(mContext, myFocusIntent,
                        1016);
			}
			break;

		case R.id.ivEmoji:
			// Toggle: if the panel is hidden, the keyboard closes and the panel appears 100 ms
			// later; if it is visible, the screen returns to keyboard mode.
			if (flEmojIcons.getVisibility() == View.GONE) {
				hideInput(etInputComment);
				isShowInput = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						flEmojIcons.setVisibility(View.VISIBLE);
						isShowEmojo = true;
					}
				}, 100);
			} else {
				setInputCommentFoucus();
			}
			break;

		case R.id.tvSendMsg:
			doSend();
			break;
		}

	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(etInputComment);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(etInputComment, emojicon);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1016:
			//从关注列表选择后，回到该页面解析数据
			if (resultCode == RESULT_OK) {
				Bundle paramBundle = data.getExtras();
				if (null != paramBundle) {
					String txt = paramBundle.getString("text");
					String oldContent = etInputComment.getText().toString();
					// The returned text is appended to the end of what is already typed.
					String newContent = oldContent + txt;
					etInputComment.setText(newContent);
					ViewUtil.setEditTextFocus(etInputComment, false);
					// Toggles the soft keyboard after refocusing the field, and isShowInput is
					// then marked true.
					mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					isShowInput = true;
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the emoji panel; the next one closes the popup.
		if (isShowEmojo) {
			flEmojIcons.setVisibility(View.GONE);
			isShowEmojo = false;
		} else {

			super.onBackPressed();
		}

	}

	@Override
	public void finish() {
		hideInput(etInputComment);
		// After a send, the SEND result is kept; otherwise the current text, if any, is returned
		// with RESULT_CLOSE_CODE.
		if (!isSend) {
			setCommentContent(RESULT_CLOSE_CODE);
		}
		flag = false;
        super.finish();
		// Replaces the default exit animation with a slide down.
		overridePendingTransition(0, R.anim.slide_out_from_bottom);
	}
}
