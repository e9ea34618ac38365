/*
 * Holds a host string together with the constant name it is paired with.
 */
package com.braneria.bluishwhite.data;

public class JsonApiHost {
	public String constantName;
	public String host;
}
