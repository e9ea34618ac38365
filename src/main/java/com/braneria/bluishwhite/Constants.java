/*
 * Declares a final class named Constants that has no fields or methods.
 */
package com.braneria.bluishwhite;

public final class Constants {
}
