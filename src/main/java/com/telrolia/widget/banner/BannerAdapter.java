package com.telrolia.widget.banner;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a RecBanner: with more than one real item the list is endless (positions wrap round
 * the real items), so the banner can scroll on in either direction.
 */
public abstract class BannerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The number of real banner items. */
    public abstract int getBannerItemCount();

    /** Binds real item position (0 .. getBannerItemCount() - 1). */
    public abstract void onBindBannerViewHolder(VH holder, int position);

    public int getRealItemCount() {
        return getBannerItemCount();
    }

    @Override
    public int getItemCount() {
        int real = getBannerItemCount();
        return real > 1 ? Integer.MAX_VALUE : real;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindBannerViewHolder(holder, position % getBannerItemCount());
    }
}
