/*
 * Two slide directions plus a value for no slide.
 */
package com.braneria.bluishwhite;

enum SlideDirection {
    RIGHT,
    LEFT,
    NO_SILDE
}
