package com.telrolia.module_hzmainpage2.carousel;

import S1.g_2;

import U1.j_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b2.G_2;
import b2.k_2;

import app.common2.AppContext;

import banner.BannerAdapter;

import com.telrolia.ecloudbase.R$dimen;
import com.telrolia.module_hezhangmainpage.R$drawable;
import com.telrolia.module_hezhangmainpage.R$id;
import com.telrolia.module_hezhangmainpage.R$layout;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner items built from NewsBean entries; the list is kept by reference, not copied.
 */
public class CarouselAdapter extends BannerAdapter<CarouselAdapter.ViewHolder> {

    public final List<NewsBean.DataBean> data;
    public CarouselAdapter.OnBannerItemClickListener listener;

    public CarouselAdapter(List<NewsBean.DataBean> data) {
        // A null list becomes an empty list, so data is non-null from here on and the banner shows
        // zero items.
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
        h4.a_2.b(holder.itemView)
                .s(data.get(position).getPicture_path())
                .a0(R$drawable.g)
                .j(R$drawable.f)
                .h(j_2.d)
                .k0(new g_2<>(new k_2()
                        , new G_2(AppContext.getApplication().getResources().getDimensionPixelSize(R$dimen.f))))
                .C0(holder.picture);
        holder.title.setText(data.get(position).getNews_title());
        // clickListener reads this position back to pick the item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public CarouselAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarouselAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R$layout.e, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R$id.j);
            title = itemView.findViewById(R$id.c0);
        }
    }

    /**
     * Assumes a listener has been set. The tag must be the Integer set in onBindBannerViewHolder.
     * Route, redirect URL and class name are passed on as they are.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
