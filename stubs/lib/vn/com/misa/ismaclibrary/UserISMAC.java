// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project.
package vn.com.misa.ismaclibrary;

public class UserISMAC {
	// The meaning of the two numbers is unknown; the app passes (0, 1, "vi-VN").
	private final int first, second;
	private final String lang;

	public UserISMAC(int first, int second, String lang) {
		this.first = first;
		this.second = second;
		this.lang = lang;
	}
}
