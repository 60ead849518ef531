// Stand-in for the Umeng share SDK (not served by any registry): the text and media of a pending share.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
}
