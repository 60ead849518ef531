// Stand-in for EaseUI (Easemob's UI kit, not published to any registry): the chat input (text box, send button)
// with the extend menu below it.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private EditText editText;
    private EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        build(context);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /**
     * This stub builds only a text box and a send button, at construction, while EaseUI's input
     * menu waits for init() and also has voice and emoji keys.
     */
    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        // the kit's input row is rl_bottom: apps add their own icons to it
        row.setId(context.getResources().getIdentifier("rl_bottom", "id", context.getPackageName()));
        editText = new EditText(context);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (listener != null && !TextUtils.isEmpty(text)) {
                    editText.setText("");
                    listener.onSendMessage(text);
                }
            }
        });
        row.addView(send);
        addView(row);
        // This stub always shows the extend menu, while EaseUI keeps it hidden until its more
        // button is tapped.
        extendMenu = new EaseChatExtendMenu(context);
        addView(extendMenu);
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                      EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }
}
