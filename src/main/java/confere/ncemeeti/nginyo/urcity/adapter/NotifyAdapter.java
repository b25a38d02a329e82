/*
 * Fills RecyclerView rows with each Model's date-and-time and notification text, using the
 * custom_notify_list layout. Each holder looks up its two TextViews once, applies a font asset,
 * and makes links in the notification text respond to taps.
 */
package confere.ncemeeti.nginyo.urcity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.model.Model;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held as passed to the constructor; getItemCount reads its size on each call.
     */
    private List<Model> items;

    public NotifyAdapter(Context context, ArrayList<Model> model) {
        this.items = model;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public NotifyHolder createHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notify_list, parent, false);
        return new NotifyHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((NotifyHolder) holder, pos);
    }

    public void bindHolder(NotifyHolder holder, int pos){
        Model model = items.get(pos);
        // Only these two fields are shown; other Model fields are ignored here.
        holder.dateText.setText(model.getDateAndTime());
        holder.nameText.setText(model.getNotification());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class NotifyHolder extends RecyclerView.ViewHolder {
        public TextView dateText, nameText;
        public NotifyHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.notify_date);
            nameText = (TextView) view.findViewById(R.id.notify_name);
            // LinkMovementMethod lets link spans in the notification text be tapped. Plain text
            // without spans is unaffected.
            nameText.setMovementMethod(LinkMovementMethod.getInstance());

            // Loaded once per created holder from the adapter's context. createFromAsset fails if
            // the asset file is absent.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"ARLRDBD.TTF");
            dateText.setTypeface(typeface);
            nameText.setTypeface(typeface);

        }
    }
}
