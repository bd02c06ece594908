/*
 * Imitates the banner with one plain ViewPager: the timer wraps from the last page back to the
 * first, but a swipe past either end stops there, and no page indicator is drawn.
 */
package com.donkingliang.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library: a ViewPager whose pages the given ViewCreator makes and fills,
 * one per data item. startTurning moves to the next page (back to the first after the last) every
 * interval until stopTurning; a tap on a page calls the OnPageClickListener with its position and data.
 */
public class CustomBanner<T> extends FrameLayout {

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T t);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T t);
    }

    private final ViewPager pager;
    private List<T> datas = new ArrayList<>();
    private OnPageClickListener<T> onPageClickListener;
    private long interval;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
            }
            postDelayed(this, interval);
        }
    };

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(final ViewCreator<T> creator, List<T> data) {
        datas = new ArrayList<>(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = creator.createView(getContext(), position);
                creator.updateUI(getContext(), view, position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPageClickListener != null) {
                            onPageClickListener.onPageClick(position, datas.get(position));
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener<T> listener) {
        onPageClickListener = listener;
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    public void startTurning(long interval) {
        stopTurning();
        this.interval = interval;
        postDelayed(turning, interval);
    }

    public void stopTurning() {
        removeCallbacks(turning);
    }
}
