/*
 * A year and month pair that DateAdapter passes unchanged to
 * DisplayFormatter.formatYearMonthLabel.
 */
package com.braneria.bluishwhite.adapter;

public class YearMonth {
    public int year;
    public int month;
    
    public YearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }
}
