/*
 * Registers g_2 components: a() fixes both strings at once, while b() needs a Context and gets the
 * second string from the extractor when the component is built.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

public class h_2
{
	public static n_2<?> a(final String name, final String version) {
		return n_2.g(g_2.a(name, version), g_2.class);
	}
	
	public static n_2<?> b(final String name, final a<Context> extractor) {
		return n_2.h(g_2.class).b(u.i(Context.class))
				.f(container -> g_2.a(name, extractor.a(container.get(Context.class)))).d();
	}
	
	public interface a<T>
	{
		String a(final T value);
	}
}
