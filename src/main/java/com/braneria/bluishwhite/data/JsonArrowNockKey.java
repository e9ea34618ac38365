/*
 * Holds one public string field named key, read and set directly.
 */
package com.braneria.bluishwhite.data;

public class JsonArrowNockKey {
	public String key;
}
