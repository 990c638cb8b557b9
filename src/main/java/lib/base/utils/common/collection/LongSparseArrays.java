/*
 * Helpers that walk a LongSparseArray's values by position.
 */
package lib.base.utils.common.collection;

import android.util.LongSparseArray;

import java.util.function.LongBinaryOperator;
import java.util.function.ToLongFunction;

public final class LongSparseArrays {
    private LongSparseArrays() {
    }

    /** Maps every value and folds the results; 0 for an empty array. */
    public static <T> long mapReduce(LongSparseArray<T> array, ToLongFunction<T> mapper, LongBinaryOperator reducer) {
        // The first mapped value seeds the result, so the reducer never sees this 0. With identity
        // and max over −2 and −7, the result is −2, not 0.
        long acc = 0;
        for (int i = 0; i < array.size(); i++) {
            long v = mapper.applyAsLong(array.valueAt(i));
            acc = i == 0 ? v : reducer.applyAsLong(acc, v);
        }
        return acc;
    }

    public static boolean allTrue(LongSparseArray<Boolean> array) {
        for (int i = 0; i < array.size(); i++) {
            // A null value counts as not true; an empty array gives true.
            if (!Boolean.TRUE.equals(array.valueAt(i))) return false;
        }
        return true;
    }
}
