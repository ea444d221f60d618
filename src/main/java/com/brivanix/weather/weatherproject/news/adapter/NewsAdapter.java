/*
 * Feeds a RecyclerView from a list of News items, using two kinds of row chosen by the data.
 * Entries with a null title become ad rows that only inflate a frame. All other entries become
 * news rows that show the title, the source and a Glide-loaded image, and open NewWebActivity with
 * the item's link on tap. The view type from getItemViewType decides which layout
 * onCreateViewHolder inflates and which holder onBindViewHolder receives.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.been.News;
import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.webview.AnalyticsTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference, not copied; getItemCount and every bind read it live, so callers that
     * change it must notify the adapter.
     */
    List<News> news;
    String tag = getClass().getSimpleName();

    public NewsAdapter(Context context, List<News> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;
        // Type 0 is the ad row from getItemViewType, and any other value gets the news layout;
        // inflating with attachToRoot false lets RecyclerView attach the view itself.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.news_adapter_ad_view, viewGroup, false);
            viewHolder = new NewAdViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.news_adapter_view, viewGroup, false);
            viewHolder = new NewsViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        // Ad rows get no data bound here; only their holder is created.
        if (holder instanceof NewAdViewHolder) {
            NewAdViewHolder adViewHolder = (NewAdViewHolder) holder;
        } else {
            ((NewsViewHolder) holder).textTitle.setText(news.get(position).getTitle());
            ((NewsViewHolder) holder).from.setText(news.get(position).getFrom_source());

            // Caches both the original and the transformed image on disk, center-crops to the view
            // and shows the news_deft drawable while the image loads.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.mipmap.news_deft);
            Glide.with(context).load(news.get(position).getUrlImage())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // load失败回调
                            Log.d(tag, "onLoadFailed: ");
                            // Returning false from either callback lets Glide continue its normal
                            // handling, such as setting the image or the placeholder on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // load成功回调
                            return false;
                        }
                    })
                    .into(((NewsViewHolder) holder).img);
            ((NewsViewHolder) holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewWebActivity.class);
                    intent.putExtra("url", news.get(position).getUrlLink());
                    context.startActivity(intent);
                    AnalyticsTracker.getInstance(context).logEvent("点击", "NewsFragmentitem");
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item whose getTitle returns null yields 0 and gets the ad layout; any
        // item with a title yields 1.
        if (news.get(position).getTitle() == null)
            return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        // Counts ad entries too, since they sit in the same list.
        return news.size();
    }

    /**
     * Holder for news rows; ButterKnife.bind fills the four annotated views from itemView, so
     * their ids must exist in news_adapter_view.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        public ImageView img;
        @BindView(R.id.textView_title)
        public TextView textTitle;
        @BindView(R.id.from)
        public TextView from;
        @BindView(R.id.parent)
        public RelativeLayout relativeLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for ad rows; ad_frame must be present in news_adapter_ad_view for ButterKnife.bind to
     * find it.
     */
    public class NewAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_frame)
        public FrameLayout ad_frame;

        public NewAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
