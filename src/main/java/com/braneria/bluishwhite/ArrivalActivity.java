/*
 * An empty class with no members and no declared supertype.
 */
package com.braneria.bluishwhite;

public class ArrivalActivity {}
