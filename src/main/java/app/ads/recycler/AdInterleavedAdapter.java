/*
 * Interleaves ad rows into a list of content items that a subclass supplies through four abstract
 * hooks. When ads are enabled, every (interval+1)th adapter position is an ad. toAdapterPosition
 * and toDataPosition translate between adapter positions and content positions, so subclasses only
 * ever see content positions. getItemCount, getItemViewType and onBindViewHolder all read the same
 * interval from config, so changing it shifts every later position.
 */
package app.ads.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.astapp.ssc_science_mcq.R;

public abstract class AdInterleavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract int getContentCount();

    protected abstract int getContentViewType(int position);

    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int dataPosition);

    /**
     * Holds the enabled flag and the interval read by every position calculation; the interval is
     * a divisor, so it must be positive while ads are enabled.
     */
    private AdConfig config;

    /**
     * Content view types must differ from this value, or an ad holder would be built for them
     * while ads are enabled.
     */
    public static final int TYPE_AD = 900;

    private int spanType = 111;

    private int layoutMode = StaggeredGridLayoutManager.VERTICAL; // vertical by default

    /**
     * Does nothing unless the item is in a StaggeredGridLayoutManager; setting the params again
     * pushes the full-span flag back to the view.
     */
    protected void setFullSpanParams(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        }
    }

    public AdInterleavedAdapter(Context context, boolean enabled) {
        LayoutInflater.from(context);
        this.config = new AdConfig();
        this.config.enabled = enabled;
        // An interval of 5 means one ad after every five content items.
        this.config.interval = 5; // default
        this.config.layoutId = R.layout.item_facebook_native_ad_outline;
        this.config.containerId = R.id.ad_container;
        this.config.adapter = this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setSpanType(int type) {
        this.spanType = type;
    }

    public void setAdInterval(int interval) {
        this.config.interval = interval;
    }

    /**
     * With interval 5, content position 4 stays 4, and content position 5 becomes 5 + 1 = 6
     * because the ad at position 5 comes before it.
     */
    public final int toAdapterPosition(int contentPosition) {
        if (!config.enabled) return contentPosition;
        return contentPosition + (contentPosition / config.interval);
    }

    /**
     * Subtracts the number of ad slots at or before this position. With interval 5, position 6
     * gives 6 - 7/6 = 5 and position 4 gives 4 - 0 = 4.
     */
    protected int toDataPosition(int adapterPosition) {
        if (!config.enabled) return adapterPosition;
        return adapterPosition - ((adapterPosition + 1) / (config.interval + 1));
    }

    /**
     * A position is an ad slot when its 1-based index is a multiple of interval+1, which with
     * interval 5 gives positions 5, 11, 17 and so on.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.interval +1) == 0;
    }

    @Override
    public int getItemCount() {
        if (!config.enabled) return getContentCount();
        int contentCount = getContentCount();
        // Adds one ad per full group of interval items and drops the remainder. With interval 5,
        // 10 items give 2 ads and 12 rows, and the ad at position 11 ends the list; 9 items give 1
        // ad.
        int totalAdCount = contentCount / config.interval;
        return contentCount + totalAdCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (config.enabled && isAdPosition(position)) {
            return TYPE_AD;
        }
        return getContentViewType(toDataPosition(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The enabled check keeps a content type equal to TYPE_AD from getting an ad holder while
        // ads are off.
        if (viewType == TYPE_AD && config.enabled) {
            return createAdViewHolder(parent);
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -2) {
            setFullSpanParams(holder);
        }
        if (layoutMode == StaggeredGridLayoutManager.VERTICAL) {
            // Ad rows go to applyFullSpan instead of the subclass binder, which only receives
            // translated content positions.
            if (config.enabled && getItemViewType(position) == TYPE_AD) {
                applyFullSpan(holder);
            } else {
                int dataPos = toDataPosition(position);
                bindContentViewHolder(holder, dataPos);
            }
        }
    }

    /**
     * Span type 333 expects StaggeredGridLayoutManager params on the holder; the holder is an
     * AdViewHolder because only TYPE_AD positions reach this method.
     */
    private void applyFullSpan(RecyclerView.ViewHolder holder) {
        // span type 333 makes ad rows take the full width
        if (this.spanType == 333) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

            params.setFullSpan(true);
        }

        onAdBound((AdViewHolder) holder);
    }

    private static class AdConfig {
        int layoutId;
        int containerId;
        int interval;
        boolean enabled;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
            LinearLayout adFrameLayoutHolder = view.findViewById(R.id.adFrameLayoutHolder);
        }
    }


    /**
     * Inflates against the parent so the root gets RecyclerView layout params without being
     * attached; the layout's root must be a LinearLayout for the cast.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LinearLayout adLayout = (LinearLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.framelayoutholder_252, parent, false);

        return new AdViewHolder(adLayout);
    }

    private void onAdBound(AdViewHolder holder) {
    }
}
