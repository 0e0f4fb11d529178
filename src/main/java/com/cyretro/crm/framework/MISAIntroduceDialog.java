/*
 * Dialog that offers to share the app by SMS or email. The constructor inflates its layout, sends
 * both buttons to one click listener and restyles the default title. Each button starts an intent
 * through the owning activity and then closes the dialog.
 */
package com.cyretro.crm.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyretro.crm.main.R;

/**
 * màn hình dùng để chia séphần mềm
 * 
 */
public class MISAIntroduceDialog extends Dialog {
	/**
	 * Kept to start the share intents and read resources.
	 */
	private Activity activity;
	public MISAIntroduceDialog(Activity activRef){
		super(activRef);
		activity = activRef;
		//cất giao diện
		setContentView(R.layout.introduce_dialog);
		Button btnSms = (Button)findViewById(R.id.btnSMS);
		Button btnEmail = (Button)findViewById(R.id.btnEmail);
		btnSms.setOnClickListener(onClick);
		btnEmail.setOnClickListener(onClick);
		
		//chỉnh lại giao diện
		int padding = 2;
		// android.R.id.title is the dialog's built-in title view; it is restyled before setTitle
		// fills in the text.
		TextView customTitle = (TextView) findViewById(android.R.id.title);
		customTitle.setPadding(0, padding, 0, 0);
		customTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		customTitle.setBackgroundColor(this.activity.getResources().getColor(android.R.color.white));
		customTitle.setTextColor(this.activity.getResources().getColor(R.color.updateDialog));
		setTitle(this.activity.getResources().getString(R.string.IntroduceWithFriend));
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnSMS:{
					// ACTION_VIEW with an sms_body extra and the messaging MIME type opens a
					// messaging app with the text filled in.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		            sendIntent.putExtra("sms_body", activity.getResources().getString(R.string.IntroduceContentSMS));
		            sendIntent.setType("vnd.android-dir/mms-sms");
		            activity.startActivity(sendIntent);
		            dismiss();
				} break;		
				case R.id.btnEmail:{
					// ACTION_SEND wrapped in a chooser lets the user pick the mail app; subject
					// and body come from string resources.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("vnd.android.cursor.dir/email");
					i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.IntroduceTitle));
					i.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.IntroduceContentEmail) );
					activity.startActivity(Intent.createChooser(i, "Send mail..."));
					dismiss();
				}break;
	
				default:
					break;
				}
			}
	};
	
}
