package prilaren.com.nft.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import prilaren.com.nft.bean.Tutorial;

/** A tool's help page: shows the Tutorial passed in the "tutorial" extra, its cover and name. */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        Tutorial tutorial = (Tutorial) getIntent().getSerializableExtra("tutorial");
        // Without the extra the page stays open and empty.
        if (tutorial == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(tutorial.getLcName());
        Glide.with(this).load(tutorial.getImagePath()).into((ImageView) findViewById(R.id.ivShow));
    }
}
