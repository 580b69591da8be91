/*
 * RecyclerView adapter that binds each SkinTestData item to a skin_card view: price, state and
 * title go into text views, and Glide loads the image resource with fitCenter. Each bind starts a
 * one-second scale-in animation on the card, and the animation is cleared when the card leaves the
 * window. The holder looks up its child views once, so binding only sets values.
 */
package hr.lanreren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hr.lanreren.R;
import hr.lanreren.model.SkinTestData;

import java.util.ArrayList;

public class SkinRecycleAdapter extends RecyclerView.Adapter<SkinRecycleAdapter.SkinViewHolder> {

    private ArrayList<SkinTestData> dataSet;

    public SkinRecycleAdapter(ArrayList<SkinTestData> data) {
        this.dataSet = data;
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the card's layout params resolve against the RecyclerView, and
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_card, parent, false);
        return new SkinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, int listPosition) {

        TextView priceTextView = holder.skinPriceView;
        TextView stateTextView = holder.skinStatusView;
        TextView titleTextView = holder.titleView;
        ImageView imageView = holder.imageView;

        SkinTestData skin = dataSet.get(listPosition);

        priceTextView.setText(skin.price);
        stateTextView.setText(skin.state);
        titleTextView.setText(skin.title);
        Glide.with(holder.itemView.getContext())
                .load(skin.imageResourceId).fitCenter()
                .into(imageView);

        // This runs on every bind, so a card scrolled back into view animates again.
        setScaleAnimation(holder.itemView);
    }

    @Override
    public void onViewDetachedFromWindow(SkinViewHolder holder) {
        // Stops an animation still running on a card that scrolled away, so it does not carry over
        // when the view is reused.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class SkinViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView skinStatusView;
        private TextView skinPriceView;
        private ImageView imageView;
        View mItemView;

        public SkinViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            skinStatusView = (TextView) itemView.findViewById(R.id.skinStatusView);
            skinPriceView = (TextView) itemView.findViewById(R.id.skinPriceView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void clearAnimation() {
            if (mItemView != null) {
                mItemView.clearAnimation();
            }
        }
    }

    private void setScaleAnimation(View view) {
        // Scales both axes from 0 to 1 around pivot 0.5 of the view's own size, so the card grows
        // out of its centre.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }
}
