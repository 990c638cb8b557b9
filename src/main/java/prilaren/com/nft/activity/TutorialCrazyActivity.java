package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.io.File;

import prilaren.com.nft.bean.TutorialAdvance;

/**
 * One advanced tutorial: its title and show picture, and the way to its materials
 * (GuideMaterialActivity). guideMaterialOpen is true while that screen is open, which
 * GuideMaterialActivity clears on its way back (and this screen when it shows again); a second
 * tap meanwhile opens nothing.
 */
public class TutorialCrazyActivity extends Activity {
    public static boolean guideMaterialOpen;

    private TutorialAdvance tutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_crazy);
        tutorial = (TutorialAdvance) getIntent().getSerializableExtra("tutorialAdvance");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        if (tutorial == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(tutorial.getLocalizedName());
        Glide.with(this).load(new File(tutorial.getShowPath())).into((ImageView) findViewById(R.id.ivShow));
        findViewById(R.id.tvTry).setOnClickListener(v -> openMaterials());
    }

    @Override
    protected void onResume() {
        super.onResume();
        guideMaterialOpen = false;
    }

    private void openMaterials() {
        if (guideMaterialOpen) {
            return;
        }
        guideMaterialOpen = true;
        Intent intent = new Intent(this, GuideMaterialActivity.class);
        intent.putExtra("tutorialAdvance", tutorial);
        intent.putExtra("fromTutorialType", getIntent().getIntExtra("fromTutorialType", 0));
        startActivity(intent);
    }
}
