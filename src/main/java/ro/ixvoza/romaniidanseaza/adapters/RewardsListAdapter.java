/*
 * Binds rewards into rows of title, description and an image that Picasso fetches from the
 * reward's link. Picasso cancels an earlier request on the same ImageView, so a reused row does
 * not show the previous reward's picture.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.model.Reward;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class RewardsListAdapter extends AbstractListAdapter<Reward, RewardsListAdapter.RewardViewHolder> {

    private Context mContext;

    public RewardsListAdapter(int itemViewId) {
        super(itemViewId);
    }

    /**
     * The list is raw, so its elements must be Reward for bind to receive them.
     */
    public RewardsListAdapter(int itemViewId, List data, Context context) {
        super(itemViewId, data);
        this.mContext =  context;
    }

    @Override
    protected void bind(RewardViewHolder holder, Reward item) {
        holder.title.setText(item.getTitle());
        // Concatenation shows a null description as the text "null" rather than throwing.
        holder.description.setText("" + item.getDescriprion());
        // Picasso needs the context given to the three-argument constructor.
        Picasso.with(mContext).load(item.getImgLink()).into(holder.icon);
    }

    @Override
    protected RewardViewHolder createHolder(View view) {
        return new RewardViewHolder(view);
    }

    public class RewardViewHolder extends ViewHolder {
        public final ImageView icon;
        public final AutoResizeTextView title;
        public final AutoResizeTextView description;

        public RewardViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            title = (AutoResizeTextView) view.findViewById(R.id.tvTitle);
            description = (AutoResizeTextView) view.findViewById(R.id.tvDescription);
        }
    }

}
