/*
 * Shows the activity_restore_pro layout. The back arrow calls onBackPressed, which just finishes,
 * so both back routes close the screen.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

public class RestoreProGuideActivity extends Activity {

    @OnClick(R.id.ivBack)
    void clickBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_pro);
        ButterKnife.bind(this);


    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
