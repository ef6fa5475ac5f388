/*
 * Plain holder of one string key and its value, both public and mutable.
 */
package app.config;

public class KeyValuePair {
	public String key;
	public String value;
}
