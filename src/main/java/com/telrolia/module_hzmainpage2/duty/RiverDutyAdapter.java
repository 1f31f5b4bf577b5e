/*
 * Binds a list of river duty cards, or one placeholder card when the list is null or empty. Each
 * card shows the river name, open suggestion count, an animated water quality ratio, an inspection
 * key and value, and three patrol counts that count up from zero over one second. Tapping a
 * nonzero count opens the web route with that count's URL. A stat icon shows a shared popup with
 * its tagged text, and the detail link passes the card's URL and river name to the detail
 * listener.
 */
package com.telrolia.module_hzmainpage2.duty;

import com.telrolia.module_hezhangmainpage.R;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;
import app.common2.AppContext;

import com.didi.drouter.router.Request;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;
import com.telrolia.module_hzmainpage2.widget.popup.StatPopupWindow;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RiverDutyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; null and empty both produce the placeholder card.
     */
    public List<RiverInfoBean.DataBean.RiverInfoChildBean> items;
    public OnDutyWaterDetailListener detailListener;
    /**
     * Created on the first stat tap and reused for every later tap.
     */
    public StatPopupWindow statPopup;
    public String inspectStat;
    public String sudoStat;
    /**
     * View type constants; onCreateViewHolder compares against dataType only, so any other type
     * gets the placeholder layout.
     */
    public final int emptyType = 1;
    public final int dataType = 2;

    public RiverDutyAdapter(List<RiverInfoBean.DataBean.RiverInfoChildBean> items) {
        this.items = items;
    }

    public void setData(List<RiverInfoBean.DataBean.RiverInfoChildBean> items, String inspectStat, String sudoStat, OnDutyWaterDetailListener detailListener) {
        this.items = items;
        this.detailListener = detailListener;
        this.inspectStat = inspectStat;
        this.sudoStat = sudoStat;
        // Refreshes every row, because the stat texts and the listener apply to all cards, not
        // only to changed items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports one row when there is no data, so the placeholder still occupies the list. For
        // example, null or an empty list gives 1, and three rivers give 3.
        return items == null || items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type, decided by the list state alone and never by position.
        return items == null || items.size() == 0 ? emptyType : dataType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders carry no data and need no binding.
        if (holder instanceof RiverInfoViewHolder) {
            RiverInfoViewHolder viewHolder = (RiverInfoViewHolder) holder;
            final RiverInfoBean.DataBean.RiverInfoChildBean bean = items.get(position);
            // A lone card stretches to full width with margins and is centred. Otherwise the
            // params captured at holder creation are restored, because a recycled holder may still
            // carry the full-width params from an earlier single-card bind.
            if (items.size() == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = AppContext.getApplication().getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.c);
                layoutParams.topMargin = AppContext.getApplication().getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.c);
                layoutParams.gravity = Gravity.CENTER;
                viewHolder.itemView.setLayoutParams(layoutParams);
            } else if (viewHolder.defaultParams != null) {
                viewHolder.itemView.setLayoutParams(viewHolder.defaultParams);
            }
            viewHolder.riverName.setText(bean.getRiver_name());
            // Appending an empty string turns the number into text, so setText does not treat it
            // as a string resource id.
            viewHolder.suggestionCount.setText(bean.getSuggestion_un_do_num() + "");
            //水质达标统计动画
            viewHolder.waterQuality.animateStats(bean.getWq_standard_num(), bean.getWq_un_standard_num());
            viewHolder.inspectKey.setText(bean.getInspect_key());
            viewHolder.inspectValue.setText(bean.getInspect_value());
            // Both icons carry the shared stat text under R.id.I, and statClickListener reads it
            // back from the tag.
            viewHolder.sudoStatIcon.setTag(R.id.I, sudoStat);
            viewHolder.inspectStatIcon.setTag(R.id.I, inspectStat);
            viewHolder.inspectStatIcon.setOnClickListener(statClickListener);
            viewHolder.sudoStatIcon.setOnClickListener(statClickListener);

            // Each of the three animators counts from 0 to its target over 1000 ms in even steps;
            // for example, a total of 50 shows about 25 halfway through.
            ValueAnimator totalCountAnimator = ValueAnimator.ofInt(0, bean.getPtn_total_num());
            totalCountAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
            totalCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    String totalCount = animation.getAnimatedValue().toString();
                    viewHolder.totalCount.setText(totalCount);
                }
            });
            totalCountAnimator.start();

            ValueAnimator normalCountAnimator = ValueAnimator.ofInt(0, bean.getPtn_normal_num());
            normalCountAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
            normalCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    String normalCount = animation.getAnimatedValue().toString();
                    viewHolder.normalCount.setText(normalCount);
                }
            });
            normalCountAnimator.start();

            ValueAnimator hiddenCountAnimator = ValueAnimator.ofInt(0, bean.getPtn_alert_num());
            hiddenCountAnimator.setDuration(1000).setInterpolator(new LinearInterpolator());
            hiddenCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    String hiddenCount = animation.getAnimatedValue().toString();
                    viewHolder.alertCount.setText(hiddenCount);
                }
            });
            hiddenCountAnimator.start();
            // These listeners capture this bind's bean and are reset on every bind, so a recycled
            // view opens the current river's link. A link opens only when its count is above zero
            // and its URL is not empty.
            viewHolder.alertCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getPtn_alert_num() > 0 && !TextUtils.isEmpty(bean.getPtn_alert_num_url())) {
                        Request request = AppUtils.route("/base/web")
                                .putExtra("title", "河流水文信息")
                                .putExtra("url", bean.getPtn_alert_num_url());
                        request.start();
                    }
                }
            });
            viewHolder.normalCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getPtn_normal_num() > 0 && !TextUtils.isEmpty(bean.getPtn_normal_num_url())) {
                        Request request = AppUtils.route("/base/web")
                                .putExtra("title", "河流水文信息")
                                .putExtra("url", bean.getPtn_normal_num_url());
                        request.start();
                    }
                }
            });
            viewHolder.totalCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getPtn_total_num() > 0 && !TextUtils.isEmpty(bean.getPtn_total_num_url())) {
                        Request request = AppUtils.route("/base/web")
                                .putExtra("title", "河流水文信息")
                                .putExtra("url", bean.getPtn_total_num_url());
                        request.start();
                    }
                }
            });

            // Without a URL the link is hidden and keeps its old tag and listener. With a URL, the
            // position tag lets itemClickListener find the bean.
            if (bean.getUrl() == null || "".equals(bean.getUrl())) {
                viewHolder.detailLink.setVisibility(View.GONE);
            } else {
                viewHolder.detailLink.setVisibility(View.VISIBLE);
                viewHolder.detailLink.setTag(position);
                viewHolder.detailLink.setOnClickListener(itemClickListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (dataType == viewType) {
            View view = layoutInflater.inflate(R.layout.f, parent, false);
            return new RiverInfoViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.p, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class RiverInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView riverName, detailLink, inspectKey, inspectValue, suggestionCount;
        public TextView totalCount, normalCount, alertCount;
        public WaterQualityView waterQuality;
        public ImageView inspectStatIcon, sudoStatIcon;
        /**
         * Layout params assigned when the card was inflated against the parent, kept so multi-card
         * binds can undo the single-card full-width params.
         */
        private ViewGroup.LayoutParams defaultParams;

        public RiverInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultParams = itemView.getLayoutParams();
            riverName = itemView.findViewById(R.id.V);
            detailLink = itemView.findViewById(R.id.g0);
            inspectKey = itemView.findViewById(R.id.N);
            inspectValue = itemView.findViewById(R.id.O);
            suggestionCount = itemView.findViewById(R.id.f0);
            waterQuality = itemView.findViewById(R.id.k0);
            totalCount = itemView.findViewById(R.id.K);
            normalCount = itemView.findViewById(R.id.R);
            alertCount = itemView.findViewById(R.id.h0);
            inspectStatIcon = itemView.findViewById(R.id.l);
            sudoStatIcon = itemView.findViewById(R.id.o);
        }
    }

    public interface OnDutyWaterDetailListener {
        /**
         * 河流详情点击
         *
         * @param url       详情地址
         * @param riverName 河流名称
         */
        void onDetailClick(String url, String riverName);
    }

    /**
     * 显示属性说明信息
     *
     * @param view 点击对象
     * @param stat 值
     */
    public final void showStatPopup(View view, String stat) {
        // One popup instance serves both icons on every card.
        if (statPopup == null) {
            statPopup = new StatPopupWindow(view.getContext());
        }
        // Placed above the tapped icon and centred horizontally on a transparent background; the
        // icon's x offset goes to bindStat along with the text.
        statPopup.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        statPopup.setBackgroundColor(0);
        statPopup.bindStat(stat, view.getX()).showPopupWindow(view);
    }

    /**
     * 属性icon点击
     */
    public final View.OnClickListener statClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the keyed tag under R.id.I, so it does not collide with the plain position tag
            // used by the detail link.
            String stat = (String) view.getTag(R.id.I);
            showStatPopup(view, stat);
        }
    };

    /**
     * 河流详情点击事件
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position tag set in onBindViewHolder indexes items for both the URL and the
            // river name.
            detailListener.onDetailClick(items.get((int) view.getTag()).getUrl(), items.get((int) view.getTag()).getRiver_name());
        }
    };
}
