/*
 * A prompt editing screen: the user types up to 2000 characters, picks one of eight preset styles
 * or an empty entry in a two-column grid, and taps generate to open AIDreamLoadingActivity with
 * the prompt and chosen style. Users without access are sent to VipActivity instead. Text edits,
 * style taps and generate clicks all pass through updateGenerateButton, whose selected state
 * decides whether generation may start. dispatchTouchEvent detects taps on its own to move focus
 * into or out of the prompt field. An EventBus subscription, registered in onCreate and removed in
 * onDestroy, keeps the VIP tag current.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import analytics.EventTracker;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.unidream.DreamStyleAdapter;
import prilaren.com.nft.bean.unidream.DreamStyleItem;
import prilaren.com.nft.databinding.ActivityDreamEditBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.http.resposeBean.ResponseBase;
import prilaren.com.nft.http.unidream.ReqManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灵感创意编辑界面
 */
public class DreamEditActivity extends AppCompatActivity {

    ActivityDreamEditBinding binding;

    /**
     * Time of the last generate click that passed the access check; later clicks closer than 300
     * ms to it are dropped.
     */
    private long lastClickTime;
    /**
     * Largest distance in pixels a finger may move from the down point and still count as a tap;
     * read from ViewConfiguration in onCreate before any touch arrives.
     */
    private int touchSlop;
    /**
     * Tap detection states: DOWN sets SINGLE_DOWN, moving at least touchSlop switches to MOVE, and
     * only SINGLE_DOWN at UP is handled as a tap.
     */
    private final static int STATE_IDLE = -1;
    private final static int STATE_SINGLE_DOWN = 0;
    private final static int STATE_MOVE = 2;
    private int touchState = STATE_IDLE;
    /**
     * 记录初始的触点位置
     */
    private final PointF touchDownPoint = new PointF();

    /**
     * Style sent with the generate request; initStyleList sets it to the id 1 item, and taps in
     * the grid replace it.
     */
    private DreamStyleItem selectedStyle;

    /**
     * Sees every touch before child views do and always forwards it through super, so it never
     * consumes events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchState = STATE_SINGLE_DOWN;
                touchDownPoint.set(curX, curY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_SINGLE_DOWN) {
                    // For example, with a touchSlop of 8 px, a 10 px drag from the down point
                    // turns the gesture into a move, and the UP that follows is ignored.
                    float curDis = GeometryUtils2.distance(curX, curY, touchDownPoint.x, touchDownPoint.y);
                    if (curDis >= touchSlop) {
                        touchState = STATE_MOVE;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == STATE_SINGLE_DOWN) {
                    // Shifts the window-relative point by the scroll offset and status bar height
                    // so it can be compared with inputContainer's getX/getY; with y=500, scrollY
                    // 200 and a 60 px status bar, the test uses 640.
                    curY += binding.scrollView.getScrollY();
                    curY -= DensityUtils.statusBarHeight();
                    if (curX >= binding.inputContainer.getX() && curX <= binding.inputContainer.getX() + binding.inputContainer.getWidth() &&
                            curY >= binding.inputContainer.getY() && curY <= binding.inputContainer.getY() + binding.inputContainer.getHeight()) {
                        // Makes the point relative to inputContainer so it can be tested against
                        // btnClear's position inside it.
                        curX -= binding.inputContainer.getX();
                        curY -= binding.inputContainer.getY();
                        // A tap on btnClear changes no focus here and is left to its click
                        // listener; a tap anywhere else in the container focuses the prompt.
                        if (curX >= binding.btnClear.getX() && curX <= binding.btnClear.getX() + binding.btnClear.getWidth() &&
                                curY >= binding.btnClear.getY() && curY <= binding.btnClear.getY() + binding.btnClear.getHeight()) {
                        } else {
                            binding.etPrompt.requestFocus();
                        }
                    } else {
                        // A tap outside the container drops focus, and the focus listener then
                        // hides the clear button and the keyboard.
                        binding.etPrompt.clearFocus();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDreamEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Needed for updateVipState to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        syncServerTime();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a successful response, stores the parsed server time together with the local clock
     * reading in the "ProCardManager" store. A failed request leaves both values unchanged, and so
     * does a parse error, which is only printed.
     */
    private void syncServerTime() {
        ReqManager.getTime((time, respBean) -> {
            if (respBean == ResponseBase.SUCCESS) {
                try {
                    long tm = Long.parseLong(time);
                    PrefsManager.getInstance().getStore("ProCardManager").putLong("SP_SERVER_TIME", tm);
                    PrefsManager.getInstance().getStore("ProCardManager").putLong("SP_CUR_TIME", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.etPrompt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is used as typed, without trimming.
                String trim = binding.etPrompt.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    // The LengthFilter stops input at 2000, so this branch runs only at exactly
                    // 2000. Text and counter turn red, and updateGenerateButton disables
                    // generation. At 1999 characters the check at 169 restores grey.
                    if (trim.length() >= 2000) {
                        binding.etPrompt.setTextColor(Color.RED);
                        binding.tvMaxLength.setTextColor(Color.RED);
                    }
                    // The clear button appears only while the field has focus and is hidden
                    // whenever the text is empty.
                    if (binding.etPrompt.isFocused()) {
                        binding.btnClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.btnClear.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(trim) || trim.length() < 2000) {
                    binding.etPrompt.setTextColor(Color.parseColor("#858586"));
                    binding.tvMaxLength.setTextColor(Color.parseColor("#858586"));
                }
                updateGenerateButton();
            }
        });
        // Shows the clear button only when focus is gained with text present. In every other case,
        // including focus gained on an empty field, it hides the button and the soft keyboard.
        binding.etPrompt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String trim = binding.etPrompt.getText().toString();
                if (hasFocus && !TextUtils.isEmpty(trim)) {
                    binding.btnClear.setVisibility(View.VISIBLE);
                } else {
                    binding.btnClear.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideSoftInput(binding.etPrompt);
                }
            }
        });

        binding.btnGenerate.setOnClickListener(this::onGenerateClick);
        binding.btnClear.setOnClickListener(this::onClearClick);
    }

    /**
     * Builds eight styles with ids 1 to 8, then appends EMPTY as the ninth entry. With two
     * columns, the nine items fill five rows.
     */
    private void initStyleList() {
        List<DreamStyleItem> dreamStyleItems = new ArrayList<>();
        DreamStyleItem defaultStyle = new DreamStyleItem(1, "Neon Cyberpunk", "Neon Cyberpunk.jpg");
        dreamStyleItems.add(defaultStyle);
        dreamStyleItems.add(new DreamStyleItem(2, "Oil painting", "oil painting.jpg"));
        dreamStyleItems.add(new DreamStyleItem(3, "Heroic fantasy", "heroic fantasy.jpg"));
        dreamStyleItems.add(new DreamStyleItem(4, "Mystical Realm", "Mystical Realm.jpg"));
        dreamStyleItems.add(new DreamStyleItem(5, "Dark Fantasy", "Dark Fantasy.jpg"));
        dreamStyleItems.add(new DreamStyleItem(6, "Marvel Style", "Marvel Style.jpg"));
        dreamStyleItems.add(new DreamStyleItem(7, "Byakuren Hijiri Touhou", "Byakuren Hijiri Touhou.jpg"));
        dreamStyleItems.add(new DreamStyleItem(8, "In Van Gogh style", "in Van Gogh style.jpg"));

        dreamStyleItems.add(DreamStyleItem.EMPTY);

        selectedStyle = defaultStyle;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvStyles.setLayoutManager(gridLayoutManager);

        DreamStyleAdapter adapter = new DreamStyleAdapter();
        binding.rvStyles.setAdapter(adapter);
        // Turns off the change cross-fade so an item redrawn after a selection change does not
        // flicker.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) binding.rvStyles.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        adapter.setItems(dreamStyleItems);
        // A style tap only records the item and refreshes the generate button; nothing is sent
        // until generate is tapped.
        adapter.setClickListener(new DreamStyleAdapter.OnStyleClickListener() {
            @Override
            public void onStyleClick(DreamStyleItem item) {
                selectedStyle = item;
                updateGenerateButton();
            }
        });
    }

    private void initViews() {
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        binding.etPrompt.setTypeface(Typeface.createFromAsset(AppContext.instance.getAssets(), "font/Jost-Regular.ttf"));
        // The 2000 limit also appears in the counter text, the text watcher and
        // updateGenerateButton, so any change must be made in all four places.
        binding.etPrompt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        binding.tvMaxLength.setText(String.format(Locale.getDefault(), getString(R.string.max_length), 2000));

        //添加文案示例
        List<String> list = new ArrayList<>();
        list.add("Futuristic City");
        list.add("The meaning of life");
        list.add("Gods greatest fear");
        list.add("Ashes of Creation");
        list.add("Deep Dark Fantasy");
        list.add("Fireworks");
        list.add("Existence explaining to existence why existence exist");

        // Each sample becomes a tappable chip in sampleContainer; the lambda keeps its own string.
        for (String item : list) {
            MTCustomFontTextView textView = new MTCustomFontTextView(this);
            textView.setTextColor(Color.parseColor("#FF5D37"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item);
            textView.setBackgroundResource(R.drawable.shade_bg_fff2ef_12dp);
            textView.setPadding(DensityUtils.dp(12.0F), 0, DensityUtils.dp(12.0F), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = DensityUtils.dp(10.0F);
            binding.sampleContainer.addView(textView, layoutParams);
            textView.setOnClickListener(v -> {
                onSampleClick(item, v);
            });
        }

        //VIP 状态
        updateVipHint();

        //风格列表
        initStyleList();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onGenerateClick(View v) {
        generateDream();
    }

    private void onClearClick(View v) {
        binding.etPrompt.setText("");
    }

    /**
     * setText fires the text watcher, which updates the clear button and generate state. The grey
     * colour is then set again and the keyboard is hidden.
     */
    private void onSampleClick(String text, View v) {
        binding.etPrompt.setText(text);
        binding.etPrompt.setTextColor(Color.parseColor("#858586"));
        KeyboardUtils.hideSoftInput(binding.etPrompt);
    }

    /**
     * Analytics are recorded before any check, so blocked or ignored clicks are still counted.
     * EMPTY is logged by its prompt with spaces turned into underscores, and other styles by id,
     * e.g. id 3 is logged as "3".
     */
    private void generateDream() {
        EventTracker.trackAiArtDreamEditCreateClick();
        if (DreamStyleItem.EMPTY.equals(selectedStyle)) {
            EventTracker.trackAiArtDreamEditCreateClickItem(selectedStyle.getPrompt().replaceAll(" ", "_"));
        } else {
            EventTracker.trackAiArtDreamEditCreateClickItem(String.valueOf(selectedStyle.getId()));
        }

        if (!BillingManager2.hasAnyAccess()) {
            VipActivity.startVipFromMint(this, 20, 0);
            return;
        }

        // Clicks at 1000 ms and 1350 ms both go through, but one at 1200 ms returns here without
        // updating lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Recomputes the button state from the current text, so an empty prompt or one at the
        // limit never starts generation.
        updateGenerateButton();
        if (!binding.btnGenerate.isSelected()) {
            return;
        }

        Intent intent = new Intent(this, AIDreamLoadingActivity.class);
        intent.putExtra("key", binding.etPrompt.getText().toString());
        intent.putExtra("curDreamStyleItem", selectedStyle);
        startActivity(intent);
    }

    /**
     * 是否可以点击生成按钮
     */
    private void updateGenerateButton() {
        // Generation is allowed for 1 to 1999 characters. Only the selected state changes, so the
        // button keeps receiving clicks even when unavailable.
        String content = binding.etPrompt.getText().toString();
        binding.btnGenerate.setSelected(!TextUtils.isEmpty(content) && content.length() < 2000);
    }

    private void updateVipHint() {
        if (BillingManager2.hasAnyAccess()) {
            binding.vipTag.setVisibility(View.INVISIBLE);
        } else {
            binding.vipTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. Only event type 1000 refreshes the VIP tag; all other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            updateVipHint();
        }
    }

}
