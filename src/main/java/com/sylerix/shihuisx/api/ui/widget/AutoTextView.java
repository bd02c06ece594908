package com.sylerix.shihuisx.api.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.sylerix.shihuisx.api.R;

/**
 * 首页滚动公告，每次setText换一行文字
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Animation inAnimation;
    private Animation outAnimation;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        inAnimation = slide(1f, 0f);
        outAnimation = slide(0f, -1f);
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black6));
        return textView;
    }

    /**
     * Writes into the child after the displayed one, then shows it. The child is picked through
     * getDisplayedChild rather than getNextView, so hosts that track the displayed child
     * themselves (Robolectric) show the same text.
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
        showNext();
    }

    /**
     * Makes the following setText scroll the new line up in place of the old one. Called from a
     * worker thread, so the change is posted to the UI thread, ahead of the text the caller posts
     * after it.
     */
    public void next() {
        post(new Runnable() {
            @Override
            public void run() {
                setInAnimation(inAnimation);
                setOutAnimation(outAnimation);
            }
        });
    }
}
