/*
 * Binds a list of banner entries to a RecyclerView, inflating one image item per entry and loading
 * each entry's picture URL into that item's image with Glide.
 */
package banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;

import java.util.List;

public class BannerAdapter extends BaseRecyclerAdapter<BannerAdapter.BannerViewHolder> {

    /**
     * The constructor stores the caller's list as given, so later changes to it show only after
     * the adapter is notified.
     */
    public List<BannerBean.DataBean> banners;

    public BannerAdapter(List<BannerBean.DataBean> banners) {
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the adapter can be built before any data arrives.
        return (banners == null ? 0 : banners.size());
    }

    @Override
    public void onBindViewHolder(BannerAdapter.BannerViewHolder helper, int position) {
        // Runs for each position the RecyclerView displays, loading that entry's picture into the
        // holder's image.
        Glide.with(helper.itemView).load(banners.get(position).getPicture_url()).into(helper.imageView);
    }

    @Override
    public BannerAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner);
        }
    }
}
