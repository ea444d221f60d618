/*
 * Shows news articles in a RecyclerView where index 2 is reserved as an ad slot and every other
 * index is an article row. setNewsList refills the shared item list and inserts a placeholder at
 * index 2. getItemViewType maps that index to the ad type, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder. Binding an article row sets its title and
 * time, starts a loading animation, fetches the picture with Glide, and wires a click that opens
 * NewWebActivity. Which extras that click sends depends on the normalMode and screenViewMode flags
 * set from outside.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.been.GoogleNewsBean;
import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;

import app.webview.AnalyticsTracker;
import app.webview.BaseRecyclerAdapter;
import app.webview.FloatScreenLock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class NewsGoogleAdapter extends BaseRecyclerAdapter<GoogleNewsBean.ArticlesBean> {

    private boolean adEnabled = false;
    /**
     * The two view type codes only need to differ from each other; getItemViewType returns
     * adViewType for index 2 and newsViewType for every other index.
     */
    private int newsViewType = 11;
    private int adViewType = 22;
    /**
     * Checked on click only after normalMode, so screen-view behaviour applies only while
     * normalMode is false.
     */
    boolean screenViewMode = false;
    boolean normalMode = false;
    OnNewsClickListener newsClickListener;


    public NewsGoogleAdapter(Context context, List<GoogleNewsBean.ArticlesBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two known codes falls back to a news row.
        if (viewType == newsViewType) {
            return new NewsViewHolder(inflater.inflate(R.layout.item_news_layout, parent, false));
        } else if (viewType == adViewType) {
            return new AdViewHolder(inflater.inflate(R.layout.item_ad_layout, parent, false));
        }
        return new NewsViewHolder(inflater.inflate(R.layout.item_news_layout, parent, false));
    }

    public void setNewsList(List<GoogleNewsBean.ArticlesBean> newsList) {
        // A null list is ignored and the current items stay shown.
        if (newsList != null) {
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<>();
            }

            // Example: five articles give six items, with the placeholder at index 2 and the third
            // article moved to index 3; two or fewer articles get no placeholder.
            items.addAll(newsList);
            // empty placeholder item that occupies the ad slot
            if (items.size() > 2) {
                GoogleNewsBean.ArticlesBean ad = new GoogleNewsBean.ArticlesBean();
                items.add(2, ad);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * adEnabled is only read in onBindViewHolder; only position 2 is redrawn, and only when the
     * list is long enough to hold the slot.
     */
    public void enableAd() {
        this.adEnabled = true;
        if (items != null && items.size() > 2) {
            notifyItemChanged(2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            final GoogleNewsBean.ArticlesBean article = items.get(position);
            final NewsViewHolder newsHolder = (NewsViewHolder) holder;
            newsHolder.mTvTitle.setText(article.getTitle());
            // Example: a publishedAt of the form yyyy-MM-ddTHH:mm:ssZ is shown as yyyy-MM-dd
            // HH:mm:ss; replace swaps every T and drops every Z, not just the first.
            String time = article.getPublishedAt();
            if(time != null){
                if(time.contains("T")){
                    time = time.replace("T"," ");
                }
                if(time.contains("Z")){
                    time = time.replace("Z","");
                }
            }
            newsHolder.mTvTime.setText(time);
            // The flags are read when the row is tapped, not when it is bound, so a mode change
            // also applies to rows already on screen.
            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with normalMode true the extra fromW is "normal", so
                    // NewWebActivity's back button simply returns; with both flags false the last
                    // branch sends from "screenview", so back there opens MainAppActivity instead.
                    if(normalMode){
                        Intent intent = new Intent(context, NewWebActivity.class);
                        intent.putExtra("url",article.getUrl());
                        intent.putExtra("fromW","normal");
                        context.startActivity(intent);
                        if(newsClickListener != null){
                            newsClickListener.onNewsClick();
                        }
                        AnalyticsTracker.getInstance(context).logEvent("点击",
                                "NewsFragmentitem");
                    }else if(screenViewMode){
                        // The new-task flag lets startActivity succeed even when context is not an
                        // Activity; this branch also hides the floating lock screen and does not
                        // call the click listener.
                        Intent intent = new Intent(context, NewWebActivity.class);
                        intent.putExtra("url",article.getUrl());
                        intent.putExtra("from","screenview");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        FloatScreenLock.hide(context);
                        AnalyticsTracker.getInstance(context).logEvent("点击",
                                "NewsFragmentitem_View");
                    }else if(!screenViewMode){
                        // Reached whenever both flags are false; it sends the same from extra as
                        // the screen-view branch but without the new-task flag, and it notifies
                        // the listener.
                        Intent intent = new Intent(context, NewWebActivity.class);
                        intent.putExtra("url",article.getUrl());
                        intent.putExtra("from","screenview");
                        context.startActivity(intent);
                        if(newsClickListener != null){
                            newsClickListener.onNewsClick();
                        }
                        AnalyticsTracker.getInstance(context).logEvent("点击",
                                "NewsFragmentitem");
                    }
                }
            });

            // Both caches are skipped, so each bind fetches the picture over the network again.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

            newsHolder.mIvLoading.setImageResource(R.drawable.new_loading);
            newsHolder.mIvLoading.setVisibility(View.VISIBLE);
            // The cast requires new_loading to be an animation drawable; any other drawable type
            // throws ClassCastException here.
            final AnimationDrawable animationDrawable = (AnimationDrawable) newsHolder.mIvLoading.getDrawable();
            animationDrawable.start();
            // The bitmap is requested at a fixed 100x80 target size. A missing image URL shows the
            // error image without any request. The request of this holder's last bind is cleared
            // first, so a late picture cannot land in the rebound row.
            Glide.with(context).clear(newsHolder.imageTarget);
            if(article.getUrlToImage() != null){
                newsHolder.imageTarget = Glide.with(context)
                        .asBitmap()
                        .load(article.getUrlToImage())
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(100, 80) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // On success the picture is set before the animation is stopped
                                // and the spinner hidden; Glide runs both callbacks on the main
                                // thread.
                                newsHolder.mIvPic.setImageBitmap(bitmap);
                                animationDrawable.stop();
                                newsHolder.mIvLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                animationDrawable.stop();
                                // The error image replaces whatever picture this reused holder
                                // showed before.
                                newsHolder.mIvPic.setImageResource(R.mipmap.news_error);
                                newsHolder.mIvLoading.setVisibility(View.GONE);
                            }
                        });
            }else{
                animationDrawable.stop();
                newsHolder.mIvLoading.setVisibility(View.GONE);
                newsHolder.mIvPic.setImageResource(R.mipmap.news_error);
            }

        }else if(holder instanceof AdViewHolder){
            if(adEnabled){
            }
        }
    }



    @Override
    public int getItemCount() {
        // A null item list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Index 2 is the ad slot whatever item sits there; setNewsList keeps it aligned by
        // inserting the placeholder, while a list given only to the constructor has no
        // placeholder, so its third article is drawn as an ad row.
        if (position == 2) {
            return adViewType;
        }
        return newsViewType;
    }



    public void setScreenViewMode(boolean enabled){
        screenViewMode = enabled;
    }

    public void setNewsClickListener(OnNewsClickListener listener){
        this.newsClickListener = listener;
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
    }

    /**
     * Called after an article opens in the normal and default click branches, but not in the
     * screen-view branch.
     */
    public interface OnNewsClickListener {
        void onNewsClick();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pic)
        public ImageView mIvPic;
        @BindView(R.id.iv_loading)
        public ImageView mIvLoading;
        @BindView(R.id.tv_title)
        public TextView mTvTitle;

        @BindView(R.id.tv_detail)
        public TextView mTvDetail;

        @BindView(R.id.tv_time)
        public TextView mTvTime;

        /**
         * Null until this holder's first picture request; after that it holds the target of the
         * latest request so the request can be cleared on rebind.
         */
        SimpleTarget<Bitmap> imageTarget;

        public NewsViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means every field above is set before onBindViewHolder
            // can use it.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_item)
        public FrameLayout ad;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
