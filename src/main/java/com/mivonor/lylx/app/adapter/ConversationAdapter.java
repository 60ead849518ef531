/*
 * Renders rows of the RongCloud conversation list with an app-specific item layout. newView
 * inflates the row, caches its child views in a ConversationViewHolder and stores the holder as
 * the row's tag. bindView reads that tag back, so it works only on views produced by newView.
 * Binding hands the middle content to the provider registered for the conversation type. It then
 * applies the app typeface, the pinned or normal background, and a portrait with an unread badge
 * on the left or right side, as that type's provider tag directs.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation.ConversationType;

public class ConversationAdapter extends ConversationListAdapter {
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	LayoutInflater mInflater;
	Context mContext;

	public ConversationAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	protected View newView(Context context, int position, ViewGroup group) {
		// Inflated without a parent, so the root's XML layout params are not applied. The holder
		// built below is attached as the tag so bindView can skip repeated view lookups.
		final View result = mInflater.inflate(
				R.layout.rc_item_conversation, null);
		ConversationViewHolder holder = new ConversationViewHolder();

		holder.layout = findViewById(result, R.id.rc_item_conversation);
		holder.leftImageLayout = findViewById(result, R.id.rc_item1);
		holder.rightImageLayout = findViewById(result, R.id.rc_item2);
		holder.leftImageView = (AsyncImageView) findViewById(result,
				R.id.rc_left);
		holder.rightImageView = (AsyncImageView) findViewById(result,
				R.id.rc_right);
		holder.contentView = (ProviderContainerView) findViewById(result,
				R.id.rc_content);
		holder.unReadMsgCount = (TextView) findViewById(result,
				R.id.rc_unread_message);
		holder.unReadMsgCountRight = (TextView) findViewById(result,
				R.id.rc_unread_message_right);
		holder.unReadMsgCountIcon = (ImageView) findViewById(result,
				R.id.rc_unread_message_icon);
		holder.unReadMsgCountRightIcon = (ImageView) findViewById(result,
				R.id.rc_unread_message_icon_right);
		result.setTag(holder);
		// The typeface is applied once per inflated row, since rebinding only changes the counter
		// text.
		ViewUtil.applyAppTypeface(holder.unReadMsgCount);
		ViewUtil.applyAppTypeface(holder.unReadMsgCountRight);
		return result;
	}

	protected void bindView(View view, int position, final UIConversation data) {
		ConversationViewHolder holder = (ConversationViewHolder) view.getTag();

		// A null conversation leaves the row exactly as it was last bound.
		if (data != null) {
			IContainerItemProvider.ConversationProvider provider = RongContext
					.getInstance().getConversationTemplate(
							data.getConversationType().getName());
			// Without a provider for this conversation type nothing further is bound, and the row
			// keeps whatever content it showed before.
			if (provider == null) {
				RLog.e("RongListAdapter", "provider is null");
				return;
			}

			// The container inflates the provider's view and the provider fills it; the typeface
			// pass below runs after filling.
			final View content = holder.contentView.inflate(provider);
			provider.bindView(content, position, data);

			// Only direct children are visited, so TextViews nested inside inner groups keep their
			// own typeface.
			if (content != null && content instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) content;
				int count = group.getChildCount();

				for (int i = 0; i < count; i++) {
					View v = group.getChildAt(i);

					if (v instanceof TextView) {
						ViewUtil.applyAppTypeface((TextView) v);
					}
				}
			}

			// Both branches set a background because rows are recycled, and a row last used for a
			// pinned conversation must be switched back.
			if (data.isTop()) {
				holder.layout.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.rc_item_top_list_selector));

			} else {
				holder.layout.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.rc_item_list_selector));
			}

			// The tag's portraitPosition picks the layout: 1 shows portrait and badge on the left,
			// 2 on the right, 3 hides both portrait areas, and any other value throws
			// IllegalArgumentException.
			ConversationProviderTag conversationProviderTag = RongContext
					.getInstance().getConversationProviderTag(
							data.getConversationType().getName());

			int defaultId;
			if (conversationProviderTag.portraitPosition() == 1) {
				holder.leftImageLayout.setVisibility(View.VISIBLE);
				// Picks the fallback drawable by conversation type, used whenever no icon URL is
				// shown; customer-service conversations also get their title replaced from a
				// string resource.
				if (data.getConversationType().equals(ConversationType.GROUP)) {
					defaultId = R.drawable.rc_defaut_pro;
				} else if (data.getConversationType().equals(
						ConversationType.DISCUSSION)) {
					defaultId = R.drawable.rc_default_discussion_portrait;
				} else if (data.getConversationType().equals(
						ConversationType.CUSTOMER_SERVICE)) {
					data.setUIConversationTitle(UiHelper.getString(R.string.custom_service_title));
					defaultId = R.drawable.ic_icon;
				} else {
					defaultId = R.drawable.rc_default_portrait;
				}

				// In this state the icon URL is ignored and only the type's default drawable is
				// shown.
				if (data.getConversationGatherState()) { // 会话折叠开启状态
					holder.leftImageView.setAvatar(null, defaultId);
				} else {
					if(data.getIconUrl() != null){
						holder.leftImageView.setAvatar(
								data.getIconUrl().toString(), defaultId);
					}else{
						holder.leftImageView.setAvatar(null, defaultId);
					}
				}

				if (data.getUnReadMessageCount() > 0) {
					holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);

					// Counts above 99 show a fixed string resource instead of the number; for
					// example 150 shows that string, while 42 shows "42".
					if (data.getUnReadMessageCount() > 99) {
						holder.unReadMsgCount.setText(mContext.getResources()
								.getString(R.string.rc_message_unread_count));
					} else {
						holder.unReadMsgCount.setText(Integer.toString(data
								.getUnReadMessageCount()));
					}

					holder.unReadMsgCount.setVisibility(View.VISIBLE);
					holder.unReadMsgCountIcon
							.setImageResource(R.drawable.rc_unread_count_bg);
				} else {
					holder.unReadMsgCount.setVisibility(View.GONE);
					holder.unReadMsgCountIcon.setVisibility(View.GONE);
				}

				// The right side is hidden so a recycled row that last used the right-side layout
				// does not show both portraits.
				holder.rightImageLayout.setVisibility(View.GONE);
			} else if (conversationProviderTag.portraitPosition() == 2) {
				holder.rightImageLayout.setVisibility(View.VISIBLE);
				if (data.getConversationType().equals(ConversationType.GROUP)) {
					defaultId = R.drawable.rc_defaut_pro;
				} else if (data.getConversationType().equals(
						ConversationType.DISCUSSION)) {
					defaultId = R.drawable.rc_default_discussion_portrait;
				} else if (data.getConversationType().equals(
						ConversationType.CUSTOMER_SERVICE)) {
					data.setUIConversationTitle(UiHelper.getString(R.string.custom_service_title));
					defaultId = R.drawable.ic_icon;
				} else {
					defaultId = R.drawable.rc_default_portrait;
				}

				if (data.getConversationGatherState()) {
					holder.rightImageView.setAvatar(null, defaultId);
				} else {
					if(data.getIconUrl() != null){
						holder.rightImageView.setAvatar(
								data.getIconUrl().toString(), defaultId);
					}else{
						holder.rightImageView.setAvatar(null, defaultId);
					}
				}

				if (data.getUnReadMessageCount() > 0) {
					holder.unReadMsgCountRightIcon.setVisibility(View.VISIBLE);

					if (data.getUnReadMessageCount() > 99) {
						holder.unReadMsgCountRight.setText(mContext
								.getResources().getString(
										R.string.rc_message_unread_count));
					} else {
						holder.unReadMsgCountRight.setText(Integer.toString(data
								.getUnReadMessageCount()));
					}

					holder.unReadMsgCountRight.setVisibility(View.VISIBLE);
					holder.unReadMsgCountRightIcon
							.setImageResource(R.drawable.rc_unread_count_bg);
				} else {
					holder.unReadMsgCountRight.setVisibility(View.GONE);
					holder.unReadMsgCountRightIcon.setVisibility(View.GONE);
				}

				holder.leftImageLayout.setVisibility(View.GONE);
			} else if (conversationProviderTag.portraitPosition() == 3) {
				// Neither portrait area is shown for this conversation type.
				holder.rightImageLayout.setVisibility(View.GONE);
				holder.leftImageLayout.setVisibility(View.GONE);
			} else {
				throw new IllegalArgumentException(
						"the portrait position is wrong!");
			}
		}
	}

	/**
	 * Holds the child views found once in newView; both left and right sets are kept so bindView
	 * can switch sides per row.
	 */
	class ConversationViewHolder {

		View layout;

		View leftImageLayout;
		View rightImageLayout;

		AsyncImageView leftImageView;
		AsyncImageView rightImageView;

		ProviderContainerView contentView;
		TextView unReadMsgCount;
		TextView unReadMsgCountRight;
		ImageView unReadMsgCountIcon;
		ImageView unReadMsgCountRightIcon;
	}
}
