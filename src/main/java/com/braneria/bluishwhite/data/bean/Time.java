package com.braneria.bluishwhite.data.bean;

/**
 * Element of JsonTime.timezone; no field of it is read.
 */
public class Time {
}
