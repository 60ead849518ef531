// Stand-in for the RongCloud IMKit (not served by any registry): picks a picture from the device and sends it as
// an ImageMessage (kept on the device, so its remote uri is the picked uri).
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_PICK = 1;

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        // A fixed title stands in for the localized string resource that IMKit's ImagePlugin
        // returns.
        return "图片";
    }

    /**
     * This picks with the system ACTION_GET_CONTENT chooser. IMKit's ImagePlugin opens its own
     * picture selector and can send several images at once.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        ImageMessage message = ImageMessage.obtain(uri, uri, false);
        // IMKit uploads the picked image and sets the remote uri to the uploaded copy. Here
        // nothing is uploaded, so the remote uri stays the local content uri and only this device
        // can load it.
        message.setRemoteUri(uri);
        RongIM.getInstance().sendMessage(conversationType, targetId, message, null, null, null);
    }
}
