/*
 * Builds a space-separated string of "b/c" pairs from g_2 entries: the container's set is joined
 * once in the constructor, and a() appends the set from e_2's b() on each call when it is
 * non-empty.
 */
package com.google.firebase.p;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2
{
	private final e_2 b;
	private final String a;
	
	d_2(final Set<g_2> set, final e_2 registrar) {
		this.a = d(set);
		this.b = registrar;
	}
	
	public static n_2<i_2> b() {
		return n_2.a(i_2.class).b(u.k(g_2.class))
				.f(container -> new d_2(container.c(g_2.class), e_2.a())).d();
	}
	
	/**
	 * Entries x/1 and y/2 give "x/1 y/2"; order follows the set's iterator, and an empty set gives
	 * an empty string.
	 */
	private static String d(final Set<g_2> set) {
		final StringBuilder sb = new StringBuilder();
		final Iterator<g_2> iterator = set.iterator();
		while (iterator.hasNext()) {
			final g_2 entry = iterator.next();
			sb.append(entry.b());
			sb.append('/');
			sb.append(entry.c());
			if (iterator.hasNext()) {
				sb.append(' ');
			}
		}
		return sb.toString();
	}
	
	@Override
	public String a() {
		if (this.b.b().isEmpty()) {
			return this.a;
		}
		return this.a + " " + d(this.b.b());
	}
}
