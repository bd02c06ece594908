/*
 * Imitates the flow layout without reading any attributes of its own, so every line is packed from
 * the left and nothing sets maxLines except a subclass writing the protected field.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the flow layout library: lays its children out left to right and starts a new line
 * when the next child does not fit. With maxLines above 0 only that many lines are shown; the
 * children after them get no room and overFlow records that they exist.
 */
public class FlowLayout extends ViewGroup {
    protected int maxLines;
    protected boolean overFlow;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        lefts = new int[count];
        tops = new int[count];
        overFlow = false;
        int lines = 1, lineWidth = 0, lineHeight = 0, top = 0, width = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            lefts[i] = -1;
            if (child.getVisibility() == GONE || overFlow) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                if (maxLines > 0 && lines == maxLines) {
                    overFlow = true;
                    continue;
                }
                lines++;
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lefts[i] = lineWidth + lp.leftMargin;
            tops[i] = top + lp.topMargin;
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, lineWidth);
        }
        int height = top + lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
            View child = getChildAt(i);
            if (lefts[i] < 0) {
                child.layout(0, 0, 0, 0);
            } else {
                int left = getPaddingLeft() + lefts[i];
                int top = getPaddingTop() + tops[i];
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /** The tags are inflated against this layout, so they get margins. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
