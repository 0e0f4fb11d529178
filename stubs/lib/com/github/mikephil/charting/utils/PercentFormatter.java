// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.utils;

public class PercentFormatter {
}
