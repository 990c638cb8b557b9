/*
 * Reports which of two time-based checks on a g_2 pass for a string, as one of four f_2.a values;
 * b() registers a factory that builds it from a Context and an e_2 set taken from the container.
 */
package com.google.firebase.m;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;
import com.google.firebase.components.z;
import com.google.firebase.n.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2
{
	private static final ThreadFactory a_4 = runnable -> new Thread(runnable, "heartbeat-information-executor");
	private final Executor d;
	private b_2<g_2> b;
	private final Set<e_2> c;
	
	private d_2(Context context, Set<e_2> set)
	{
		// g_2.a(context) is handed to z inside a lambda rather than called here; the executor
		// keeps at most one thread, named by a_4, which ends after 30 idle seconds.
		this(new z<g_2>(() -> g_2.a(context)), set, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), a_4));
	}
	
	@NonNull
	public static n_2<f_2> b() {
		return n_2.a(f_2.class).b(u.i(Context.class)).b(u.k(e_2.class))
				.f(container -> new d_2(container.get(Context.class), container.c(e_2.class))).d();
	}
	
	@NonNull
	@Override
	public f_2.a a(@NonNull final String s) {
		// One timestamp serves both checks; d true with c false yields SDK, and both true yields
		// COMBINED.
		final long currentTimeMillis = System.currentTimeMillis();
		final boolean sdk = this.b.get().d(s, currentTimeMillis);
		final boolean global = this.b.get().c(currentTimeMillis);
		if (sdk && global) {
			return f_2.a.COMBINED;
		}
		if (global) {
			return f_2.a.GLOBAL;
		}
		if (sdk) {
			return f_2.a.SDK;
		}
		return f_2.a.NONE;
	}
	
	@VisibleForTesting
	d_2(final b_2<g_2> provider, final Set<e_2> set, final Executor executor)
	{
		this.b = provider;
		this.c = set;
		this.d = executor;
	}
}
