/*
 * Builds SpannableStrings that mix text colors with MyImageSpan images. setLeftImage and
 * setGiftMsg prefix two spaces when vipType is "1" and put the vip tag over the first one;
 * setMidImage puts it over index 2 of the given text. Color and click ranges are computed from
 * prefix lengths of the final string, so they shift with each optional placeholder. Drawables get
 * bounds before they are wrapped, because MyImageSpan sizes and positions itself from them.
 * loadImageFromNetwork separately fetches a drawable from a URL.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.pelbelia.common.R;

import java.io.IOException;
import java.net.URL;

public class TextViewHelper {

    /**
     * @describe 设置左图片右文字
     */
    public static SpannableString setLeftImage(Context mCtx, String vipType, String text, int position) {
        // When vipType is "1", two spaces are prefixed. The first becomes the vip tag image and the
        // second is a gap.
        String cid = "";
        Drawable dr = null;
        if ("1".equals(vipType)) {
            cid = "  ";
        } else {
            cid = "";
        }
        SpannableString span = new SpannableString(cid + text);
        if ("1".equals(vipType)) {
            dr = mCtx.getResources().getDrawable(R.drawable.ic_vip_tag_svg);
            // MyImageSpan reads these bounds for its width and height.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        }
        if (dr != null) {
            MyImageSpan vipTagSpan = new MyImageSpan(dr);
            span.setSpan(vipTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int leftTextColor = ContextCompat.getColor(mCtx, R.color.live_vip1);
        int normalTextColor = ContextCompat.getColor(mCtx, R.color.white);

        // position counts characters of text only, so it is offset by the prefix. Example: "Tom:
        // hi", position 4, vip gives "  Tom: hi": 0 to 6 in live_vip1, 6 to 9 white. position must
        // lie in 0..text.length, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(leftTextColor), 0, cid.length() + position, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(normalTextColor), cid.length() + position, text.length() + cid.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * @describe 设置左文字右图片
     */
    public static SpannableString setMidImage(Context mCtx, String vipType, String text, int position) {
        SpannableString span = new SpannableString(text);
        Drawable dr = null;
        if ("1".equals(vipType)) {
            dr = mCtx.getResources().getDrawable(R.drawable.ic_vip_tag_svg);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        }
        if (dr != null) {
            MyImageSpan vipTagSpan = new MyImageSpan(dr);
            // The tag replaces the character at index 2, so text needs at least three characters
            // and a placeholder there when vipType is "1".
            span.setSpan(vipTagSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int vipTextColor=ContextCompat.getColor(mCtx,R.color.live_vip1);
        int normalTextColor = ContextCompat.getColor(mCtx, R.color.white);
        // The first two characters are always white, and 2 to position uses the vip color whether
        // or not the tag is shown.
        span.setSpan(new ForegroundColorSpan(normalTextColor), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // position must be at least 2 and at most text.length, or setSpan throws
        // IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(vipTextColor), 2, position, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(normalTextColor), position, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * @describe 设置礼物消息
     */
    public static SpannableString setGiftMsg(Context mCtx, String vipType, String showGiftIcon, Drawable giftIcon, ClickableSpan nicknameSpan, ClickableSpan toNameSpan, String toAnchor, String nickname, String sendTxt, String toName, String number) {
        String cid1 = "";
        Drawable dr1 = null;
        if ("1".equals(vipType)) {
            cid1 = "  ";
        } else {
            cid1 = "";
        }
        String cid2 = "";
        Drawable dr2 = null;
        // Example: both flags "1", nickname "Ann", sendTxt " sent ", toName "Bo", number "x3"
        // gives a 17-character string. The tag is 0 to 1, the names 0 to 5 and 11 to 13, and the
        // gift icon 13 to 14.
        if ("1".equals(showGiftIcon)) {
            cid2 = "  ";
        } else {
            cid2 = "";
        }
        // Layout is [tag gap] nickname sendTxt toName [icon gap] number. Every offset below is a
        // prefix length of this string.
        String text = cid1 + nickname + sendTxt + toName + cid2 + number;
        SpannableString span = new SpannableString(text);
        if ("1".equals(vipType)) {
            dr1 = mCtx.getResources().getDrawable(R.drawable.ic_vip_tag_svg);
            dr1.setBounds(0, 0, dr1.getIntrinsicWidth(), dr1.getIntrinsicHeight());
        }
        // dr2 only supplies size and acts as a flag; the image shown is giftIcon, which must be
        // non-null when showGiftIcon is "1". Otherwise giftIcon is not shown.
        if ("1".equals(showGiftIcon)) {
            dr2 = mCtx.getResources().getDrawable(R.drawable.ic_vip_tag_svg);
            // the gift icon is sized from the vip tag, slightly enlarged
            giftIcon.setBounds(0, 0, dr2.getIntrinsicWidth() + 10, dr2.getIntrinsicHeight() + 10);
        }
        if (dr1 != null) {
            MyImageSpan vipTagSpan = new MyImageSpan(dr1);
            span.setSpan(vipTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (dr2 != null) {

            MyImageSpan giftIconSpan = new MyImageSpan(giftIcon);
            // The icon covers the first character of cid2, directly after toName.
            span.setSpan(giftIconSpan, (cid1 + nickname + sendTxt + toName).length(), (cid1 + nickname + sendTxt + toName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int leftTextColor = ContextCompat.getColor(mCtx, R.color.live_vip1);
        int normalTextColor = ContextCompat.getColor(mCtx, R.color.white);
        int vipLeftTextColor = ContextCompat.getColor(mCtx, R.color.live_vip2);
        int vipRightTextColor = ContextCompat.getColor(mCtx, R.color.live_vip3);

        int giftNumberTextColor = ContextCompat.getColor(mCtx, R.color.yellow_gift_txt);

        // (nickname + cid1) has the same length as cid1 + nickname, so nicknameSpan covers the tag and
        // nickname. toNameSpan covers toName only.
        span.setSpan(nicknameSpan, 0, (nickname + cid1).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(toNameSpan, (cid1 + nickname + sendTxt).length(), (cid1 + nickname + sendTxt + toName).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        span.setSpan(new ForegroundColorSpan(leftTextColor), 0, (nickname + cid1).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // sendTxt stays white, between the nickname range and the receiver range.
        span.setSpan(new ForegroundColorSpan(normalTextColor), (nickname + cid1).length(), (cid1 + nickname + sendTxt).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // toAnchor must be non-null.
        span.setSpan(new ForegroundColorSpan(toAnchor.equals("1") ? vipLeftTextColor : vipRightTextColor), (cid1 + nickname + sendTxt).length(), (cid1 + nickname + sendTxt + toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The gift color starts at the icon placeholder, so it covers the gap and number; in the
        // example above, 13 to 17.
        span.setSpan(new ForegroundColorSpan(giftNumberTextColor), (cid1 + nickname + sendTxt + toName).length(), (cid1 + nickname + sendTxt + toName + cid2 + number).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Blocks on network I/O, so it must run off the main thread. On IOException it logs the
     * message and returns null; createFromStream can also return null. The name string is passed
     * only as the drawable's source name.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "localgiftimg.jpg");
        }
        catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");

        }

        return drawable;
    }


}
