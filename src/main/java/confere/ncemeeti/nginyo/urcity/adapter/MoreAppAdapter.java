/*
 * Shows each Model's logo in a RecyclerView row, loading the image with Glide into the holder's
 * ImageView. A scale animation is loaded and started on every bind, so rows animate each time they
 * scroll into view.
 */
package confere.ncemeeti.nginyo.urcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.model.Model;

import java.util.ArrayList;
import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Model> items;
    /**
     * Overwritten on every bind, so it only ever refers to the most recently loaded animation.
     */
    private Animation animation;

    public MoreAppAdapter(Context context, ArrayList<Model> model) {
        this.items = model;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public MoreAppHolder createHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_moreapp_list, parent, false);
        return new MoreAppHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((MoreAppHolder) holder, pos);
    }

    public void bindHolder(MoreAppHolder holder, int pos){
        Model model = items.get(pos);
        // Loading a new Animation for each bind gives every row its own instance rather than
        // sharing one between views.
        animation = AnimationUtils.loadAnimation(context, R.anim.button_scale_anim_main);
        holder.imageView.startAnimation(animation);
        // Glide ties the load to the context's lifecycle. Calling into on a recycled view replaces
        // whatever load was previously aimed at it.
        Glide.with(context).load(model.getLogo()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class MoreAppHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public MoreAppHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.more_img);
        }
    }
}
