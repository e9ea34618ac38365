/*
 * Holds latitude and longitude as strings, together with a city name.
 */
package com.braneria.bluishwhite.data;

public class JsonLocationInfo {
	public String latitude;
	public String longitude;
	public String city;
}
