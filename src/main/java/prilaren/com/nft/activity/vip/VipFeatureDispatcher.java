/*
 * Turns a numeric purchase-entry code and a product id into analytics calls; neither method does
 * anything but call EventTracker. applyFeatureUnlock logs the events for entering a purchase from
 * a given code. applyProductUnlock logs the events for buying a given product from that code,
 * split into monthly, yearly, lifetime and watermark-removal products. Both follow one shape: a
 * code-specific event, a watermark roll-up for codes 3 and 16, and a summary event for every code
 * but 2.
 */
package prilaren.com.nft.activity.vip;

import android.text.TextUtils;

import analytics.EventTracker;

/**
 * 按购买入口和商品上报内购统计事件
 **/
public class VipFeatureDispatcher {

    /**
     * Codes 0 to 16 and 18 to 24 each have a branch; 17 and any other value match none of them but
     * still reach the summary event below.
     */
    public static void applyFeatureUnlock(int buyCode) {
        if (buyCode == 0) {
            EventTracker.trackEditEditVersionPurchase();
        } else if (buyCode == 1) {
            EventTracker.trackCastCoreVersionPurchase();
        } else if (buyCode == 2) {
            // Code 2 logs two entry events here and, as the check below shows, no summary event.
            EventTracker.trackFlashSaleInPurchaseEnter();
            EventTracker.trackFlashSaleOnlineEnter();
        } else if (buyCode == 3) {
            // Code 3 logs two events here and also gets the watermark total below.
            EventTracker.trackWatermarkEditVersionPurchase();
            EventTracker.trackEditPageWatermark();
        } else if (buyCode == 4) {
            EventTracker.trackPaidPresetEditVersionPurchaseMonthlyDone();
        } else if (buyCode == 5) {
            EventTracker.trackPaidPresetEditVersionPurchase();
        } else if (buyCode == 6) {
            EventTracker.trackCollectionEditVersionPurchase();
        } else if (buyCode == 7) {
            EventTracker.trackCustomCutoutImportPurchase();
        } else if (buyCode == 8) {
            EventTracker.trackEditableWorkflowFile31EditVersionPurchase();
        } else if (buyCode == 9) {
            EventTracker.trackImportAllEditVersionPurchase();
        } else if (buyCode == 10) {
            EventTracker.trackBatchEditVersionPurchase();
        } else if (buyCode == 11) {
            EventTracker.trackAiFilterStartPurchase();
        } else if (buyCode == 12) {
            EventTracker.trackPlusAVersionCmTemplatePurchase();
        } else if (buyCode == 13) {
            EventTracker.trackPlusBVersionCmTemplatePurchase();
        } else if (buyCode == 14) {
            EventTracker.trackPlusAVersionPosterTemplatePurchase();
        } else if (buyCode == 15) {
            EventTracker.trackPlusBVersionPosterTemplatePurchase();
        } else if (buyCode == 16) {
            EventTracker.trackCompletePageWatermarkPurchase();
        } else if (buyCode == 18) {
            EventTracker.trackAiArtPlusCreateClickPurchase();
        } else if (buyCode == 19) {
            EventTracker.trackAiArtGenerativeEditSelectedEffectPurchase();
        } else if (buyCode == 20) {
            EventTracker.trackAiArtDreamEditCreateClickPurchase();
        } else if (buyCode == 21) {
            EventTracker.trackAiArtTemplateClickInPurchase();
        } else if (buyCode == 22) {
            EventTracker.trackFlashSaleBVersionEnter();
        } else if (buyCode == 23) {
            EventTracker.trackFlashSaleOldVersionEnter();
        } else if (buyCode == 24) {
            EventTracker.trackPixelEditInPurchase();
        }
        // Example: code 3 logs trackWatermarkEditVersionPurchase, trackEditPageWatermark,
        // trackWatermarkTotalCount and trackPurchaseSummaryEnter, four calls in all; code 16 logs
        // trackCompletePageWatermarkPurchase plus the last two.
        if (buyCode == 3 || buyCode == 16) {
            EventTracker.trackWatermarkTotalCount();
        }
        // Every code but 2 counts toward the summary, including unmapped ones such as 17 or -1.
        if (buyCode != 2) {
            EventTracker.trackPurchaseSummaryEnter();
        }
    }

    /**
     * A null or empty productId logs nothing, since TextUtils.isEmpty covers both, and any id
     * other than the four cases below also logs nothing. isTrial and isCustomCutout matter only
     * for the monthly, yearly and lifetime products, and only after the code-specific events.
     */
    public static void applyProductUnlock(int buyCode, String productId, boolean isTrial, boolean isCustomCutout) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The String switch matches by equals, so ids must match the literals exactly, case
        // included.
        switch (productId) {
            case "com.dranonix.nft.monthly":
                // Unlike applyFeatureUnlock, the product chains have a branch for 17 and none for
                // 16, so code 16 reaches only the watermark and summary events.
                if (buyCode == 0) {
                    EventTracker.trackEditEditVersionPurchaseMonthly();
                } else if (buyCode == 1) {
                    EventTracker.trackCastCoreVersionPurchaseMonthly();
                } else if (buyCode == 2) {
                    EventTracker.trackFlashSaleInPurchaseMonthly();
                    EventTracker.trackFlashSaleOnlineMonthly();
                } else if (buyCode == 3) {
                    EventTracker.trackWatermarkEditVersionPurchaseMonthly();
                } else if (buyCode == 4) {
                    EventTracker.trackPaidPresetEditVersionPurchaseMonthlySuccess();
                } else if (buyCode == 5) {
                    EventTracker.trackPaidPresetEditVersionPurchaseMonthly();
                } else if (buyCode == 6) {
                    EventTracker.trackCollectionEditVersionPurchaseMonthly();
                } else if (buyCode == 7) {
                    EventTracker.trackCustomCutoutImportPurchaseMonthly();
                } else if (buyCode == 8) {
                    EventTracker.trackEditableWorkflowFile31EditVersionPurchaseMonthly();
                } else if (buyCode == 9) {
                    EventTracker.trackImportAllEditVersionPurchaseMonthly();
                } else if (buyCode == 10) {
                    EventTracker.trackBatchEditVersionPurchaseMonthly();
                } else if (buyCode == 11) {
                    EventTracker.trackAiFilterStartPurchaseMonthly();
                } else if (buyCode == 12) {
                    EventTracker.trackPlusAVersionCmTemplatePurchaseMonthly();
                } else if (buyCode == 13) {
                    EventTracker.trackPlusBVersionCmTemplatePurchaseMonthly();
                } else if (buyCode == 14) {
                    EventTracker.trackPlusPosterPurchaseMonthly();
                } else if (buyCode == 15) {
                    EventTracker.trackPlusBVersionPosterTemplatePurchaseMonthly();
                } else if (buyCode == 17) {
                    EventTracker.trackLotteryInPurchaseMonthly();
                } else if (buyCode == 18) {
                    EventTracker.trackAiArtPlusCreateClickPurchaseMonthly();
                } else if (buyCode == 19) {
                    EventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseMonthly();
                } else if (buyCode == 20) {
                    EventTracker.trackAiArtDreamEditCreateClickPurchaseMonthly();
                } else if (buyCode == 21) {
                    EventTracker.trackAiArtTemplateClickPurchaseMonthly();
                } else if (buyCode == 22) {
                    EventTracker.trackFlashSaleBVersionMonthly();
                } else if (buyCode == 23) {
                    EventTracker.trackFlashSaleOldVersionMonthly();
                } else if (buyCode == 24) {
                    EventTracker.trackPixelEditInPurchaseMonthly();
                }
                // Codes 3 and 16 both add the monthly watermark purchase on top of any
                // code-specific event.
                if (buyCode == 3 || buyCode == 16) {
                    EventTracker.trackWatermarkPurchaseMonthly();
                }
                // As with the entry events, code 2 is kept out of the monthly summary.
                if (buyCode != 2) {
                    EventTracker.trackPurchaseSummaryTotalMonthly();
                }
                // The trial events ignore buyCode entirely; with isTrial false, isCustomCutout has
                // no effect.
                if (isTrial) {
                    if (isCustomCutout) {
                        EventTracker.trackCustomCutoutEditPurchaseMonthlyDone();
                    } else {
                        EventTracker.trackCustomCutoutEditPurchaseMonthly();
                    }

                }
                break;

            // Yearly purchases use the same set of codes, the same watermark roll-up, the same
            // summary rule and the same trial check as the monthly case.
            case "com.dranonix.nft.yearly":
                if (buyCode == 0) {
                    EventTracker.trackEditEditVersionPurchaseYearly();
                } else if (buyCode == 1) {
                    EventTracker.trackCastCoreVersionPurchaseMonthly();
                } else if (buyCode == 2) {
                    EventTracker.trackFlashSaleInPurchaseYearly();
                    EventTracker.trackFlashSaleOnlineYearly();
                } else if (buyCode == 3) {
                    EventTracker.trackWatermarkEditVersionPurchaseYearly();
                } else if (buyCode == 4) {
                    EventTracker.trackPaidPresetEditVersionPurchaseYearlySuccess();
                } else if (buyCode == 5) {
                    EventTracker.trackPaidPresetEditVersionPurchaseYearly();
                } else if (buyCode == 6) {
                    EventTracker.trackCollectionEditVersionPurchaseYearly();
                } else if (buyCode == 7) {
                    EventTracker.trackCustomCutoutImportPurchaseYearly();
                } else if (buyCode == 8) {
                    EventTracker.trackEditableWorkflowFile31EditVersionPurchaseYearly();
                } else if (buyCode == 9) {
                    EventTracker.trackImportAllEditVersionPurchaseYearly();
                } else if (buyCode == 10) {
                    EventTracker.trackBatchEditVersionPurchaseYearly();
                } else if (buyCode == 11) {
                    EventTracker.trackAiFilterStartPurchaseYearly();
                } else if (buyCode == 12) {
                    EventTracker.trackPlusAVersionCmTemplatePurchaseYearly();
                } else if (buyCode == 13) {
                    EventTracker.trackPlusBVersionCmTemplatePurchaseYearly();
                } else if (buyCode == 14) {
                    EventTracker.trackPlusPosterPurchaseYearly();
                } else if (buyCode == 15) {
                    EventTracker.trackPlusBVersionPosterTemplatePurchaseYearly();
                } else if (buyCode == 17) {
                    EventTracker.trackLotteryInPurchaseYearly();
                } else if (buyCode == 18) {
                    EventTracker.trackAiArtPlusCreateClickPurchaseYearly();
                } else if (buyCode == 19) {
                    EventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseYearly();
                } else if (buyCode == 20) {
                    EventTracker.trackAiArtDreamEditCreateClickPurchaseYearly();
                } else if (buyCode == 21) {
                    EventTracker.trackAiArtTemplateClickPurchaseYearly();
                } else if (buyCode == 22) {
                    EventTracker.trackFlashSaleBVersionYearly();
                } else if (buyCode == 23) {
                    EventTracker.trackFlashSaleOldVersionYearly();
                } else if (buyCode == 24) {
                    EventTracker.trackPixelEditInPurchaseYearly();
                }

                // Example: the yearly id with code 16 and isTrial false logs only
                // trackWatermarkPurchaseYearly and trackPurchaseSummaryTotalYearly.
                if (buyCode == 3 || buyCode == 16) {
                    EventTracker.trackWatermarkPurchaseYearly();
                }
                if (buyCode != 2) {
                    EventTracker.trackPurchaseSummaryTotalYearly();
                }

                // With isTrial true, isCustomCutout true logs trackCustomCutoutEditPurchaseYearly
                // and false logs trackCustomCutout11EditVersionPurchaseYearly, whatever the code.
                if (isTrial) {
                    if (isCustomCutout) {
                        EventTracker.trackCustomCutoutEditPurchaseYearly();
                    } else {
                        EventTracker.trackCustomCutout11EditVersionPurchaseYearly();
                    }
                }
                break;

            // The lifetime product repeats the same code set, watermark roll-up, summary rule and
            // trial split as the two subscriptions.
            case "com.dranonix.nft.vipforever":
                if (buyCode == 0) {
                    EventTracker.trackEditEditVersionPurchaseOnce();
                } else if (buyCode == 1) {
                    EventTracker.trackCastCoreVersionPurchaseYearly();
                } else if (buyCode == 2) {
                    EventTracker.trackFlashSaleInPurchaseOnce();
                    // Code 2 again logs two events and, below, skips the summary.
                    EventTracker.trackFlashSaleOnlineOnceSuccess();
                } else if (buyCode == 3) {
                    EventTracker.trackWatermarkEditVersionPurchaseOnce();
                } else if (buyCode == 4) {
                    EventTracker.trackPaidPresetEditVersionPurchaseOnceSuccess();
                } else if (buyCode == 5) {
                    EventTracker.trackPaidPresetEditVersionPurchaseOnce();
                } else if (buyCode == 6) {
                    EventTracker.trackCollectionEditVersionPurchaseOnce();
                } else if (buyCode == 7) {
                    EventTracker.trackCustomCutoutImportPurchaseOnce();
                } else if (buyCode == 8) {
                    EventTracker.trackEditableWorkflowFile31EditVersionPurchaseOnce();
                } else if (buyCode == 9) {
                    EventTracker.trackImportAllEditVersionPurchaseOnce();
                } else if (buyCode == 10) {
                    EventTracker.trackBatchEditVersionPurchaseOnce();
                } else if (buyCode == 11) {
                    EventTracker.trackAiFilterStartPurchaseYearlyOnce();
                } else if (buyCode == 12) {
                    EventTracker.trackPlusAVersionCmTemplatePurchaseOnce();
                } else if (buyCode == 13) {
                    EventTracker.trackPlusBVersionCmTemplatePurchaseOnce();
                } else if (buyCode == 14) {
                    EventTracker.trackPlusPosterPurchaseOnce();
                } else if (buyCode == 15) {
                    EventTracker.trackPlusBVersionPosterTemplatePurchaseOnce();
                } else if (buyCode == 17) {
                    EventTracker.trackLotteryInPurchaseOnce();
                } else if (buyCode == 18) {
                    EventTracker.trackAiArtPlusCreateClickPurchaseOnce();
                } else if (buyCode == 19) {
                    EventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseOnce();
                } else if (buyCode == 20) {
                    EventTracker.trackAiArtDreamEditCreateClickPurchaseOnce();
                } else if (buyCode == 21) {
                    EventTracker.trackAiArtTemplateClickPurchaseOnce();
                } else if (buyCode == 22) {
                    EventTracker.trackFlashSaleBVersionOnce();
                } else if (buyCode == 23) {
                    EventTracker.trackFlashSaleOldVersionOnce();
                } else if (buyCode == 24) {
                    EventTracker.trackPixelEditInPurchaseOnce();
                }

                if (buyCode == 3 || buyCode == 16) {
                    EventTracker.trackWatermarkPurchaseOnce();
                }
                if (buyCode != 2) {
                    EventTracker.trackPurchaseSummaryTotalOnce();
                }

                // Here too isTrial gates the pair and isCustomCutout picks which of the two is
                // logged.
                if (isTrial) {
                    if (isCustomCutout) {
                        EventTracker.trackCustomCutoutEditPurchaseOnce();
                    } else {
                        EventTracker.trackCustomCutout11EditVersionPurchaseOnce();
                    }

                }
                break;

            // The watermark-removal product logs one event, only for codes 3 and 16. It never logs
            // a summary or trial event, and every other code logs nothing.
            case "com.dranonix.nft.removewatermark":
                if (buyCode == 3
                        || buyCode == 16) {
                    EventTracker.trackWatermarkPurchaseSingleSuccess();
                }
                break;

        }

    }

}
