/*
 * Fills RecyclerView rows with each Model's team name, using the custom_team_list layout. Each
 * holder looks up two TextViews and gives both the same font asset.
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

public class TeamAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Model> items;

    public TeamAdapter(Context context, ArrayList<Model> model) {
        this.items = model;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public TeamHolder createHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_team_list, parent, false);
        return new TeamHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((TeamHolder) holder, pos);
    }

    public void bindHolder(TeamHolder holder, int pos){
        Model model = items.get(pos);
        // Only teamNameText is set. teamNamesText keeps whatever text its layout defines, so it is
        // never filled from the Model.
        holder.teamNameText.setText(model.getTeamName());
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor each time, so it reflects later
        // changes to that list.
        return items.size();
    }


    public class TeamHolder extends RecyclerView.ViewHolder {
        public TextView teamNamesText,teamNameText;
        public TeamHolder(View view) {
            super(view);
            teamNamesText = (TextView) view.findViewById(R.id.team_names);
            teamNameText = (TextView) view.findViewById(R.id.team_name);

            // Loaded once per created holder using the adapter's context. createFromAsset fails if
            // the asset file is absent.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"ARLRDBD.TTF");
            teamNamesText.setTypeface(typeface);
            teamNameText.setTypeface(typeface);
        }
    }
}
