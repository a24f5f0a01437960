/*
 * Small working replacement for the datetimepicker library (not served by any registry): a
 * DialogFragment that shows the platform picker and reports the picked value to the listener.
 */
package com.android.datetimepicker.time;

/** The library's clock view; the platform picker takes its place, so listeners are passed null. */
public class RadialPickerLayout {
}
