/*
 * Lists five ML feature kinds as plain constants with no fields.
 */
package app.task.model;

import androidx.annotation.NonNull;

public enum MlFeatureType {
    @NonNull
    FACE_DETECTION,
    @NonNull
    SMART_REPLY,
    @NonNull
    TRANSLATE,
    @NonNull
    ENTITY_EXTRACTION,
    @NonNull
    TOXICITY_DETECTION
}
