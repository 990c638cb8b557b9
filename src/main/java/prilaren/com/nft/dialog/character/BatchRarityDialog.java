/*
 * The constructor snapshots the caller's layers, weights and percents into this dialog's own
 * collections. The pager, tab strip and seek bar then edit only those, and Done passes them to the
 * listener, never the caller's originals. Each pager page lists one layer's weight entries, while
 * the seek bar shows and sets the percent of the current page. showProperty keeps the bar, label
 * and tabs in step on every page change. Tabs and pages share the index order of properties, which
 * is filled only in the constructor.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.DialogCombineBatchRarityBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.view.mint.character.CharacterBatchLayersRarityAdapt;

/**
 * Edits the rarity of a batch: per layer (property) how often it appears (0-100%), and per widget
 * its weight. It works on copies; Done hands them to the listener, Cancel drops them.
 */
public class BatchRarityDialog extends BaseDialog<BatchRarityDialog> {

    /**
     * Holds only the layers that had a probability list, in the caller's order; this order is the
     * page and tab index.
     */
    private final List<CMPropertyBase> properties = new ArrayList<>();
    private final Map<CMPropertyBase, List<CMWidgetBaseProb>> probs = new HashMap<>();
    /**
     * Percent per layer, 0 to 100; a layer the caller gave no percent starts at 100.
     */
    private final Map<CMPropertyBase, Integer> percents = new HashMap<>();
    private final String identifier;
    private DialogCombineBatchRarityBinding binding;
    private final List<TextView> tabs = new ArrayList<>();
    private OnConfirmListener listener;

    public BatchRarityDialog(Context context, Map<CMPropertyBase, List<CMWidgetBaseProb>> propertyProbs,
                             List<CMPropertyBase> properties, Map<CMPropertyBase, Integer> propertyPercents, String identifier) {
        super(context, R.style.CommonDialog);
        this.identifier = identifier;
        // Layers that are null or have no entry in propertyProbs are left out, so they get no
        // page, tab or percent and are absent from what Done hands back.
        for (CMPropertyBase base : properties) {
            List<CMWidgetBaseProb> list = base == null ? null : propertyProbs.get(base);
            if (list == null) {
                continue;
            }
            List<CMWidgetBaseProb> copy = new ArrayList<>();
            for (CMWidgetBaseProb prob : list) {
                // Each entry becomes a new object with the same id, widget reference and weight,
                // so weight edits never reach the caller's entries; the widget itself is shared,
                // and null entries stay null at their position.
                CMWidgetBaseProb c = null;
                if (prob != null) {
                    c = new CMWidgetBaseProb();
                    c.id = prob.id;
                    c.cmWidgetBase = prob.cmWidgetBase;
                    c.weight = prob.weight;
                }
                copy.add(c);
            }
            this.properties.add(base);
            probs.put(base, copy);
            Integer percent = propertyPercents.get(base);
            percents.put(base, percent == null ? 100 : percent);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCombineBatchRarityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        binding.viewBackground.setOnClickListener(v -> dismiss());
        binding.ivBtnCancel.setOnClickListener(v -> dismiss());
        // Closes first, then hands over the edited copies; background taps and Cancel only close,
        // so their edits are dropped.
        binding.ivBtnDone.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(probs, percents);
            }
        });

        // The page to open on is the layer whose groupIdentifier equals identifier. The loop does
        // not stop at a match, so with several matches the last one wins, and with none or a null
        // identifier it stays 0.
        int start = 0;
        for (int i = 0; i < properties.size(); i++) {
            CMPropertyBase base = properties.get(i);
            if (identifier != null && identifier.equals(base.groupIdentifier)) {
                start = i;
            }
            TextView tab = new TextView(getContext());
            tab.setText(nameOf(base));
            tab.setPadding(dp(12), dp(8), dp(12), dp(8));
            final int index = i;
            tab.setOnClickListener(v -> binding.viewPager.setCurrentItem(index));
            binding.llTabContain.addView(tab);
            tabs.add(tab);
        }

        // One page per layer, each built fresh as a RecyclerView over that layer's copied list;
        // isViewFromObject works because the page view itself is the key object.
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return properties.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView list = new RecyclerView(getContext());
                list.setLayoutManager(new LinearLayoutManager(getContext()));
                list.setAdapter(new CharacterBatchLayersRarityAdapt(getContext(), probs.get(properties.get(position))));
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProperty(position);
            }
        });

        binding.seekBar.setMax(100);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored; setProgress in showProperty arrives with fromUser
                // false, so switching pages never writes the previous layer's value into the new
                // one. The size check covers an empty pager, where the current item is still 0.
                int current = binding.viewPager.getCurrentItem();
                if (fromUser && current < properties.size()) {
                    percents.put(properties.get(current), progress);
                    binding.tvLayerPercent.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // With start 0 the pager is already on page 0 and may fire no page-selected event, so the
        // controls are filled in directly here.
        binding.viewPager.setCurrentItem(start, false);
        showProperty(start);
    }

    private void showProperty(int position) {
        if (position >= properties.size()) {
            return;
        }
        CMPropertyBase base = properties.get(position);
        // Always present, because the constructor stored a percent for every layer it kept.
        int percent = percents.get(base);
        binding.ivLayer.setText(nameOf(base));
        binding.seekBar.setProgress(percent);
        binding.tvLayerPercent.setText(percent + "%");
        for (int i = 0; i < tabs.size(); i++) {
            // Only the tab at position turns blue; every other tab turns grey.
            tabs.get(i).setTextColor(i == position ? Color.rgb(0x3D, 0x7B, 0xFF) : Color.GRAY);
        }
    }

    private static String nameOf(CMPropertyBase base) {
        // Custom groups show their name; other layers fall back to their groupIdentifier.
        return base instanceof CMCustomPropertyGroup ? ((CMCustomPropertyGroup) base).name : base.groupIdentifier;
    }

    public interface OnConfirmListener {
        void onConfirm(Map<CMPropertyBase, List<CMWidgetBaseProb>> probs, Map<CMPropertyBase, Integer> percents);
    }
}
