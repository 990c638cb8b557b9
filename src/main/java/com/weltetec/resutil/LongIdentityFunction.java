/*
 * Stateless androidx Function that returns its Long input unchanged, null included; use the shared
 * INSTANCE, since the constructor is private.
 */
package com.weltetec.resutil;

import androidx.arch.core.util.Function;

public final class LongIdentityFunction implements Function<Long, Long> {
    public static final LongIdentityFunction INSTANCE = new LongIdentityFunction();

    private LongIdentityFunction() { }

    @Override
    public final Long apply(Long input) { return input; }
}
