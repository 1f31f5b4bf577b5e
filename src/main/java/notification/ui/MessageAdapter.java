/*
 * Feeds a RecyclerView with a mixed list of Message2 messages and DateItem entries, preceded by a
 * zero-height header row at adapter position 0. getItemCount and getItemViewType shift every list
 * index by one for that header. onBindViewHolder uses the same offset to fetch the item and
 * dispatch to bindReadItem, bindSwipeItem or bindDateItem. Messages whose senderId equals
 * currentUser get the read-status row, other messages get the status-tag row, and anything else is
 * bound as a date row. Row clicks and delete taps go to the shared ItemActionListener, and rows
 * appear only after setItems supplies a list.
 */
package notification.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;
import app.common2.TimeFormatter;

import com.telrolia.ecloudbase.widget.swip.SwipeLayout;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.widget.textview.RadiusTextView;

import androidx.core.content.ContextCompat;

import noticemodel.DateItem;
import noticemodel.Message2;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the empty header type has no bind branch.
     */
    private static final int ITEM_TYPE_READ_STATUS = 0;
    private static final int ITEM_TYPE_SWIPE_ITEM = 1;
    private static final int ITEM_TYPE_EMPTY = 2;
    private static final int ITEM_TYPE_DATE = 3;

    /**
     * Raw list of Message2 and DateItem objects; any element that is not a Message2 is cast to
     * DateItem when bound. It stays null until setItems, which keeps the caller's list itself, so
     * removeItem also removes from that list.
     */
    public List items;
    /**
     * Picks between two layout variants for each message view type in onCreateViewHolder; binding
     * does not read it.
     */
    public boolean swipeEnabled;
    /**
     * When false, bindReadItem hides the read-count text.
     */
    public boolean showStatus;
    public String currentUser;

    public interface ItemActionListener {
        void onItemClick(Message2 message, View targetView);
        void onSwipeItemClick(Message2 message, View targetView);
        void onDeleteClick(Message2 message);
        void onDateClick(DateItem dateItem);
    }

    /**
     * Single receiver for all row callbacks; every click handler checks it for null at click time,
     * so it can be set or cleared after rows are bound.
     */
    public ItemActionListener listener;

    public MessageAdapter(String currentUser, boolean swipeEnabled, boolean showStatus) {
        this.swipeEnabled = swipeEnabled;
        this.showStatus = showStatus;
        // Null becomes an empty string so getItemViewType can call currentUser.equals on any
        // message, including one whose senderId is null.
        this.currentUser = currentUser == null ? "" : currentUser;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the header; a list of 3 items yields 4 rows,
        // with positions 1 to 3 mapping to list indexes 0 to 2.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is an empty header row
        if (position == 0) {
            return ITEM_TYPE_EMPTY;
        }
        // Shift past the header: position 2 reads items.get(1).
        Object item = items.get(position - 1);
        if (item instanceof Message2) {
            Message2 msg = (Message2) item;
            // Messages whose senderId equals currentUser get the read-status row; all others,
            // including those with a null senderId, get the status-tag row.
            if (currentUser.equals(msg.senderId)) {
                return ITEM_TYPE_READ_STATUS;
            } else {
                return ITEM_TYPE_SWIPE_ITEM;
            }
        } else {
            // Every non-Message2 element is treated as a date row, and bindDateItem casts it to
            // DateItem.
            return ITEM_TYPE_DATE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch repeats the header offset; the header type falls through with nothing to
        // bind.
        if (getItemViewType(position) == ITEM_TYPE_READ_STATUS) {
            ReadStatusViewHolder readStatusViewHolder = (ReadStatusViewHolder) holder;
            Message2 message = (Message2) items.get(position - 1);
            bindReadItem(readStatusViewHolder, message, holder.getAdapterPosition());
        } else if (getItemViewType(position) == ITEM_TYPE_SWIPE_ITEM) {
            SwipeItemViewHolder swipeItemViewHolder = (SwipeItemViewHolder) holder;
            Message2 message = (Message2) items.get(position - 1);
            bindSwipeItem(swipeItemViewHolder, message, holder.getAdapterPosition());
        } else if (getItemViewType(position) == ITEM_TYPE_DATE) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            DateItem dateItem = (DateItem) items.get(position - 1);
            bindDateItem(dateViewHolder, dateItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // The header is a plain full-width View with height 0, so it occupies position 0
            // without being visible.
            View view = new View(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            view.setLayoutParams(params);
            return new EmptyViewHolder(view);
        } else if (viewType == ITEM_TYPE_READ_STATUS) {
            // Both layouts are read by the same holder by view id; the bind code null-checks only
            // actionText and contentLayout, so every other id must exist in both layouts.
            if (swipeEnabled) {
                return new ReadStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infor_status_v2, parent, false));
            } else {
                return new ReadStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infor_status, parent, false));
            }
        } else if (viewType == ITEM_TYPE_SWIPE_ITEM) {
            if (swipeEnabled) {
                return new SwipeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infor_v2, parent, false));
            } else {
                return new SwipeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infor_swip, parent, false));
            }
        } else {
            // Any other view type, which from getItemViewType can only be the date type, inflates
            // the date row.
            return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false));
        }

    }

    /**
     * Caches the views of a read-status row; statusText carries the read-count summary.
     */
    public class ReadStatusViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView actionText;
        public CircleNameTextView avatarView;
        public TextView nameText;
        public TextView timeText;
        public TextView titleText;
        public TextView statusText;

        public ReadStatusViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_infor);
            actionText = itemView.findViewById(R.id.tv_delete);
            avatarView = itemView.findViewById(R.id.iv_title_logo);
            nameText = itemView.findViewById(R.id.tv_sender_name);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Like ReadStatusViewHolder, but with a RadiusTextView status tag whose text and colors come
     * from the message flags.
     */
    public class SwipeItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView actionText;
        public CircleNameTextView avatarView;
        public TextView nameText;
        public TextView timeText;
        public TextView titleText;
        public RadiusTextView statusTag;

        public SwipeItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_infor);
            actionText = itemView.findViewById(R.id.tv_delete);
            avatarView = itemView.findViewById(R.id.iv_title_logo);
            nameText = itemView.findViewById(R.id.tv_sender_name);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            statusTag = itemView.findViewById(R.id.rtv_status_tag);
        }
    }

    /**
     * Holds the zero-height header view, which is never bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * container is hidden for DateItems marked hidden, while the row itself stays in the list.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View container;
        public TextView titleText;
        public TextView timeText;

        public DateViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            container = itemView.findViewById(R.id.ll_date);
            titleText = itemView.findViewById(R.id.tv_date_title);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Fills a status-tag row from the message and replaces any click handlers left by an earlier
     * binding of this recycled holder, so each handler captures the current message.
     */
    public final void bindSwipeItem(SwipeItemViewHolder holder, Message2 message, int position) {
        holder.avatarView.setOriText(message.senderName);
        // senderSex 2 selects the first literal label; any other value, including 0, selects the
        // second.
        holder.avatarView.setSexText(message.senderSex == 2 ? "女" : "男");
        holder.nameText.setText(message.senderName);
        holder.timeText.setText(TimeFormatter.formatShortTime(message.createdTime));
        holder.titleText.setText(message.title);
        if (holder.actionText != null) {
            // The action label depends on whether the sender is currentUser; the null check avoids
            // calling equals on a null senderId.
            if (message.senderId != null && message.senderId.equals(currentUser)) {
                holder.actionText.setText("撤回");
            } else {
                holder.actionText.setText("删除");
            }
        }
        // Four outcomes come from two flags: with needReceipt set, confirmed picks the accepted
        // string over the rejected one; without it, read picks the notarized string over the
        // unprocessed one, and read is ignored when needReceipt is set.
        String statusText;
        if (message.needReceipt) {
            if (message.confirmed) {
                statusText = holder.itemView.getResources().getString(R.string.status_processed_accepted);
            } else {
                statusText = holder.itemView.getResources().getString(R.string.status_processed_rejected);
            }
        } else {
            if (!message.read) {
                statusText = holder.itemView.getResources().getString(R.string.status_unprocessed);
            } else {
                statusText = holder.itemView.getResources().getString(R.string.status_notarized);
            }
        }
        holder.statusTag.setText(statusText);
        // Colors follow the same branches: accepted and unprocessed are orange on light orange,
        // rejected is blue on light blue, and notarized is blue on the main light color.
        if (message.needReceipt) {
            if (message.confirmed) {
                holder.statusTag.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_orange));
                holder.statusTag.setBgColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_light_orange));
            } else {
                holder.statusTag.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_blue));
                holder.statusTag.setBgColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_light_blue));
            }
        } else {
            if (!message.read) {
                holder.statusTag.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_orange));
                holder.statusTag.setBgColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_light_orange));
            } else {
                holder.statusTag.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_blue));
                holder.statusTag.setBgColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_light_main));
            }
        }
        // Clicks go to contentLayout when the layout has one, otherwise to the whole row; either
        // way the title view is passed as the target view.
        if (holder.contentLayout != null) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSwipeItemClick(message, holder.titleText);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSwipeItemClick(message, holder.titleText);
                    }
                }
            });
        }
        if (holder.actionText != null) {
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a SwipeLayout row calls closeMenu() before the delete callback. Other layouts
                    // go straight to the listener.
                    if (holder.itemView instanceof SwipeLayout) {
                        ((SwipeLayout) holder.itemView).closeMenu();
                    }
                    if (listener != null) {
                        listener.onDeleteClick(message);
                    }
                }
            });
        }
    }

    /**
     * Fills a read-status row. Its name, time, title and action-label steps match bindSwipeItem,
     * but the status line shows counts and clicks report onItemClick instead of onSwipeItemClick.
     */
    public final void bindReadItem(MessageAdapter.ReadStatusViewHolder holder, Message2 message, int position) {
        holder.avatarView.setOriText(message.senderName);
        holder.avatarView.setSexText(message.senderSex == 2 ? "女" : "男");
        holder.nameText.setText(message.senderName);
        holder.timeText.setText(TimeFormatter.formatShortTime(message.createdTime));
        holder.titleText.setText(message.title);
        if (holder.actionText != null) {
            if (message.senderId != null && message.senderId.equals(currentUser)) {
                holder.actionText.setText("撤回");
            } else {
                holder.actionText.setText("删除");
            }
        }
        // Visibility is set in both branches so a recycled holder never keeps the state from its
        // previous binding.
        if (showStatus) {
            String statusText;
            if (message.needReceipt) {
                // Counts are concatenated without formatting: readCount 3 and totalCount 10 give
                // the literal prefix followed by 3/10.
                statusText = "已确认" + message.readCount + "/" + message.totalCount;
            } else {
                statusText = "已读" + message.readCount + "/" + message.totalCount;
            }
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(statusText);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        if (holder.contentLayout != null) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(message, holder.titleText);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(message, holder.titleText);
                    }
                }
            });
        }
        if (holder.actionText != null) {
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.itemView instanceof SwipeLayout) {
                        ((SwipeLayout) holder.itemView).closeMenu();
                    }
                    if (listener != null) {
                        listener.onDeleteClick(message);
                    }
                }
            });
        }
    }

    /**
     * Hides or shows only the inner container for a hidden DateItem; the title, time and click
     * handler are bound either way.
     */
    public final void bindDateItem(DateViewHolder holder, final DateItem dateItem) {
        if (dateItem.hidden) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(dateItem.title);
        holder.timeText.setText(TimeFormatter.formatShortTime(dateItem.createdTime));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick(dateItem);
                }
            }
        });
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the adapter, including
     * its header.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The index is taken before removal and shifted by one for the header, so a message at list
     * index 2 is animated out at adapter position 3.
     */
    public void removeItem(Message2 message) {
        int index = items.indexOf(message);
        items.remove(message);
        notifyItemRemoved(index + 1);
    }

}
