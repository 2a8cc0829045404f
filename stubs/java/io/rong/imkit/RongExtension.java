// Stand-in for RongCloud IMKit (vendor SDK, not served): the conversation screen's input bar: voice/text switch,
// text input, hold-to-talk button, emoji and plugin toggles, send button, and a board showing the emoji or the
// plugins of the registered extension modules.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private static final String[] EMOJI = {"😀", "😂", "😍", "😘", "😭", "😡", "👍", "🌹", "❤", "🎉"};

    private String targetId;
    private Conversation.ConversationType conversationType;
    private Fragment fragment;
    private IExtensionClickListener listener;
    private ImageView voiceToggle;
    private EditText editText;
    private Button audioInputToggle;
    private LinearLayout board;
    private final List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_ext_extension_bar, this, true);
        voiceToggle = findViewById(R.id.rc_voice_toggle);
        editText = findViewById(R.id.rc_edit_text);
        audioInputToggle = findViewById(R.id.rc_audio_input_toggle);
        board = findViewById(R.id.rc_ext_board);
        voiceToggle.setOnClickListener(v -> {
            boolean toVoice = audioInputToggle.getVisibility() != VISIBLE;
            audioInputToggle.setVisibility(toVoice ? VISIBLE : GONE);
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            collapseExtension();
        });
        audioInputToggle.setOnTouchListener((v, event) -> {
            if (listener != null) {
                listener.onVoiceInputToggleTouch(v, event);
            }
            return true;
        });
        findViewById(R.id.rc_send_toggle).setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            if (listener != null) {
                listener.onSendToggleClick(v, text);
            }
            editText.setText("");
        });
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> {
            boolean show = !"emoji".equals(board.getTag()) || board.getVisibility() != VISIBLE;
            collapseExtension();
            if (show) {
                showEmoji();
            }
            if (listener != null) {
                listener.onEmoticonToggleClick(v, board);
            }
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            boolean show = !"plugins".equals(board.getTag()) || board.getVisibility() != VISIBLE;
            collapseExtension();
            if (show) {
                showPlugins();
            }
            if (listener != null) {
                listener.onPluginToggleClick(v, board);
            }
        });
    }

    /** Binds the bar to its conversation screen and lets the extension modules attach. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId, IExtensionClickListener listener) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        this.listener = listener;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
        }
        RongMentionManager.getInstance().onAttached(this);
    }

    public void onDestroy() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
        RongMentionManager.getInstance().onDetached(this);
        fragment = null;
        listener = null;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public EditText getInputEditText() {
        return editText;
    }

    public void insertText(String text) {
        editText.setVisibility(VISIBLE);
        audioInputToggle.setVisibility(GONE);
        editText.getText().insert(Math.max(editText.getSelectionStart(), 0), text);
    }

    public void collapseExtension() {
        board.removeAllViews();
        board.setVisibility(GONE);
        board.setTag(null);
    }

    private void showEmoji() {
        board.setTag("emoji");
        board.setVisibility(VISIBLE);
        for (String e : EMOJI) {
            TextView t = new TextView(getContext());
            t.setText(e);
            t.setTextSize(22);
            t.setGravity(Gravity.CENTER);
            t.setOnClickListener(v -> insertText(e));
            board.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showPlugins() {
        board.setTag("plugins");
        board.setVisibility(VISIBLE);
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) {
                plugins.addAll(list);
            }
        }
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (IPluginModule plugin : plugins) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(plugin.obtainDrawable(getContext()));
            item.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(plugin.obtainTitle(getContext()));
            title.setGravity(Gravity.CENTER);
            item.addView(title);
            item.setOnClickListener(v -> plugin.onClick(fragment, this));
            board.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
