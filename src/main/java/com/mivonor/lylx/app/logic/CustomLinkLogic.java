/*
 * Puts clickable spans into TextViews in three ways. Tagged links become their inner text, linked
 * to the href and opened through UrlRouter. A given substring becomes a link that opens a topic
 * detail page for a user id. Existing URLSpans are swapped for the app's clickable span. setLabels
 * also draws label images over leading spaces once they load. For tagged and user links a later
 * call with the same text replays the stored replacements on a fresh builder instead of matching
 * again, and stripLinkTags does the tag replacement without spans or caching.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.OnSpanClickListener;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TouchSpanMovement;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.span.CachedDrawableSpan;
import com.mivonor.lylx.app.util.span.ClickableObjectSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns <_ZFLLINK href="...">text</_ZFLLINK> tags into clickable spans. Results are cached in one
 * static map keyed by the MD5 of the raw text; user links also key on the user id.
 */
public class CustomLinkLogic {

	private static final String TAG = "GLCustomLinksLogic";
	// <_ZFLLINK href="">美国夫妇拟弃女儿奔去度假 养女“再生”寻父母(图)</_ZFLLINK>
	private static LinkedHashMap<String, LinkCache>
			cache = null;

	private CustomLinkLogic() {
	}

	/**
	 * Prepends one space per label, then loads each label image asynchronously. As each image
	 * arrives, it sets a bitmap span over that label's space and shows the shared builder, so
	 * spans from earlier loads accumulate. If any image fails or comes back null, the view is
	 * reset to the original text without the spaces.
	 */
	public static void setLabels(final Context context, final TextView textView, List<LabelPOJO> pojos) {
		if (textView == null || CollectionUtil.isCollectionEmpty(pojos)) {
			return;
		}
		String tab = "";
		final String text = textView.getText().toString();
		int span = pojos.size();
		if(span > 0){
			for (int i = 0; i < span; i++) {
				tab += " ";
			}
		}
		textView.setText(tab + text);

		SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
		DisplayImageOptions options = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg);
		for (int i = 0; i < span; i++) {
			final int index = i;
			LabelPOJO pojo = pojos.get(index);

			// The size is a third of the image's reported size, truncated, then taken as dp. For
			// example, 100x50 gives 33x16 dp.
			int width = (int)(pojo.getImgWidth()*1f/3);
			int height = (int)(pojo.getImgHeight()*1f/3);

			final int widthPx = DeviceUtil.dp2px(width);
			final int heightPx = DeviceUtil.dp2px(height);
			ImageUtil.loadImage(pojo.getLabelImageUrl(), options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(final String imageUri, final View view, Bitmap bitmap) {
					Bitmap tempBitmap;
					if (bitmap != null) {

						Bitmap scaleBitmap = ImageOptionsUtils.scaleBitmap(bitmap, widthPx, heightPx);
						if(scaleBitmap != null){
							tempBitmap = scaleBitmap;
						}else{
							tempBitmap = bitmap;
						}

						// 自定义标签
						CachedDrawableSpan span = new CachedDrawableSpan(context, tempBitmap);

						// Label i sits on the i-th prepended space, at offset i.
						builder.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView.setText(builder);
						textView.setMovementMethod(LinkMovementMethod.getInstance());

					} else {
						textView.setText(text);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					textView.setText(text);
				}
			});

		}

	}

	/**
	 * Keeps the text and the ranges but swaps every URLSpan for a ClickableObjectSpan in the
	 * default red, which routes clicks through UrlRouter. Returns without touching the view when
	 * there are no URLSpans.
	 */
	public static void replaceUrlSpans(Context context, TextView textView) {
		if (textView == null) {
			return;
		}

		CharSequence text = textView.getText();
		// valueOf reuses the text if it already is a SpannableStringBuilder, and copies it
		// otherwise.
		SpannableStringBuilder ss =
				SpannableStringBuilder.valueOf(text);

		URLSpan[] spans = ss.getSpans(0, text.length(), URLSpan.class);
		if (spans == null || spans.length <= 0) {
			return;
		}

		for (URLSpan span : spans) {
			int spanStart = ss.getSpanStart(span);
			int spanEnd = ss.getSpanEnd(span);

			ss.removeSpan(span);

			addLinkSpan(context, "", span.getURL(), ss, spanStart, spanEnd);
		}

		textView.setText(ss);
		textView.setMovementMethod(new TouchSpanMovement(
				textView));
	}

	/**
	 * Replays cached links in their stored order on a fresh copy of the raw text. Each offset was
	 * recorded after earlier tags had already been replaced, so replaying in the same order
	 * reproduces the same positions, and reordering would misplace spans. The colour comes from
	 * the caller, not the cache.
	 */
	private static void restoreLinkSpans(Context context, String keyColor,
			String cacheKey, SpannableStringBuilder ss) {

		LinkCache linkCache = cache.get(cacheKey);
		if (linkCache.isCheck) {
			List<LinkInfo> spans = linkCache.links;
			for (LinkInfo linkInfo : spans) {
				int spanStart = linkInfo.start;
				int spanEnd = linkInfo.end;

				if (linkInfo.isLink) {
					String tag = linkInfo.rawHtml;
					// Both build paths set isRestored and isLink, so every stored entry is
					// replayed.
					if (linkInfo.isRestored) {
						String content = linkInfo.text;
						switch (linkInfo.mType) {
						case LinkInfo.TYPE_USER:
							String pageName=linkInfo.mPageName;
							replaceUserLinkSpan(context, tag, linkInfo.target,
									content, pageName,ss, spanStart, spanEnd);
							break;

						default:
							replaceLinkSpan(context, keyColor, tag,
                                    (String)linkInfo.target, content, ss,
									spanStart, spanEnd);
							break;
						}
					}
				}
			}
		}
	}

	public static void setLinkText(Context context, TextView textView, String text) {
		setLinkTextWithKey(context, textView, "", text);
	}

	public static void setLinkSequence(Context context, TextView textView, CharSequence text) {
		setLinkTextWithKey(context, textView, "", text);
	}

	/**
	 * A null context or textView throws NullPointerException. If keyColor is not empty, it
	 * overrides the link colour (see addLinkSpan).
	 */
	public static void setLinkTextWithKey(Context context, TextView textView,
			String keyColor, CharSequence text) {
		if (context == null) {
			throw new NullPointerException(
					"context is not null~");
		}

		if (textView == null) {
			throw new NullPointerException(
					"textView is not null~");
		}

		textView.setText(text);

		CharSequence result = buildLinks(context, keyColor, text);
		textView.setText(result);

		textView.setMovementMethod(new TouchSpanMovement(
				textView));
	}

	/**
	 * Empty text yields an empty string. Otherwise it returns a builder keyed by the MD5 of the
	 * raw text, which takes the cached path on a hit.
	 */
	private static CharSequence buildLinks(Context context, String keyColor,
			CharSequence text) {
		CharSequence charSequence = "";

		if (TextUtils.isEmpty(text)) {
			return charSequence;
		} else {
			charSequence = new SpannableStringBuilder(text);
		}

		SpannableStringBuilder ss =
				(SpannableStringBuilder) charSequence;
		String md5 = Md5Util.md5(text.toString());

		if (cache == null || cache.get(md5) == null) {
			buildLinksFromHtml(context, md5,
					keyColor, text.toString(), ss);
		} else {
			restoreLinkSpans(context, keyColor,
					md5, ss);
		}

		return charSequence;
	}

	/**
	 * 在评论内容中解析出链接 <_ZFLLINK href=""> </_ZFLLINK>并替换成span
	 */
	private static CharSequence buildLinksFromHtml(
			Context context, String cacheKey, String keyColor, String text,
			SpannableStringBuilder ss) {

		// 1. 创建链接缓存
		LinkCache linkCache = new LinkCache();
		if (linkCache.links == null) {
			linkCache.links = new ArrayList<>();
		}

		// 2. 在字符串中寻找满足条件的特定子字符串
		Pattern pattern = Pattern.compile(
				"<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>",
				Pattern.CASE_INSENSITIVE);

		// 3. 用正则匹配文本
		Matcher matcher = pattern.matcher(text);

		// 4. 逐个处理匹配到的<_ZFLLINK href=""> </_ZFLLINK>
		while (matcher.find()) {
			// isCheck turns true only when a tag matches, yet the entry is cached either way, so
			// text without tags is later restored as a no-op. The non-greedy groups stop at the
			// first closing tag, and the tag name is matched case-insensitively.
			linkCache.isCheck = true;

			String tag = matcher.group();
			// indexOf runs on the builder after earlier replacements, so with two identical tags
			// the second search finds the one not yet replaced.
			int spanStart = ss.toString().indexOf(tag);
			int spanEnd = spanStart + tag.length();

			String link = "";
			String content = "";
			Matcher hrefMatcher =
					Pattern.compile("href[ ]?=\"(.*?)\">",
							Pattern.CASE_INSENSITIVE)
							.matcher(tag);
			if (hrefMatcher.find()) {
				String hrefStr = hrefMatcher.group();
				// Strips the fixed prefix and suffix. For href="a.com"> (13 chars) this is
				// substring(6, 11), which gives a.com.
				int start = "href=\"".length();
				int end = "\">".length();
				link = hrefStr.substring(start,
						hrefStr.length() - end);
				LogUtil.logDebug(TAG, "href-->" + link);
			}

			Matcher contentMatcher =
					Pattern.compile("\">(.*?)</_ZFLLINK>",
							Pattern.CASE_INSENSITIVE)
							.matcher(tag);
			if (contentMatcher.find()) {
				String contentStr = contentMatcher.group();
				// For ">hi</_ZFLLINK> (15 chars) this is substring(2, 4), which gives hi.
				int start = "\">".length();
				int end = "</_ZFLLINK>".length();
				content = contentStr.substring(start,
						contentStr.length() - end);
				LogUtil.logDebug(TAG, "content-->" + content);
			}

			LinkInfo linkInfo = new LinkInfo();
			linkInfo.mType = LinkInfo.TYPE_URL;
			linkInfo.isLink = true;
			linkInfo.rawHtml = tag;
			linkInfo.start = spanStart;
			linkInfo.end = spanEnd;
			linkInfo.pattern = pattern;
			linkInfo.target = link;
			linkInfo.text = content;
			linkInfo.isRestored = true;

			// The replacement shrinks the builder and shifts every later offset, which is why each
			// later tag is located again with indexOf.
			replaceLinkSpan(context, keyColor, tag, link, content, ss,
					spanStart, spanEnd);

			linkCache.links.add(linkInfo);
		}

		if (cache == null) {
			// 50 is only an initial capacity. Entries stay until clear().
			cache = new LinkedHashMap<String, LinkCache>(
					50);
		}

		cache.put(cacheKey, linkCache);

		return ss;
	}

	/**
	 * 用content替换标签文本后添加链接span
	 */
	private static void replaceLinkSpan(Context context, String keyColor,
			String tag, String link, final String content,
			SpannableStringBuilder ss, int spanStart, int spanEnd) {
		// Once the tag is replaced by its content, the span must end at spanStart plus the content
		// length. A 30-char tag at 5..35 with content hi ends at 35 - (30 - 2) = 7.
		ss = ss.replace(spanStart, spanEnd, content);

		int newSpanEnd = spanEnd
				- (tag.length() - content.length());
		addLinkSpan(context, keyColor, link, ss, spanStart, newSpanEnd);
	}

	private static void addLinkSpan(final Context context, String keyColor,
			final String link, SpannableStringBuilder ss, int spanStart,
			int spanEnd) {

		// The default link and pressed text colours are zfl_red. A non-empty keyColor is
		// normalised by StringUtil.toColorString and parsed with Color.parseColor, which throws
		// IllegalArgumentException for an unparsable string.
		int linkColorId = UiHelper.getColor(R.color.zfl_red);
		int pressedTextColorId = UiHelper.getColor(R.color.zfl_red);
		if (!TextUtils.isEmpty(keyColor)) {
			keyColor = StringUtil.toColorString(keyColor);
			linkColorId = Color.parseColor(keyColor);
			pressedTextColorId = linkColorId;
		}

		int normalBgColorId = UiHelper.getColor(R.color.zfl_light_gray);

		int pressedBgColorId = UiHelper.getColor(R.color.transparent);

		ss.setSpan(
				new ClickableObjectSpan(
						link,
						linkColorId,
						pressedTextColorId,
						normalBgColorId,
						pressedBgColorId,
						new OnSpanClickListener() {

							@Override
							public void onSpanClick(Object tag, View view) {
								// The span's data is the link string, which is handed to UrlRouter
								// as is.
								String uriStr = tag.toString();
								UrlRouter.open(context, uriStr);
							}
						}), spanStart, spanEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Replaces each tag with its inner text and adds no span, so see <_ZFLLINK
	 * href="u">here</_ZFLLINK>! becomes see here!. Empty input returns an empty string.
	 */
	public static CharSequence stripLinkTags(String rawText) {

		if (TextUtils.isEmpty(rawText)) {
			return "";
		}

		// 1. 构造可替换的文本
		SpannableStringBuilder ss = new SpannableStringBuilder(
				rawText);

		// 2. 在字符串中寻找满足条件的特定子字符串
		Pattern pattern = Pattern.compile(
				"<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>",
				Pattern.CASE_INSENSITIVE);

		// 3. 用正则匹配文本
		Matcher matcher = pattern.matcher(rawText);

		// 4. 逐个处理匹配到的<_ZFLLINK href=""> </_ZFLLINK>
		while (matcher.find()) {

			String tag = matcher.group();
			int spanStart = ss.toString().indexOf(tag);
			int spanEnd = spanStart + tag.length();

			String link = "";
			String content = "";
			Matcher hrefMatcher =
					Pattern.compile("href[ ]?=\"(.*?)\">",
							Pattern.CASE_INSENSITIVE).matcher(tag);
			if (hrefMatcher.find()) {
				String hrefStr = hrefMatcher.group();
				int start = "href=\"".length();
				int end = "\">".length();
				link = hrefStr.substring(start, hrefStr.length() - end);
				LogUtil.logDebug(TAG, "href-->"
						+ link);
			}

			Matcher contentMatcher =
					Pattern.compile("\">(.*?)</_ZFLLINK>",
							Pattern.CASE_INSENSITIVE).matcher(tag);
			if (contentMatcher.find()) {
				String contentStr = contentMatcher.group();
				int start = "\">".length();
				int end = "</_ZFLLINK>".length();
				content = contentStr.substring(start,
						contentStr.length() - end);
				LogUtil.logDebug(TAG, "content-->"
						+ content);
			}

			ss = ss.replace(spanStart, spanEnd, content);
		}

		return ss;
	}

	/**
	 * Links the first occurrence of the keyColor argument within text to userId. It then shows at
	 * most the first 22 characters of the result, including any spans inside that range.
	 */
	public static void setUserLinkText(Context context, TextView textView, long userId, String keyColor, String text, String pageName) {
		if (context == null) {
			throw new NullPointerException(
					"context is not null~");
		}

		if (textView == null) {
			throw new NullPointerException(
					"textView is not null~");
		}

		textView.setText(text);

		CharSequence result = buildUserLink(context, userId, keyColor, text, pageName);

		if (result.length() > 22) {
			textView.setText(result.subSequence(0, 22));
		} else {
			textView.setText(result);
		}
		textView.setMovementMethod(new TouchSpanMovement(
				textView));
	}

	private static CharSequence buildUserLink(Context context, long userId,
                                              CharSequence keyColor, CharSequence text, String pageName) {

		CharSequence charSequence = "";

		if (TextUtils.isEmpty(text)) {
			return charSequence;
		} else {
			charSequence = new SpannableStringBuilder(text);
		}

		SpannableStringBuilder ss = (SpannableStringBuilder) charSequence;
		// The user id is part of the key, so the same text linked for two users keeps two entries,
		// and the prefix keeps these apart from tag-link entries.
		String md5 = "user:" + userId + ":" + Md5Util.md5(text.toString());

		if (cache == null || cache.get(md5) == null) {
			buildUserLinkFromHtml(context, md5, userId, keyColor.toString(), pageName, ss);
		} else {
			// The user path ignores the colour argument, hence the empty string.
			restoreLinkSpans(context, "", md5, ss);
		}

		return charSequence;
	}

	/**
	 * 在文本中找到指定内容并替换成用户链接span
	 */
	private static CharSequence buildUserLinkFromHtml(
			Context context, String cacheKey, long userId, String keyColor, String pageName,
			SpannableStringBuilder ss) {
		// 1. 构造成链接类
		LinkCache linkCache = new LinkCache();
		if (linkCache.links == null) {
			linkCache.links = new ArrayList<LinkInfo>();
		}

		// isCheck is set without checking for a match, so this entry is always replayed.
		linkCache.isCheck = true;

		String tag = keyColor;
		// Only the first occurrence is linked.
		int spanStart = ss.toString().indexOf(keyColor);
		int spanEnd = spanStart + tag.length();

		LinkInfo linkInfo = new LinkInfo();
		linkInfo.mType = LinkInfo.TYPE_USER;
		linkInfo.isLink = true;
		linkInfo.rawHtml = tag;
		linkInfo.start = spanStart;
		linkInfo.end = spanEnd;
		// Stored as a boxed Long, which the click handler in addUserLinkSpan casts back.
		linkInfo.target = userId;
		linkInfo.text = keyColor;
		linkInfo.isRestored = true;
		linkInfo.mPageName=pageName;

		replaceUserLinkSpan(context, tag, userId, keyColor, pageName, ss, spanStart, spanEnd);

		linkCache.links.add(linkInfo);

		if (cache == null) {
			cache = new LinkedHashMap<String, LinkCache>(
					50);
		}

		cache.put(cacheKey, linkCache);

		return ss;
	}

	private static void replaceUserLinkSpan(Context context, String tag,
                                            Object uid, String keyColor, String pageName, SpannableStringBuilder ss,
                                            int spanStart, int spanEnd) {
		// In the build path, tag and keyColor are the same string, so this replace leaves the text
		// as is and newSpanEnd equals spanEnd.
		ss = ss.replace(spanStart, spanEnd, keyColor);

		int newSpanEnd = spanEnd
				- (tag.length() - keyColor.length());
		addUserLinkSpan(context, uid, pageName, ss, spanStart, newSpanEnd);
	}

	private static void addUserLinkSpan(final Context context, final Object uid,
                                        final String pageName, SpannableStringBuilder ss,
                                        int spanStart, int spanEnd) {
		// The colours here are fixed, so no custom key colour applies to user links.
		int linkColorId = UiHelper.getColor(R.color.zfl_red);
		int selectedTextColorId = UiHelper.getColor(R.color.zfl_red);
		int normalBgColorId = UiHelper.getColor(R
				.color.zfl_light_gray);
		int selectedBgColorId = UiHelper.getColor(R.color.transparent);

		ss.setSpan(new ClickableObjectSpan(uid, linkColorId,
				selectedTextColorId, normalBgColorId, selectedBgColorId,
				new OnSpanClickListener() {

					@Override
					public void onSpanClick(Object obj, View view) {
						GLViewPageDataModel dataModel = new GLViewPageDataModel(pageName);
						long userId = (Long) obj;

						ActivityRouter.openTopicDetail(context, userId,
								dataModel);
					}
				}), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Empties and drops the shared map for both link kinds. The next build recreates it.
	 */
	public static void clear() {
		if (cache != null) {
			cache.clear();
			cache = null;

			System.gc();
		}
	}

	/**
	 * 链接信息
	 */
	private static class LinkInfo {

		static final int TYPE_URL = 1;
		static final int TYPE_USER = 2;

		/**
		 * Set only for user links, to tag the page that gets opened.
		 */
		String mPageName;
		int mType = TYPE_URL;
		boolean isLink = false;
		/**
		 * Offsets in the builder at the time of replacement, after all earlier replacements in the
		 * same text.
		 */
		int start = -1;
		int end = -1;
		/**
		 * The href string for TYPE_URL, or the Long user id for TYPE_USER.
		 */
		Object target = null;
		String text = null;
		String rawHtml = null;
		boolean isRestored = false;
		Pattern pattern = null;
	}

	/**
	 * 链接缓存
	 */
	private static class LinkCache {

		/**
		 * restoreLinkSpans replays nothing while this is false.
		 */
		public boolean isCheck = false;
		List<LinkInfo> links = new ArrayList<LinkInfo>();
	}

}
