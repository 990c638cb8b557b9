package prilaren.com.nft.activity.vip;

import android.text.TextUtils;

import common.tracking.analytics.PurchaseEventTracker;

/**
 * 按购买入口和商品上报内购统计事件
 **/
public class VipFeatureDispatcher {

    /**
     * Logs the purchase-entry events for one buyCode. Codes 0–16 and 18–24 each have their own
     * branch. Code 17 and any other value log no entry-specific event, but still reach the summary
     * below.
     */
    public static void applyFeatureUnlock(int buyCode) {
        if (buyCode == 0) {
            PurchaseEventTracker.trackEditEditVersionPurchase();
        } else if (buyCode == 1) {
            PurchaseEventTracker.trackCastCoreVersionPurchase();
        } else if (buyCode == 2) {
            // Code 2 logs two entry events. It is the only code left out of the summary count.
            PurchaseEventTracker.trackFlashSaleInPurchaseEnter();
            PurchaseEventTracker.trackFlashSaleOnlineEnter();
        } else if (buyCode == 3) {
            PurchaseEventTracker.trackWatermarkEditVersionPurchase();
            PurchaseEventTracker.trackEditPageWatermark();
        } else if (buyCode == 4) {
            PurchaseEventTracker.trackPaidPresetEditVersionPurchaseMonthlyDone();
        } else if (buyCode == 5) {
            PurchaseEventTracker.trackPaidPresetEditVersionPurchase();
        } else if (buyCode == 6) {
            PurchaseEventTracker.trackCollectionEditVersionPurchase();
        } else if (buyCode == 7) {
            PurchaseEventTracker.trackCustomCutoutImportPurchase();
        } else if (buyCode == 8) {
            PurchaseEventTracker.trackEditableWorkflowFile31EditVersionPurchase();
        } else if (buyCode == 9) {
            PurchaseEventTracker.trackImportAllEditVersionPurchase();
        } else if (buyCode == 10) {
            PurchaseEventTracker.trackBatchEditVersionPurchase();
        } else if (buyCode == 11) {
            PurchaseEventTracker.trackAiFilterStartPurchase();
        } else if (buyCode == 12) {
            PurchaseEventTracker.trackPlusAVersionCmTemplatePurchase();
        } else if (buyCode == 13) {
            PurchaseEventTracker.trackPlusBVersionCmTemplatePurchase();
        } else if (buyCode == 14) {
            PurchaseEventTracker.trackPlusAVersionPosterTemplatePurchase();
        } else if (buyCode == 15) {
            PurchaseEventTracker.trackPlusBVersionPosterTemplatePurchase();
        } else if (buyCode == 16) {
            PurchaseEventTracker.trackCompletePageWatermarkPurchase();
        } else if (buyCode == 18) {
            PurchaseEventTracker.trackAiArtPlusCreateClickPurchase();
        } else if (buyCode == 19) {
            PurchaseEventTracker.trackAiArtGenerativeEditSelectedEffectPurchase();
        } else if (buyCode == 20) {
            PurchaseEventTracker.trackAiArtDreamEditCreateClickPurchase();
        } else if (buyCode == 21) {
            PurchaseEventTracker.trackAiArtTemplateClickInPurchase();
        } else if (buyCode == 22) {
            PurchaseEventTracker.trackFlashSaleBVersionEnter();
        } else if (buyCode == 23) {
            PurchaseEventTracker.trackFlashSaleOldVersionEnter();
        } else if (buyCode == 24) {
            PurchaseEventTracker.trackPixelEditInPurchase();
        }
        // Codes 3 and 16 also count toward the watermark total, in addition to their own event.
        if (buyCode == 3 || buyCode == 16) {
            PurchaseEventTracker.trackWatermarkTotalCount();
        }
        // Every code except 2 reaches the summary, including codes with no branch above.
        if (buyCode != 2) {
            PurchaseEventTracker.trackPurchaseSummaryEnter();
        }
    }

    /**
     * Logs the completed-purchase events for one product and buyCode. A null or empty productId
     * logs nothing. An id matching none of the four cases also logs nothing, since the switch has
     * no default.
     */
    public static void applyProductUnlock(int buyCode, String productId, boolean isTrial, boolean isCustomCutout) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The String switch matches the exact product id, case included.
        switch (productId) {
            // Each of the three subscription and one-time cases follows the same pattern. First
            // one event per buyCode, then a watermark event for 3 or 16, then a summary total for
            // every code except 2, then the trial events.
            case "com.dranonix.nft.monthly":
                // Code 16 has no branch in this ladder and is counted only by the watermark event
                // below. Code 17 has a branch here, though applyFeatureUnlock gives it none.
                if (buyCode == 0) {
                    PurchaseEventTracker.trackEditEditVersionPurchaseMonthly();
                } else if (buyCode == 1) {
                    PurchaseEventTracker.trackCastCoreVersionPurchaseMonthlySuccess();
                } else if (buyCode == 2) {
                    PurchaseEventTracker.trackFlashSaleInPurchaseMonthly();
                    PurchaseEventTracker.trackFlashSaleOnlineMonthly();
                } else if (buyCode == 3) {
                    PurchaseEventTracker.trackWatermarkEditVersionPurchaseMonthly();
                } else if (buyCode == 4) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseMonthlySuccess();
                } else if (buyCode == 5) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseMonthly();
                } else if (buyCode == 6) {
                    PurchaseEventTracker.trackCollectionEditVersionPurchaseMonthly();
                } else if (buyCode == 7) {
                    PurchaseEventTracker.trackCustomCutoutImportPurchaseMonthly();
                } else if (buyCode == 8) {
                    PurchaseEventTracker.trackEditableWorkflowFile31EditVersionPurchaseMonthly();
                } else if (buyCode == 9) {
                    PurchaseEventTracker.trackImportAllEditVersionPurchaseMonthly();
                } else if (buyCode == 10) {
                    PurchaseEventTracker.trackBatchEditVersionPurchaseMonthly();
                } else if (buyCode == 11) {
                    PurchaseEventTracker.trackAiFilterStartPurchaseMonthly();
                } else if (buyCode == 12) {
                    PurchaseEventTracker.trackPlusAVersionCmTemplatePurchaseMonthly();
                } else if (buyCode == 13) {
                    PurchaseEventTracker.trackPlusBVersionCmTemplatePurchaseMonthly();
                } else if (buyCode == 14) {
                    PurchaseEventTracker.trackPlusPosterPurchaseMonthly();
                } else if (buyCode == 15) {
                    PurchaseEventTracker.trackPlusBVersionPosterTemplatePurchaseMonthly();
                } else if (buyCode == 17) {
                    PurchaseEventTracker.trackLotteryInPurchaseMonthly();
                } else if (buyCode == 18) {
                    PurchaseEventTracker.trackAiArtPlusCreateClickPurchaseMonthly();
                } else if (buyCode == 19) {
                    PurchaseEventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseMonthly();
                } else if (buyCode == 20) {
                    PurchaseEventTracker.trackAiArtDreamEditCreateClickPurchaseMonthly();
                } else if (buyCode == 21) {
                    PurchaseEventTracker.trackAiArtTemplateClickPurchaseMonthly();
                } else if (buyCode == 22) {
                    PurchaseEventTracker.trackFlashSaleBVersionMonthly();
                } else if (buyCode == 23) {
                    PurchaseEventTracker.trackFlashSaleOldVersionMonthly();
                } else if (buyCode == 24) {
                    PurchaseEventTracker.trackPixelEditInPurchaseMonthly();
                }
                // Code 16 reaches only this watermark event and the summary, not a ladder branch.
                if (buyCode == 3 || buyCode == 16) {
                    PurchaseEventTracker.trackWatermarkPurchaseMonthly();
                }
                if (buyCode != 2) {
                    PurchaseEventTracker.trackPurchaseSummaryTotalMonthly();
                }
                // isCustomCutout is read only when isTrial is true. A non-trial purchase logs
                // neither trial event.
                if (isTrial) {
                    if (isCustomCutout) {
                        PurchaseEventTracker.trackCustomCutoutEditPurchaseMonthlyDone();
                    } else {
                        PurchaseEventTracker.trackCustomCutoutEditPurchaseMonthly();
                    }

                }
                break;

            // Same buyCode ladder as the monthly case, with yearly events. Adding a buyCode means
            // adding it to all three ladders.
            case "com.dranonix.nft.yearly":
                if (buyCode == 0) {
                    PurchaseEventTracker.trackEditEditVersionPurchaseYearly();
                } else if (buyCode == 1) {
                    PurchaseEventTracker.trackCastCoreVersionPurchaseMonthly();
                } else if (buyCode == 2) {
                    PurchaseEventTracker.trackFlashSaleInPurchaseYearly();
                    PurchaseEventTracker.trackFlashSaleOnlineYearly();
                } else if (buyCode == 3) {
                    PurchaseEventTracker.trackWatermarkEditVersionPurchaseYearly();
                } else if (buyCode == 4) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseYearlySuccess();
                } else if (buyCode == 5) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseYearly();
                } else if (buyCode == 6) {
                    PurchaseEventTracker.trackCollectionEditVersionPurchaseYearly();
                } else if (buyCode == 7) {
                    PurchaseEventTracker.trackCustomCutoutImportPurchaseYearly();
                } else if (buyCode == 8) {
                    PurchaseEventTracker.trackEditableWorkflowFile31EditVersionPurchaseYearly();
                } else if (buyCode == 9) {
                    PurchaseEventTracker.trackImportAllEditVersionPurchaseYearly();
                } else if (buyCode == 10) {
                    PurchaseEventTracker.trackBatchEditVersionPurchaseYearly();
                } else if (buyCode == 11) {
                    PurchaseEventTracker.trackAiFilterStartPurchaseYearly();
                } else if (buyCode == 12) {
                    PurchaseEventTracker.trackPlusAVersionCmTemplatePurchaseYearly();
                } else if (buyCode == 13) {
                    PurchaseEventTracker.trackPlusBVersionCmTemplatePurchaseYearly();
                } else if (buyCode == 14) {
                    PurchaseEventTracker.trackPlusPosterPurchaseYearly();
                } else if (buyCode == 15) {
                    PurchaseEventTracker.trackPlusBVersionPosterTemplatePurchaseYearly();
                } else if (buyCode == 17) {
                    PurchaseEventTracker.trackLotteryInPurchaseYearly();
                } else if (buyCode == 18) {
                    PurchaseEventTracker.trackAiArtPlusCreateClickPurchaseYearly();
                } else if (buyCode == 19) {
                    PurchaseEventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseYearly();
                } else if (buyCode == 20) {
                    PurchaseEventTracker.trackAiArtDreamEditCreateClickPurchaseYearly();
                } else if (buyCode == 21) {
                    PurchaseEventTracker.trackAiArtTemplateClickPurchaseYearly();
                } else if (buyCode == 22) {
                    PurchaseEventTracker.trackFlashSaleBVersionYearly();
                } else if (buyCode == 23) {
                    PurchaseEventTracker.trackFlashSaleOldVersionYearly();
                } else if (buyCode == 24) {
                    PurchaseEventTracker.trackPixelEditInPurchaseYearly();
                }

                if (buyCode == 3 || buyCode == 16) {
                    PurchaseEventTracker.trackWatermarkPurchaseYearly();
                }
                if (buyCode != 2) {
                    PurchaseEventTracker.trackPurchaseSummaryTotalYearly();
                }

                // As in the monthly case, the trial pair is skipped entirely when isTrial is
                // false.
                if (isTrial) {
                    if (isCustomCutout) {
                        PurchaseEventTracker.trackCustomCutoutEditPurchaseYearly();
                    } else {
                        PurchaseEventTracker.trackCustomCutout11EditVersionPurchaseYearly();
                    }
                }
                break;

            // One-time product. Same ladder, watermark rule, summary exclusion for code 2 and
            // trial split as the two subscription cases.
            case "com.dranonix.nft.vipforever":
                if (buyCode == 0) {
                    PurchaseEventTracker.trackEditEditVersionPurchaseOnce();
                } else if (buyCode == 1) {
                    PurchaseEventTracker.trackCastCoreVersionPurchaseYearly();
                } else if (buyCode == 2) {
                    PurchaseEventTracker.trackFlashSaleInPurchaseOnce();
                    PurchaseEventTracker.trackFlashSaleOnlineOnceSuccess();
                } else if (buyCode == 3) {
                    PurchaseEventTracker.trackWatermarkEditVersionPurchaseOnce();
                } else if (buyCode == 4) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseOnceSuccess();
                } else if (buyCode == 5) {
                    PurchaseEventTracker.trackPaidPresetEditVersionPurchaseOnce();
                } else if (buyCode == 6) {
                    PurchaseEventTracker.trackCollectionEditVersionPurchaseOnce();
                } else if (buyCode == 7) {
                    PurchaseEventTracker.trackCustomCutoutImportPurchaseOnce();
                } else if (buyCode == 8) {
                    PurchaseEventTracker.trackEditableWorkflowFile31EditVersionPurchaseOnce();
                } else if (buyCode == 9) {
                    PurchaseEventTracker.trackImportAllEditVersionPurchaseOnce();
                } else if (buyCode == 10) {
                    PurchaseEventTracker.trackBatchEditVersionPurchaseOnce();
                } else if (buyCode == 11) {
                    PurchaseEventTracker.trackAiFilterStartPurchaseYearlyOnce();
                } else if (buyCode == 12) {
                    PurchaseEventTracker.trackPlusAVersionCmTemplatePurchaseOnce();
                } else if (buyCode == 13) {
                    PurchaseEventTracker.trackPlusBVersionCmTemplatePurchaseOnce();
                } else if (buyCode == 14) {
                    PurchaseEventTracker.trackPlusPosterPurchaseOnce();
                } else if (buyCode == 15) {
                    PurchaseEventTracker.trackPlusBVersionPosterTemplatePurchaseOnce();
                } else if (buyCode == 17) {
                    PurchaseEventTracker.trackLotteryInPurchaseOnce();
                } else if (buyCode == 18) {
                    PurchaseEventTracker.trackAiArtPlusCreateClickPurchaseOnce();
                } else if (buyCode == 19) {
                    PurchaseEventTracker.trackAiArtGenerativeEditSelectedEffectPurchaseOnce();
                } else if (buyCode == 20) {
                    PurchaseEventTracker.trackAiArtDreamEditCreateClickPurchaseOnce();
                } else if (buyCode == 21) {
                    PurchaseEventTracker.trackAiArtTemplateClickPurchaseOnce();
                } else if (buyCode == 22) {
                    PurchaseEventTracker.trackFlashSaleBVersionOnce();
                } else if (buyCode == 23) {
                    PurchaseEventTracker.trackFlashSaleOldVersionOnce();
                } else if (buyCode == 24) {
                    PurchaseEventTracker.trackPixelEditInPurchaseOnce();
                }

                if (buyCode == 3 || buyCode == 16) {
                    PurchaseEventTracker.trackWatermarkPurchaseOnce();
                }
                if (buyCode != 2) {
                    PurchaseEventTracker.trackPurchaseSummaryTotalOnce();
                }

                if (isTrial) {
                    if (isCustomCutout) {
                        PurchaseEventTracker.trackCustomCutoutEditPurchaseOnce();
                    } else {
                        PurchaseEventTracker.trackCustomCutout11EditVersionPurchaseOnce();
                    }

                }
                break;

            // The watermark-removal product logs only for codes 3 and 16. It adds no summary total
            // and no trial event for any code.
            case "com.dranonix.nft.removewatermark":
                if (buyCode == 3
                        || buyCode == 16) {
                    PurchaseEventTracker.trackWatermarkPurchaseSingleSuccess();
                }
                break;

        }

    }

}
