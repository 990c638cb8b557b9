package com.google.mlkit.nl.languageid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import java.util.concurrent.Executor;

public class LanguageIdentificationOptions
{
	@NonNull
	public static final LanguageIdentificationOptions DEFAULT_OPTIONS;
	@Nullable
	private final Float confidenceThreshold;
	@Nullable
	private final Executor executor;
	
	static {
		// Shared instance built from an empty builder, so its threshold and executor are both
		// null.
		DEFAULT_OPTIONS = new Builder().build();
	}
	
	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LanguageIdentificationOptions)) {
			return false;
		}
		final LanguageIdentificationOptions options = (LanguageIdentificationOptions)o;
		// Equality uses only threshold and executor, the same two fields hashCode uses, so the two
		// stay consistent.
		return Objects.equals(options.confidenceThreshold, this.confidenceThreshold) && Objects.equals(options.executor, this.executor);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.confidenceThreshold, this.executor);
	}
	
	/**
	 * Only threshold and executor are stored; marker is not kept.
	 */
	LanguageIdentificationOptions(final Float threshold, final Executor executor, final c_2 marker) {
		this.confidenceThreshold = threshold;
		this.executor = executor;
	}
	
	@Nullable
	public Float getConfidenceThreshold() {
		return this.confidenceThreshold;
	}
	
	@Nullable
	public Executor getExecutor() {
		return this.executor;
	}
	
	public static class Builder
	{
		@Nullable
		private Float confidenceThreshold;
		@Nullable
		private Executor executor;
		
		@NonNull
		public LanguageIdentificationOptions build() {
			return new LanguageIdentificationOptions(confidenceThreshold, executor, null);
		}
	}
}
