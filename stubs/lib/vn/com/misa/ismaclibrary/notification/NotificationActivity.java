// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project: a small
// working replacement of its notices screen, listing the notices ISMAC fetched (title and sub-content); a tap on one
// opens its detail address.
package vn.com.misa.ismaclibrary.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.com.misa.ismaclibrary.ISMAC;

public class NotificationActivity extends Activity {
	private static WeakReference<NotificationActivity> shown = new WeakReference<>(null);
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(ISMAC.getNotifications().get(position).getDetailUri()))));
		setContentView(list);
		shown = new WeakReference<>(this);
		show();
	}

	/** Shows the notices again on the screen that is open, after a fetch. */
	public static void refreshShown() {
		NotificationActivity a = shown.get();
		if (a != null)
			a.show();
	}

	private void show() {
		List<Map<String, String>> rows = new ArrayList<>();
		for (NotificationEntity n : ISMAC.getNotifications())
			rows.add(Map.of("title", n.getTitle(), "subContent", n.getSubContent()));
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] {"title", "subContent"},
				new int[] {android.R.id.text1, android.R.id.text2}));
	}
}
