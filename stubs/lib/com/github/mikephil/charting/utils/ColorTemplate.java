// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
	public static final int[] VORDIPLOM_COLORS = { 0xFFC0FF8C, 0xFFFFF78C, 0xFFFFD08C, 0xFF8CEAFF, 0xFFFF8C9D };
	public static final int[] JOYFUL_COLORS = { 0xFFD9508A, 0xFFFE9507, 0xFFFEF735, 0xFF6AB394, 0xFF358EC4 };
	public static final int[] COLORFUL_COLORS = { 0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A9A1F, 0xFF1F77B4 };
	public static final int[] LIBERTY_COLORS = { 0xFFCFF8F6, 0xFF94D4D4, 0xFF88B4BB, 0xFF76AEAF, 0xFF2A6D82 };
	public static final int[] PASTEL_COLORS = { 0xFFB8A9D9, 0xFFF4B6C2, 0xFFB5EAD7, 0xFFFFDAC1, 0xFFC7CEEA };

	public static int getHoloBlue() {
		return 0xFF33B5E5;
	}
}
