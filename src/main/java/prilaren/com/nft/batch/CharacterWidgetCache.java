/*
 * A process-wide singleton that holds a widget list, plus a blocking preload. The preload starts
 * downloads for every non-imported widget at once, then waits until each download callback has
 * fired. The list is stored and returned as-is; preloading does not change it.
 */
package prilaren.com.nft.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CharacterWidgetCache {

    private static CharacterWidgetCache instance = new CharacterWidgetCache();

    private CharacterWidgetCache() {

    }

    public static CharacterWidgetCache getInstance() {
        return instance;
    }

    /**
     * Replaced wholesale by setWidgets; getWidgets hands out this live list.
     */
    private List<CMWidgetBase> widgets = new ArrayList<>();

    public void clearWidgets() {
        widgets.clear();
    }

    /**
     * Skips null and user-imported widgets. Returns at once for an empty list, since the latch
     * starts at zero.
     */
    public void preloadWidgets(List<CMWidgetBase> widgetBaseList) {
        List<CMWidgetBase> downloadList = new ArrayList<>();
        for (CMWidgetBase widget : widgetBaseList) {
            if (widget == null) {
                continue;
            }
            if (widget.userImport == 0) {
                downloadList.add(widget);
            }
        }
        CountDownLatch cdl = new CountDownLatch(downloadList.size());
        for (int i = 0; i < downloadList.size(); i++) {
            CMWidgetBase oriWidget = downloadList.get(i);
            CharacterManager.downloadCollectionWidget(oriWidget.symbolIdentifier, oriWidget, (aBoolean, response) -> {
                // Counts down on success and on failure alike, so the wait ends once all callbacks
                // have run, whatever their results.
                cdl.countDown();
            });
        }

        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public List<CMWidgetBase> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<CMWidgetBase> widgets) {
        this.widgets = widgets;
    }


}
