/*
 * Holds three values of independent types in public final fields, set once by the constructor.
 */
package ixrano.platform6.core.rest.msg;

public class Muti3Bean<A, B, C> {
	public final A first;
	public final B second;
	public final C third;

	public Muti3Bean(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
