// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project: an empty notification screen.
package vn.com.misa.ismaclibrary.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
	}
}
