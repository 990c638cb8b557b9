package com.google.mlkit.nl.languageid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import java.util.concurrent.Executor;

public class b_2
{
	@NonNull
	public static final b_2 a;
	@Nullable
	private final Float b;
	@Nullable
	private final Executor c;
	
	static {
		// Shared instance built from an empty builder, so its threshold and executor are both
		// null.
		a = new a().a();
	}
	
	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof b_2)) {
			return false;
		}
		final b_2 options = (b_2)o;
		// Equality uses only threshold and executor, the same two fields hashCode uses, so the two
		// stay consistent.
		return Objects.equals(options.b, this.b) && Objects.equals(options.c, this.c);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.b, this.c);
	}
	
	/**
	 * Only threshold and executor are stored; marker is not kept.
	 */
	b_2(final Float threshold, final Executor executor, final c_2 marker) {
		this.b = threshold;
		this.c = executor;
	}
	
	@Nullable
	public Float a() {
		return this.b;
	}
	
	@Nullable
	public Executor b() {
		return this.c;
	}
	
	public static class a
	{
		@Nullable
		private Float a;
		@Nullable
		private Executor b;
		
		@NonNull
		public b_2 a() {
			return new b_2(a, b, null);
		}
	}
}
