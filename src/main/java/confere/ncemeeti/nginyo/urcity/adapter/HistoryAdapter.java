/*
 * Fills rows of a RecyclerView with each Model's mobile number, date, name, amount and status,
 * using the custom_history_list layout. Each holder looks up its five TextViews once and gives
 * them one font from the app's assets. Binding only copies text; the list size drives the item
 * count.
 */
package confere.ncemeeti.nginyo.urcity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.model.Model;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the caller's list itself, as assigned in the constructor, so later changes to that
     * list show once RecyclerView rebinds.
     */
    private List<Model> items;

    public HistoryAdapter(Context context, ArrayList<Model> model) {
        this.items = model;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public HistoryHolder createHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_history_list, parent, false);
        return new HistoryHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because every holder this adapter creates comes from createHolder, which
        // always builds a HistoryHolder.
        bindHolder((HistoryHolder) holder, pos);
    }

    public void bindHolder(HistoryHolder holder, int pos){
        Model model = items.get(pos);
        holder.numberText.setText(model.getMobileNo());
        holder.dateText.setText(model.getDate());
        holder.nameText.setText(model.getName());
        holder.amountText.setText(model.getAmount());
        holder.statusText.setText(model.getStatus());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Inner, not static, because it needs the adapter's context to load the font asset.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView dateText, numberText, amountText,nameText, statusText;
        public HistoryHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.history_mno);
            dateText = (TextView) view.findViewById(R.id.history_date);
            amountText = (TextView) view.findViewById(R.id.history_amount);
            nameText = (TextView) view.findViewById(R.id.history_name);
            statusText = (TextView) view.findViewById(R.id.history_status);
            // Loaded once per created holder, not per bind. createFromAsset fails if the asset
            // file is absent.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"ARLRDBD.TTF");
            numberText.setTypeface(typeface);
            dateText.setTypeface(typeface);
            amountText.setTypeface(typeface);
            nameText.setTypeface(typeface);
            statusText.setTypeface(typeface);
        }
    }
}
