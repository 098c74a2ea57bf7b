/*
 * Shows a flat list of EpisodeRowItemInfo rows in a RecyclerView. Header rows use a header view,
 * and episode rows use an EpisodeRowItem inflated from rowLayoutId. getItemViewType picks the type
 * from isHeader, onCreateViewHolder inflates the matching view, and onBindViewHolder hands the row
 * info to its holder. Selection changes travel from a cell to its row, then through the holder's
 * listener to the adapter's Callback.
 */
package com.pelvevan.masha.ui.managers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class EpisodeRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EPISODE = 1;
    private List<EpisodeRowItemInfo> items;
    private int rowLayoutId;

    /**
     * Has the same methods as EpisodeCellItem.Callback but is a separate type, so RowViewHolder
     * wraps it in a cell-callback listener.
     */
    public interface Callback {
        void select(Item episode);
        void deselect(Item episode);
    }

    private final Callback callback;

    public EpisodeRowsAdapter(Callback callback, List<EpisodeRowItemInfo> items, int rowLayoutId) {
        this.callback = callback;
        this.items = items;
        this.rowLayoutId = rowLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            // The header layout must have a SeriesHeaderItem as its root; attachToRoot false
            // leaves it to the RecyclerView to attach the view.
            SeriesHeaderItem rootView = (SeriesHeaderItem) inflater
                    .inflate(R.layout.episode_header_item, parent, false);
            holder = new HeaderViewHolder(rootView);
        } else {
            // The rowLayoutId layout must have an EpisodeRowItem as its root, or this cast fails.
            EpisodeRowItem rootView = (EpisodeRowItem) inflater.inflate(rowLayoutId, parent, false);
            holder = new RowViewHolder(rootView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by the view type in onCreateViewHolder, decides which bindTo
        // is used.
        if (holder instanceof HeaderViewHolder)
            ((HeaderViewHolder) holder).bindTo(items.get(position));
        else
            ((RowViewHolder) holder).bindTo(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? TYPE_HEADER : TYPE_EPISODE;
    }

    class RowViewHolder extends RecyclerView.ViewHolder {

        private final EpisodeRowItem itemView;

        RowViewHolder(@NonNull EpisodeRowItem itemView) {
            super(itemView);
            this.itemView = itemView;

            // The listener is set once per holder, not on every bind, because it only forwards to
            // the adapter-wide callback and holds no row data.
            itemView.setCallback(new EpisodeCellItem.Callback() {
                @Override
                public void select(Item episode) {
                    callback.select(episode);
                }

                @Override
                public void deselect(Item episode) {
                    callback.deselect(episode);
                }
            });
        }

        void bindTo(@NonNull EpisodeRowItemInfo item) {

            itemView.bindTo(item);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final SeriesHeaderItem itemView;

        HeaderViewHolder(@NonNull SeriesHeaderItem itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        void bindTo(@NonNull EpisodeRowItemInfo item) {

            itemView.bindTo(item);
        }
    }


}
