/*
 * Feeds a banner with news items: each page loads the item's picture through Glide, center-cropped
 * with rounded corners, and shows the item's title. Binding stores the page position as the item
 * view's tag, and one shared click listener reads it back to pass that item's route, redirect URL
 * and class name to the listener set through setListener. A null list is replaced by an empty one,
 * so the banner then has zero pages.
 */
package com.telrolia.module_hzmainpage2.carousel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.common2.AppContext;

import com.telrolia.widget.banner.BannerAdapter;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends BannerAdapter<CarouselAdapter.ViewHolder> {

    /**
     * Never null after construction; a non-null list passed in is kept as given.
     */
    public final List<NewsBean.DataBean> data;
    public CarouselAdapter.OnBannerItemClickListener listener;

    public CarouselAdapter(List<NewsBean.DataBean> data) {
        this.data = null == data ? new ArrayList<>() : data;
    }

    @Override
    public int getBannerItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindBannerViewHolder(ViewHolder holder, int position) {
        // The placeholder shows while loading and the error drawable on failure, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image. CenterCrop runs
        // before RoundedCorners, so the corners are cut on the already cropped bitmap.
        Glide.with(holder.itemView)
                .load(data.get(position).getPicture_path())
                .placeholder(R.drawable.g)
                .error(R.drawable.f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new MultiTransformation<>(new CenterCrop()
                        , new RoundedCorners(AppContext.getApplication().getResources().getDimensionPixelSize(com.telrolia.ecloudbase.R.dimen.f))))
                .into(holder.picture);
        holder.title.setText(data.get(position).getNews_title());
        // The tag carries the position for clickListener and is rewritten on every bind, because
        // recycled views move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public CarouselAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarouselAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.j);
            title = itemView.findViewById(R.id.c0);
        }
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set at bind time, and listener is read at click
            // time, so the listener most recently passed to setListener is the one notified.
            int index = (Integer) view.getTag();
            listener.onItemClick(data.get(index).getRoute(), data.get(index).getRedirect_url(), data.get(index).getClass_name());
        }
    };

    public interface OnBannerItemClickListener {
        /**
         * 跳转url
         *
         * @param route       原生跳转路由
         * @param url         跳转url
         * @param className   原生跳转类名
         */
        void onItemClick(String route, String url, String className);
    }
}
