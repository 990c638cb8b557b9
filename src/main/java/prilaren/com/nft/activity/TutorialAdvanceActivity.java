/*
 * Lists the advanced tutorials from ConfigManager in a vertical RecyclerView, one row per tutorial
 * showing its localized name, and starts TutorialCrazyActivity for the tapped one. The list is
 * read once in onCreate and held by the anonymous adapter for every row it binds. The back arrow
 * just finishes the screen. The int extra "fromTutorialType" this screen was launched with is
 * passed on unchanged to the tutorial page, or 0 when the caller gave none.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.config.ConfigManager;

/**
 * The advanced tutorials of config/tutorials_advance.json, one row each, opened from the features
 * list's tutorial card. A row opens that tutorial's page; "fromTutorialType" is handed on.
 */
public class TutorialAdvanceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_advance);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        List<TutorialAdvance> tutorials = ConfigManager.getInstance().getTutorialAdvances();
        RecyclerView rvTutorials = findViewById(R.id.rvTutorials);
        rvTutorials.setLayoutManager(new LinearLayoutManager(this));
        rvTutorials.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // A null list from the config shows an empty screen; onBindViewHolder is then
                // never called, so the get there needs no null check of its own.
                return tutorials == null ? 0 : tutorials.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_advance_item, parent, false);
                // A bare anonymous ViewHolder is enough because each bind looks the name view up
                // again through itemView.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TutorialAdvance tutorial = tutorials.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(tutorial.getLocalizedName());
                // The listener captures this position's tutorial, so a recycled row that is
                // rebound opens the tutorial it currently shows.
                holder.itemView.setOnClickListener(v -> openTutorial(tutorial));
            }
        });
    }

    private void openTutorial(TutorialAdvance tutorial) {
        Intent intent = new Intent(this, TutorialCrazyActivity.class);
        intent.putExtra("tutorialAdvance", tutorial);
        // Read from this screen's own launch intent at tap time, so the value reaches the tutorial
        // page and the materials screen after it.
        intent.putExtra("fromTutorialType", getIntent().getIntExtra("fromTutorialType", 0));
        startActivity(intent);
    }
}
