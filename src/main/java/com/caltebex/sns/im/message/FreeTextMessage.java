/*
 * Defines a text IM message typed TT:FreeTextMsg that carries content plus optional extra, user
 * info, mention info and burn-after-read settings. encode writes these into a JSON object and
 * returns its UTF-8 bytes, replacing [/u<hex>] markers in content with the matching characters
 * through getEmotion on the way out. The byte-array constructor reads the same keys back, each
 * only when present, and the Parcel constructor reads the six values in the exact order
 * writeToParcel writes them. getSearchableWord exposes content for message search. setContent
 * stores text unchanged; only encode's output has markers replaced.
 */
package com.caltebex.sns.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.DestructionTag;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

@DestructionTag(destructionFlag = 0)
@MessageTag(value = "TT:FreeTextMsg", flag = 3)
public class FreeTextMessage extends MessageContent {

    private static final String TAG = "SNS--FreeTextMessage";
    private String content;

    /**
     * 消息的自定义内容。
     */
    protected String extra;

    /**
     * 获取消息的自定义内容。
     *
     * @return 返回消息的自定义内容。
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置消息的自定义内容。
     *
     * @param extra 消息的自定义内容。
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 把 全部属性 的值拼装成 Json 字符串。
     *
     * @return 该消息的 Json 字符串形式
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {

            // Empty or null content is left out of the JSON; otherwise markers are converted
            // before being put.
            if (!TextUtils.isEmpty(getContent())) {
                jsonObj.put("content", getEmotion(getContent()));
                // getEmotion runs a second time here just to build the log line.
                KLog.i(TAG, "接收FreeTextMsg" + getEmotion(getContent()));
            }

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            // getJSONUserInfo and getJsonMentionInfo are inherited from MessageContent; each key
            // is added only when its object is non-null.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

            // The destruct flag and time are always written, even when no content or extra was
            // added.
            jsonObj.put("isBurnAfterRead", this.isDestruct());
            jsonObj.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            RLog.e("FreeTextMessage", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("FreeTextMessage", "UnsupportedEncodingException ", e);
        }
        // Reached only if UTF-8 encoding throws, in which case null is returned.
        return null;
    }

    /**
     * 将 [/u十六进制码点] 形式的标记替换为对应字符
     */
    private String getEmotion(String str) {

        String pinten = "\\[/u([0-9A-Fa-f]+)\\]"; // 023A

        Pattern p=Pattern.compile(pinten);

        Matcher m = p.matcher(str);

        StringBuffer sb = new StringBuffer();

        // Each match is replaced in place while unmatched text is copied by appendReplacement and
        // appendTail, so surrounding text is kept as is.
        while(m.find()){

            String str1 = m.group(1);

            int value=0;

            if(str1!=null)

            {

                try {
                    // Example: [/u41] parses to 65 and becomes "A"; [/uFFFFFFFF] overflows int, so
                    // parseInt throws and value becomes -1.
                    value = Integer.parseInt(str1, 16);
                } catch (NumberFormatException e) {
                    value = -1;
                }

            }

            // Values that are not valid code points, such as -1 or 0x110000, keep the original
            // marker text. quoteReplacement is needed because a decoded character such as [/u24],
            // which is '$', would otherwise be read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(Character.isValidCodePoint(value) ? String.valueOf(Character.toChars(value)) : m.group(0)));

        }

        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * 构造函数
     */
    protected FreeTextMessage() {
    }

    /**
     * 构造函数
     *
     * @param content 消息内容
     */
    public static FreeTextMessage obtain(String content) {
        FreeTextMessage model = new FreeTextMessage();
        model.setContent(content);

        return model;
    }

    /**
     * 将 Byte 数组解析成 FreeTextMessage 消息。
     *
     * @param data 需要解析的 Byte 数组。
     */
    public FreeTextMessage(byte[] data) {
        // Null data leaves all fields at their defaults.
        if (data == null) {
            RLog.e("FreeTextMessage", "data is null ");
            return;
        }
        String jsonStr = null;

        try {
            // Oversized payloads are only logged; decoding still goes ahead.
            if (data.length >= 40960) {
                RLog.e("FreeTextMessage", "FreeTextMessage length is larger than 40KB, length :" + data.length);
            }

            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("FreeTextMessage", "UnsupportedEncodingException ", e);
        }

        if (jsonStr == null) {
            RLog.e("FreeTextMessage", "jsonStr is null ");
        } else {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // Each key is optional, so a missing key leaves the matching field as it was.
                if (jsonObj.has("content")) {
                    setContent(jsonObj.optString("content"));
                }

                if (jsonObj.has("extra")) {
                    setExtra(jsonObj.optString("extra"));
                }


                // getJSONObject throws if user or mentionedInfo is not an object; the catch then
                // skips every key after it, including the burn settings.
                if (jsonObj.has("user")) {
                    setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
                }

                if (jsonObj.has("mentionedInfo")) {
                    setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
                }


                if (jsonObj.has("isBurnAfterRead")) {
                    setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
                }

                if (jsonObj.has("burnDuration")) {
                    setDestructTime(jsonObj.getLong("burnDuration"));
                }


            } catch (JSONException e) {
                RLog.e("FreeTextMessage", "JSONException " + e.getMessage());

            }

        }

    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 将类中的属性值写入到 Parcel 中，供 Parcelable.Creator 使用 <br>
     * <strong>注意：</strong> 顺序需要和解析的顺序一致。
     *
     * @param dest
     *         Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order (extra, content, user info, mention info, destruct flag as 1 or 0, destruct
        // time) must match the Parcel constructor exactly, or fields are read into the wrong
        // slots.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());

        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());

    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。<br>
     * <strong>注意：</strong> 注意此处的顺序需要和 writeToParcel() 里写入的顺序一致。
     *
     * @param in
     *         实现了Parcelable接口的类的实例
     */
    public FreeTextMessage(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));

        // The flag travels as an int, so only 1 restores true.
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));

    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FreeTextMessage{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public FreeTextMessage(String content) {
        setContent(content);
    }

    public String getContent() {
        return content;
    }

    @Override
    public List<String> getSearchableWord() {
        // The list always holds one element, which is null when content was never set.
        List<String> wordList = new ArrayList<>();
        wordList.add(content);
        return wordList;
    }

    public static final Parcelable.Creator<FreeTextMessage> CREATOR = new Parcelable.Creator<FreeTextMessage>() {
        @Override
        public FreeTextMessage createFromParcel(Parcel source) {
            return new FreeTextMessage(source);
        }

        @Override
        public FreeTextMessage[] newArray(int size) {
            return new FreeTextMessage[size];
        }
    };

}
