/*
 * Provides static helpers and process-wide shared state for the CRM screens. Public static fields
 * and getter/setter pairs hold the current selection, order, customer and delegate objects, so one
 * screen can store a value that another reads later. The date helpers take a zero-based Calendar
 * month and a year and return formatted range boundaries, and getTimeRange combines them into
 * start and end pairs for report periods. setStringToCache and getStringFromCache pass cache
 * values through encryptAES and decryptAES, whose key comes from encryptMd5. The other methods
 * format numbers, strip Vietnamese diacritics, launch call, SMS, email and share intents, check
 * permissions and install a TLS socket factory.
 */
package com.cyretro.crm.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyretro.crm.framework.MISADialogWarning;
import com.cyretro.crm.framework.MISAIntroduceDialog;
import com.cyretro.crm.framework.MISARatingDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.ChangeRevenuStatusPermission;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.ObjectSystem;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.OpportunityPoolStatus;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.UnEditableField;
import com.cyretro.crm.services.CRMService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.joda.time.LocalDateTime;
import org.odata4j.consumer.ODataConsumer;
import org.odata4j.core.Guid;
import org.odata4j.repack.org.apache.commons.codec.binary.Base64;

/**
 * Almost every member is static and shared by the whole process; the one instance field is cache.
 */
public class CRMCommon {

	/**
	 * Sole recipient that feedBackToDeveloper puts into the email intent.
	 */
	public static final String TOEMAIL = "support@crm-app.example";

	public static boolean isExit = true;

	/**
	 * Static lists like this one are shared by every screen and keep their contents until a caller
	 * replaces or clears them.
	 */
	public static ArrayList<Object> CampaignMembers = new ArrayList<Object>();

	public static AccountObject customerChoose;

	public static CampaignMember CampCustomer;

	public static boolean isReload = false;

	public static boolean OnEdit;

	public static boolean OnChange;

	public static AccountObject customerEdit;

	public static int order_height;

	public static ODataConsumer mConsumer;

	public static ArrayList<Object> detailObjects = new ArrayList<Object>();

	public static ArrayList<Object> objects = new ArrayList<Object>();

	/**
	 * Starts as an empty OrderDetail rather than null, so readers can call its getters before any
	 * screen has set it.
	 */
	public static OrderDetail orderDetailObjects = new OrderDetail();

	public static boolean edit ;

	/**
	 * Starts at -1, outside any list index; screens store the chosen report period here.
	 */
	public static Integer reportTimeSelectedIndex = -1;

	public static Boolean isNotifiyCustomerList = false;

	public static InventoryItemInfo inventoryItemInfoObject = new InventoryItemInfo();

	public static OrderDetail orderDetail = new OrderDetail();
	/**
	 * Shared list of order lines, kept next to orderDetail, the single line being edited.
	 */
	public static ArrayList<OrderDetail> listOrderDetail = new ArrayList<OrderDetail>();

	/**
	 * Non-null default, so code that reads the selected line before a selection exists gets an
	 * empty OrderDetail.
	 */
	public static OrderDetail orderDetailSelected = new OrderDetail();
	/**
	 * Order status list shared across screens; starts empty.
	 */
	public static ArrayList<OrderStatus> listOrderStatus = new ArrayList<OrderStatus>();

	public static OrderInfo orderInfo = new OrderInfo();

	/** permission change revenu status */
	public static ChangeRevenuStatusPermission ChangeRevenuStatusPermission = new ChangeRevenuStatusPermission();

	public static int errorId;

	public static int Notification_flag;

	public static ArrayList<Object> orderList = new ArrayList<Object>();

	public static ArrayList<Object> orderListDefault = new ArrayList<Object>();

	public static ArrayList<UnEditableField> lstUnEditableFields = new ArrayList<UnEditableField>();

	/**
	 * Initialised to a plain Object, so it is non-null but carries no data until a screen assigns
	 * a real item.
	 */
	public static Object detailObjectSelected = new Object();

	public static int loadType;
	public static OpportunityInventoryItemInfo OppInventoryItem = new OpportunityInventoryItemInfo();

	/**
	 * Returns whatever setSelectedItemOnTab last stored, or null if nothing has been stored yet.
	 */
	public static Object getSelectedItemOnTab() {
		return selectedItemOnTab;
	}

	public static void setSelectedItemOnTab(Object selectedItemOnTab) {
		CRMCommon.selectedItemOnTab = selectedItemOnTab;
	}

	/**
	 * Private slot behind getSelectedItemOnTab and setSelectedItemOnTab; a new set replaces the
	 * previous object.
	 */
	private static Object selectedItemOnTab;

	public static Object getSelectedItem() {
		return selectedItem;
	}

	public static void setSelectedItem(Object selectedItem) {
		CRMCommon.selectedItem = selectedItem;
	}

	/**
	 * Private slot behind getSelectedItem and setSelectedItem, separate from selectedItemOnTab.
	 */
	private static Object selectedItem;

	/**
	 * Instance field taken from the CRMCache singleton at construction; the static methods call
	 * CRMCache.getSingleton() directly instead.
	 */
	CRMCache cache = CRMCache.getSingleton();

	/**
	 * Default scheme part for service URLs; setPrefixURL replaces it for the whole process.
	 */
	static String prefixURL = "https://";
	/**
	 * Default service path appended after the host; setSuffixURL replaces it for the whole
	 * process.
	 */
	static String suffixURL = "/crm/services/CRMNewAuthenService.svc/";

	/**
	 * The returned image URL depends only on userName and the cached "companycode" value, with the
	 * width and height fixed at 120. userName is concatenated as given, with no encoding.
	 */
	public static String getUrlImage(String userName) {
		String versionCode = getAMISVersion();
		if (!versionCode.equalsIgnoreCase("")) {
			String path = "/" + versionCode;
		}
		return "https://api.crm-app.example/Handler/ImageHandler.ashx?UserID="
				+ userName + "&CompanyCode="
				+ CRMCache.getSingleton().getString("companycode")
				+ "&W=120&H=120";
	}

	public static String getPrefixURL() {
		return prefixURL;
	}

	public static void setPrefixURL(String pURL) {
		prefixURL = pURL;
	}

	public static String getSuffixURL() {
		return suffixURL;
	}

	public static void setSuffixURL(String sURL) {
		suffixURL = sURL;
	}

	/**
	 * Single delegate slot; setHeaderDelegate overwrites any earlier delegate, and it is null
	 * until first set.
	 */
	private static IMainHeaderDelegate headerDelegate;

	public static IMainHeaderDelegate getHeaderDelegate() {
		return headerDelegate;
	}

	public static void setHeaderDelegate(IMainHeaderDelegate headerDel) {
		headerDelegate = headerDel;
	}

	/**
	 * Running opportunity total shared between screens; as a primitive static it starts at 0.0.
	 */
	public static double totalAmountOpp;
	public static String selectedCCYInfoID;
	/**
	 * The stage and process ids use the odata4j Guid type, matching the ids the OData consumer
	 * works with.
	 */
	public static Guid selectedStageID;
	public static Guid selectedProcessID;
	public static String InventoryCategoryID;

	/**
	 * Callback stored in customFilterDelegate; the holder calls onCustomFilter with a Context to
	 * run its own filter.
	 */
	public interface CustomFilterDelegate {
		public void onCustomFilter(Context context);
	}

	/**
	 * Header callbacks for add, filter and settings actions; onMainSetting also receives a View.
	 */
	public interface IMainHeaderDelegate {
		public void onMainAdd();

		public void onMainFilter();

		public void onMainSetting(View view);
	}

	/** Check network */
	public static boolean checkNetwork() {
		// Uses the application context, so it works without an Activity.
		ConnectivityManager cm = (ConnectivityManager) CRMApplication
				.getCRMApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which the check below
		// treats as offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Created lazily on the first allowAllSSL call and reused by later calls.
	 */
	static TrustManager[] trustManagers;

	/**
	 * Parses pUrl, creates a connection object for it with a hostname verifier, then builds a TLS
	 * SSLContext from trustManagers and installs its socket factory as the default for
	 * HttpsURLConnection. A malformed URL returns before any default changes.
	 */
	public static void allowAllSSL(String pUrl) {

		try {

			// A MalformedURLException from here jumps to the outer catch, which logs it and
			// returns.
			URL aUrl = new URL(pUrl);

			// Forwards every check to the platform default verifier, so host matching behaves as
			// it does without this wrapper.
			HostnameVerifier hostnameVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier()
							.verify(hostname, session);
				}
			};

			// An IOException from openConnection is only printed; the method continues to the
			// SSLContext setup.
			try {
				HttpsURLConnection conn = (HttpsURLConnection) aUrl
						.openConnection();
				conn.setHostnameVerifier(hostnameVerifier);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// Null check so the wrapper array is built once and shared by later calls.
			if (trustManagers == null) {
				trustManagers = new TrustManager[] { new SystemTrustManager() };
			}

		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			return;
		}
		SSLContext context = null;

		try {
			if (false) {
				throw new MalformedURLException();
			}
			try {

				// If either exception below is thrown, context stays null and the existing default
				// socket factory is left in place.
				context = SSLContext.getInstance("TLS");
				context.init(null, trustManagers, new SecureRandom());
			} catch (NoSuchAlgorithmException e) {
				Log.e("allowAllSSL", e.toString());
			} catch (KeyManagementException e) {
				Log.e("allowAllSSL", e.toString());
			}

			if (context != null) {
				// Affects every HttpsURLConnection created afterwards in the process that does not
				// set its own factory.
				HttpsURLConnection.setDefaultSSLSocketFactory(context
						.getSocketFactory());
			}
		} catch (MalformedURLException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Lowercase accented forms of a; replaceUnicode maps each match to a plain "a".
	 */
	static Pattern lowerAVariantsPattern = Pattern
			.compile("[àáãạảăằắẵặẳâầấẫậẩ]");
	/**
	 * Matches the lowercase d with stroke, which Unicode normalisation does not decompose.
	 */
	static Pattern dWithStrokePattern = Pattern.compile("[đ]");
	/**
	 * Written with Unicode escapes; replaceUnicode maps any match to "e".
	 */
	static Pattern eVariantsPattern = Pattern
			.compile("[\u00e8\u00e9\u1ebd\u1eb9\u1ebb\u00ea\u1ec1\u1ebf\u1ec5\u1ec7\u1ec3]");
	static Pattern iVariantsPattern = Pattern.compile("[ìíĩịỉ]");
	/**
	 * Written with Unicode escapes; replaceUnicode maps any match to "o".
	 */
	static Pattern oVariantsPattern = Pattern
			.compile("[\u00f2\u00f3\u00f5\u1ecd\u1ecf\u00f4\u1ed3\u1ed1\u1ed7\u1ed9\u1ed5\u01a1\u1edd\u1edb\u1ee1\u1ee3\u1edf]");
	/**
	 * Only lowercase variants appear in these classes, so uppercase accented letters pass through
	 * replaceUnicode unchanged.
	 */
	static Pattern uVariantsPattern = Pattern.compile("[ùúũụủưừứữựử]");
	static Pattern yVariantsPattern = Pattern.compile("[ỳýỹỵỷ]");

	/** trust manager that validates certificates against the platform's default trust store */
	static class SystemTrustManager
			implements X509TrustManager {
		/**
		 * Shared zero-length array returned by getAcceptedIssuers, so no issuer list is
		 * advertised.
		 */
		private static final X509Certificate[] EMPTY_ISSUERS = new X509Certificate[0];

		/**
		 * Builds the platform default TrustManagerFactory from the system key store, passed as a
		 * null KeyStore, and returns its first X509TrustManager. GeneralSecurityException is
		 * wrapped in CertificateException, so callers only see the checked type the interface
		 * allows. The factory is rebuilt on every check.
		 */
		private static X509TrustManager getDefaultTrustManager()
				throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("No default X509TrustManager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// Delegates the client chain check to the default manager; a failure surfaces as
			// CertificateException.
			getDefaultTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// Delegates the server chain check to the default manager, so a chain passes or fails
			// as it would with the platform defaults.
			getDefaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return EMPTY_ISSUERS;
		}
	}

	/**
	 * Returns "" for null or whitespace-only input. Otherwise it encodes the untrimmed string's
	 * bytes in the platform default charset; "ab" gives "YWI=".
	 */
	public static String EncodeBase64(String srcString) {
		if (srcString != null && srcString.trim().length() > 0) {
			byte[] encoded = Base64
					.encodeBase64(srcString.getBytes());
			return new String(encoded);
		}
		return "";
	}

	/**
	 * Has no null guard, so a null argument throws NullPointerException at getBytes. Decoded bytes
	 * become a String in the default charset.
	 */
	public static String DecodeBase64(String srcString) {
		byte[] encoded = Base64.decodeBase64(srcString.getBytes());
		return new String(encoded);
	}

	/**
	 * Long-duration toast; it needs a Context that can show UI.
	 */
	public static void ShowNotifation(Context context, String _message) {
		Toast toast = Toast.makeText(context, _message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Builds a MISADialogWarning with the message and calls its ShowDialog.
	 */
	public static void ShowMessageBox(Context context, String _message) {
		new MISADialogWarning(context, _message).ShowDialog();
	}

	/**
	 * The caller receives no result. The positive button runs an empty handler and the negative
	 * button cancels; both close the dialog.
	 */
	public static void ShowMessageBoxYesNo(Context context, String _message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(_message).setTitle("AMIS CRM MOBILE")
				.setMessage(_message);
		builder.setIcon(R.drawable.iconcrm32);
		builder.setPositiveButton("Đồng ý",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		builder.setNegativeButton("Không",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						dialog.cancel();

					}
				});
		builder.show();
	}

	/**
	 * Runs only on devices that report telephony; otherwise a warning box is shown instead.
	 */
	public static void SendSMS(Context context, String _phoneNumber) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY)) {

			if (_phoneNumber != null && context != null) {

				// Commas become semicolons, so "0901,0902" becomes "0901;0902" before it goes into
				// the sms URI.
				_phoneNumber = _phoneNumber.replace(",", ";").trim();

				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.fromParts("sms", _phoneNumber, null));
				context.startActivity(intent);
			}
		} else {
			ShowMessageBox(context,
					"Thiết bị này không hỗ trợ chức năng gửi SMS.");
		}

	}

	/**
	 * Does nothing when either argument is null.
	 */
	public static void SendEmail(Context context, String emails) {
		if (emails != null && context != null) {
			emails = emails.trim();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			// The split does not trim items, so "a@x, b@y" yields " b@y" with a leading space.
			String[] arrayMail = emails.split(",");
			i.putExtra(Intent.EXTRA_EMAIL, arrayMail);
			context.startActivity(Intent.createChooser(i, "Send mail"));
		}
	}

	/**
	 * CALL MOBILE
	 * 
	 * @param context
	 * @param phone
	 */
	public static void Call(Context context, String phone) {
		try {

			// Dials only when CALL_PHONE is granted; otherwise a DialogPermission is shown.
			if (isHavePermission(context, Manifest.permission.CALL_PHONE)) {

				if (phone != null && context != null) {

					// Removes every non-digit, including a leading plus: "+84 912-345" becomes
					// "84912345", and the check below turns it into "+84912345". Numbers that do
					// not start with 84 get no plus.
					phone = phone.replaceAll("\\D+", "");
					phone = phone.trim();

					if (phone.startsWith("84")) {
						phone = "+" + phone;
					}

					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phone));
					context.startActivity(callIntent);
				}
			} else {

				// The cast requires a FragmentActivity; any other Context throws
				// ClassCastException, which the catch below logs.
				DialogPermission.newInstance(context, "Điện thoại").show(((FragmentActivity) context).getSupportFragmentManager());
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * convert dp to pixel
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static float convertDpToPixel(Context context, float dp) {
		// Scales by the display density: at density 2.0, 16 dp gives 32 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * get property form object
	 * 
	 * @param obj
	 * @param fieldName
	 * @return
	 */
	public static Object getProperty(Object obj, String fieldName) {
		// Calls the no-argument getter formed from fieldName: "name" calls getName(). Any failure,
		// such as a missing getter, an empty fieldName or a null obj, is logged and yields "".
		// Non-null results come back trimmed through toString, so the value is always a String
		// despite the Object return type.
		Object value = null;
		try {
			String methodName = "get"
					+ fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1, fieldName.length());
			Class<?> params[] = null;
			Method method = obj.getClass().getMethod(methodName, params);
			Object object = obj;
			value = method.invoke(object, params);
		} catch (Exception e) {
			handleException(e);
		}
		if (value == null)
			value = "";
		return value.toString().trim();
	}

	/**
	 * set property
	 * 
	 * @param obj
	 * @param fieldName
	 * @param value
	 */
	public static void setProperty(Object obj, String fieldName, Object value) {
		// Lowercases the first letter ("Name" becomes field "name") and writes the field directly,
		// bypassing any setter. getDeclaredField sees only fields declared on obj's own class, not
		// inherited ones. Every exception is swallowed, so a wrong name or type leaves obj
		// unchanged without notice.
		try {
			String field = fieldName.substring(0, 1).toLowerCase()
					+ fieldName.substring(1, fieldName.length());

			Field f = obj.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(obj, value);
		} catch (Exception e) {
		}

	}

	public static void setPropertyUpCase(Object obj, String fieldName,
			Object value) {
		try {
			// Same as setProperty, except the first letter is uppercased: "name" targets a field
			// called "Name".
			String field = fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1, fieldName.length());

			Field f = obj.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(obj, value);
		} catch (Exception e) {
		}

	}

	/**
	 * get string date form local date time
	 * 
	 * @param datetime
	 * @return
	 */
	public static String GetDateStringFromLocalDateTime(LocalDateTime datetime) {
		// Day/month/year with no zero padding: day 5 of month 3 gives "5/3/" followed by the year.
		// Null gives "".
		String date = "";
		if (datetime == null)
			return "";
		date = String.valueOf(datetime.getDayOfMonth()) + "/"
				+ String.valueOf(datetime.getMonthOfYear()) + "/"
				+ String.valueOf(datetime.getYear()).trim();
		return date;
	}

	/**
	 * get string date English form local date time
	 * 
	 * @param datetime
	 * @return
	 */
	public static String GetDateStringFromLocalDateTimeEn(LocalDateTime datetime) {
		// Month first, no padding: day 5 of month 3 gives "3/5/" followed by the year. Null gives
		// "".
		String date = "";
		if (datetime == null)
			return "";
		date = String.valueOf(datetime.getMonthOfYear()) + "/"
				+ String.valueOf(datetime.getDayOfMonth()) + "/"
				+ String.valueOf(datetime.getYear());
		return date;
	}

	/**
	 * get string price decimal form double ex: 2000.00
	 * 
	 * @param amount
	 * @return
	 */
	public static String priceWithDecimal(Double amount) {
		// Always two decimals with comma grouping, suffixed "đ": 1234.5 gives "1,234.50đ". The
		// pattern has no required integer digit, so 0.5 gives ".50đ".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		String strPrice = new DecimalFormat("###,###,###.00", symbols)
				.format(amount);
		strPrice += "đ";
		return strPrice;
	}

	/**
	 * Same format as priceWithDecimal with suffix "tr"; the amount is not scaled, so 12.5 gives
	 * "12.50tr".
	 */
	public static String priceWithDecimalM(Double amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		String strPrice = new DecimalFormat("###,###,###.00", symbols)
				.format(amount);
		strPrice += "tr";
		return strPrice;
	}

	/**
	 * One decimal plus "%"; the value is not multiplied, so 33.333 gives "33.3%".
	 */
	public static String valueOfPie(Double amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		String strPrice = new DecimalFormat("###,###,###.0", symbols)
				.format(amount);
		strPrice += "%";
		return strPrice;
	}

	/**
	 * get string price form double, decimals only when present
	 * 
	 * @param amount
	 * @return
	 */
	public static String priceWithoutDecimal(Double amount) {
		// Drops the decimals when they are zero: 2000.0 gives "2,000đ" and 2000.5 gives
		// "2,000.5đ".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		String strPrice = new DecimalFormat("###,###,###.##", symbols)
				.format(amount);
		strPrice += "đ";
		return strPrice;
	}

	/**
	 * get string decimal form double
	 * 
	 * @param amount
	 * @return
	 */
	public static String getDecimalFromDouble(Double amount) {
		// Same pattern as priceWithoutDecimal without a suffix; a formatting exception is logged
		// and "" is returned.
		String strDecimal = "";
		try {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator(',');
			symbols.setDecimalSeparator('.');
			strDecimal = new DecimalFormat("###,###,###.##", symbols)
					.format(amount);
		} catch (Exception e) {
			handleException(e);
		}
		return strDecimal;
	}

	/**
	 * Only the grouping separator is fixed; the decimal separator comes from the default locale's
	 * symbols.
	 */
	public static String numberFormat(Double num) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		DecimalFormat formatter = null;
		formatter = new DecimalFormat("###,###,###.##", symbols);
		return formatter.format(num);

	}

	/**
	 * The pattern has no grouping, so the comma setting has no effect: 1234.56 gives "1234.6". The
	 * decimal separator follows the default locale.
	 */
	public static String valueChart(Double value) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');
		DecimalFormat formatter = null;
		formatter = new DecimalFormat("###.#", dfs);
		return formatter.format(value);

	}

	/**
	 * add day form current
	 * 
	 * @param value
	 * @return
	 */
	public static Date addDays(int value) {
		// Counts from the current moment; negative values move back, so -1 gives this time
		// yesterday.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, value);
		return calendar.getTime();
	}

	/**
	 * Falls back to Locale.ENGLISH when no locale is given; a parse failure is printed and null is
	 * returned.
	 */
	public static Date convertStringToDate(String dateFormat, String _strDate,
			Locale iLocate) {
		SimpleDateFormat inputFormat = null;
		if (iLocate != null) {
			inputFormat = new SimpleDateFormat(dateFormat, iLocate);
		} else {
			inputFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		}
		try {
			return inputFormat.parse(_strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfPreviousWeek(String format, int month,
			int year) {
		// Starts from today and changes only year and month, so today's day of month and time
		// carry over.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// Moves back seven days, then snaps to Monday of that week. Which week holds that Monday
		// depends on the calendar's first day of week, taken from the default locale.
		calendar.add(Calendar.DAY_OF_WEEK, -7);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	public static String getLastDateOfPreviousWeek(String format, int month,
			int year) {
		// Unlike getFirstDateOfPreviousWeek, this moves back no days. It snaps to Sunday of the
		// week holding today's day in the given month and year, so the result also depends on the
		// locale's first day of week.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get first day of week
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfWeek(String format, int month, int year) {
		// Snaps to Monday of the week holding today's day of month, moved to the given zero-based
		// month and year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get last date of week
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfWeek(String format, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// Moves forward seven days before snapping to Sunday, so the week used starts one week
		// after the reference day.
		calendar.add(Calendar.DAY_OF_WEEK, 7);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get first date of month
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfMonth(String format, int month, int year) {
		// month is zero-based (0 is January); setting DATE to 1 gives the first of that month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, 1);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	/**
	 * get last date of month
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfMonth(String format, int month, int year) {
		// For month 1 (February) in a leap year, getActualMaximum gives 29, so the last day
		// formatted is the 29th.
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so that changing the month cannot overflow into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get time default for opportunity sale statistic
	 * 
	 * @return
	 */
	public static String getTimeDefaultForOpportunitySalesStatistic() {
		// Returns four MM/dd/yyyy dates joined by ";": first and last of this month, then first
		// and last of the previous month. In January the month argument is -1, which the lenient
		// Calendar rolls back to December of the previous year.
		Calendar calendar = Calendar.getInstance();
		return getFirstDateOfMonth("MM/dd/yyyy", calendar.get(Calendar.MONTH),
				calendar.get(Calendar.YEAR))
				+ ";"
				+ getLastDateOfMonth("MM/dd/yyyy", calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR))
				+ ";"
				+ getFirstDateOfMonth("MM/dd/yyyy",
						calendar.get(Calendar.MONTH) - 1,
						calendar.get(Calendar.YEAR))
				+ ";"
				+ getLastDateOfMonth("MM/dd/yyyy",
						calendar.get(Calendar.MONTH) - 1,
						calendar.get(Calendar.YEAR));
	}

	/**
	 * get first date of quarter
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfQuarter(String format, int month,
			int year) {
		// Maps the zero-based month to its quarter's first month; the Calendar constants are
		// zero-based too (MARCH is 2). Month 4 (May) gives April 1.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.MARCH)
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		if (month > Calendar.MARCH && month <= Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.APRIL);
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER)
			calendar.set(Calendar.MONTH, Calendar.JULY);
		if (month > Calendar.SEPTEMBER)
			calendar.set(Calendar.MONTH, Calendar.OCTOBER);
		calendar.set(Calendar.DATE, 1);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	/**
	 * get last date of quarter
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfQuarter(String format, int month, int year) {
		// Month 7 (August) selects SEPTEMBER, and getActualMaximum then gives the 30th.
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so that changing the month cannot overflow into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.MARCH)
			calendar.set(Calendar.MONTH, Calendar.MARCH);
		if (month > Calendar.MARCH && month <= Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.JUNE);
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER)
			calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
		if (month > Calendar.SEPTEMBER)
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get first date of before quarter
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfBeforeQuarter(String format, int month,
			int year) {
		// Each of the four branches sets both year and month, and together they cover every int. A
		// month up to MARCH gives October 1 of the previous year.
		Calendar calendar = Calendar.getInstance();
		if (month <= Calendar.MARCH) {
			calendar.set(Calendar.YEAR, year - 1);
			calendar.set(Calendar.MONTH, Calendar.OCTOBER);
		}
		if (month > Calendar.MARCH && month <= Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.APRIL);
		}
		if (month > Calendar.SEPTEMBER) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.JULY);
		}
		calendar.set(Calendar.DATE, 1);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfBeforeQuarter(String format, int month,
			int year) {
		// Month 1 (February) gives December 31 of the previous year; month 10 gives September 30
		// of the same year.
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so that changing the month cannot overflow into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.MARCH) {
			calendar.set(Calendar.YEAR, year - 1);
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		}
		if (month > Calendar.MARCH && month <= Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.MARCH);

		}
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.JUNE);
		}
		if (month > Calendar.SEPTEMBER) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);

		}

		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfSixMonth(String format, int month,
			int year) {
		// Half-year start: months up to JUNE give January 1, later months July 1.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		if (month > Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.JULY);
		calendar.set(Calendar.DATE, 1);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	/**
	 * get last date of six month
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfSixMonth(String format, int month,
			int year) {
		// Half-year end: months up to JUNE give June 30, later months December 31.
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so that changing the month cannot overflow into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.JUNE);
		if (month > Calendar.JUNE)
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get first date of before six month
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfBeforeSixMonth(String format, int month,
			int year) {
		// Previous half-year start: months up to JUNE give July 1 of the previous year, later
		// months January 1 of the same year.
		Calendar calendar = Calendar.getInstance();
		if (month <= Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year - 1);
			calendar.set(Calendar.MONTH, Calendar.JULY);
		}
		if (month > Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}
		calendar.set(Calendar.DATE, 1);
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get last date of before six month
	 * 
	 * @param format
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfBeforeSixMonth(String format, int month,
			int year) {
		// Previous half-year end: months up to JUNE give December 31 of the previous year, later
		// months June 30 of the same year.
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so that changing the month cannot overflow into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		if (month <= Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year - 1);
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);

		}
		if (month > Calendar.JUNE) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, Calendar.JUNE);

		}
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * get first date of year
	 * 
	 * @param format
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFirstDateOfYear(String format, int year) {
		// January 1 of the given year, formatted with the caller's pattern.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);
		Date firstDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(firstDate);
	}

	/**
	 * get String with date and format
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getStringDateWithFormat(Date date, String format) {
		// Formats with the default locale, so locale-dependent patterns such as month names follow
		// the device language.
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * last date of year
	 * 
	 * @param format
	 * @param year
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDateOfYear(String format, int year) {
		// December always has 31 days, so moving today's day of month into December cannot
		// overflow; no day-1 reset is needed first.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DATE,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDate = calendar.getTime();
		DateFormat df = new SimpleDateFormat(format);
		return df.format(lastDate);
	}

	/**
	 * hide keyboard form window
	 * 
	 * @param entryView
	 */
	public static void hideSoftInputFromWindow(View entryView) {
		// The window token comes from entryView, so the view must be attached to a window for the
		// keyboard to close.
		InputMethodManager inputManager = ((InputMethodManager) entryView
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		inputManager.hideSoftInputFromWindow(entryView.getWindowToken(), 0);
	}

	/**
	 * strip accent
	 * 
	 * @param str
	 * @return
	 */
	public static String stripAcents(String str) {
		// NFD splits accented letters into a base letter plus combining marks, and the pattern
		// removes the marks. Đ and đ do not decompose, so they are replaced explicitly: "Đức"
		// becomes "Duc". Null or any exception gives "".
		try {
			if (str == null)
				return "";
			str = Normalizer.normalize(str, Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
			str = pattern.matcher(str).replaceAll("");
			str = str.replaceAll("Đ", "D");
			str = str.replaceAll("đ", "d");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return str;
	}

	/**
	 * replace uni code
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceUnicode(String str) {
		// Null input returns null, unlike stripAcents. Only the lowercase letters in the static
		// patterns are replaced; since the character classes do not overlap, the replacement order
		// does not change the result.
		String searchString = null;
		if (str != null) {
			searchString = lowerAVariantsPattern.matcher(str).replaceAll("a");
			searchString = dWithStrokePattern.matcher(searchString).replaceAll(
					"d");
			searchString = eVariantsPattern.matcher(searchString).replaceAll(
					"e");
			searchString = uVariantsPattern.matcher(searchString).replaceAll(
					"u");
			searchString = oVariantsPattern.matcher(searchString).replaceAll(
					"o");
			searchString = iVariantsPattern.matcher(searchString).replaceAll(
					"i");
			searchString = yVariantsPattern.matcher(searchString).replaceAll(
					"y");
		}
		return searchString;
	}

	/**
	 * Six entries with ids 1 to 6 and type 0, in the order of the list above. The fourth argument
	 * is "1" for ids 1, 3 and 6 and "0" for the others.
	 */
	public static ArrayList<Object> intPrefix() {
		ArrayList<Object> listPf = new ArrayList<Object>();
		// 1.Ông
		// 2.Bà
		// 3.Anh
		// 4.Chị
		// 5.Cô
		// 6.Chú
		ObjectSystem pfO = new ObjectSystem("Ông", 1, 0, "1");
		ObjectSystem pfB = new ObjectSystem("Bà", 2, 0, "0");
		ObjectSystem pfAnh = new ObjectSystem("Anh", 3, 0, "1");
		ObjectSystem pfC = new ObjectSystem("Chị", 4, 0, "0");
		ObjectSystem pfCo = new ObjectSystem("Cô", 5, 0, "0");
		ObjectSystem pfChu = new ObjectSystem("Chú", 6, 0, "1");
		listPf.add(pfO);
		listPf.add(pfB);
		listPf.add(pfAnh);
		listPf.add(pfC);
		listPf.add(pfCo);
		listPf.add(pfChu);
		return listPf;
	}

	/**
	 * Fifteen entries of type 1, with ids from 1 in array order; inserting a title in the middle
	 * shifts the ids of every later title.
	 */
	public static ArrayList<Object> intTitle() {
		ArrayList<Object> listTi = new ArrayList<Object>();
		String arr[] = { "Chủ tịch", "Tổng giám đốc", "Giám đốc", "Kế toán",
				"Kế toán trưởng", "Trưởng phòng", "Phó phòng", "Trưởng khoa",
				"Thư ký", "Thủ quỹ", "Thủ trưởng", "Nhân viên", "Chuyên viên",
				"Hiệu trưởng", "Khác" };
		int i = 1;
		for (String string : arr) {
			ObjectSystem ti = null;
			ti = new ObjectSystem(string, i, 1, "");
			listTi.add(ti);
			i++;
		}
		return listTi;
	}

	/**
	 * Eight entries of type 2, with ids from 1 in array order, ending with "Khác" as id 8.
	 */
	public static ArrayList<Object> intDep() {
		ArrayList<Object> listDe = new ArrayList<Object>();
		String arr[] = { "Phòng kế toán", "Phòng kinh doanh", "Ban giám đốc",
				"Phòng nhân sự", "Phòng hành chính", "Phòng đầu tư",
				"Phòng mua hàng", "Khác" };
		int i = 1;
		for (String string : arr) {
			ObjectSystem ti = null;
			ti = new ObjectSystem(string, i, 2, "");
			listDe.add(ti);
			i++;
		}
		return listDe;
	}

	/**
	 * handle exception
	 * 
	 * @param ex
	 */
	public static void handleException(Exception ex) {
		// getMessage can be null, and Log.e rejects a null message; the inner catch stops that
		// from escaping the handler.
		try {
			ex.printStackTrace();
			Log.e("Error", ex.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The tag is appended straight after the fixed label with no separator, and the log text uses
	 * toString, which is never null.
	 */
	public static void handleException(String tag, Exception ex) {
		Log.e("AMIS CRM" + tag, ex.toString());
	}

	/**
	 * 
	 * @param dateString
	 * @return Date
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromServer(String dateString) {
		// Null or empty input returns null before any parsing.
		Date date = null;
		if (dateString == null || dateString.length() < 1) {
			return null;
		}

		// A colon anywhere picks the pattern with time of day; otherwise the date-only pattern is
		// used. A string of the wrong shape fails to parse and returns null after logging.
		SimpleDateFormat format = dateString.contains(":") ? new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss") : new SimpleDateFormat("dd/MM/yyyy");

		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			handleException(e);
		}
		return date;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getServerFormatDateFromDate(Date d) {
		// A null date makes format throw; the empty catch leaves dateStr as "".
		String dateStr = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			dateStr = format.format(d);

		} catch (Exception e) {
		}
		if (dateStr == null)
			dateStr = "";
		return dateStr;
	}

	public static Date getCurrentDate() {

		Date date = null;

		// Equivalent to a Date for the current instant from the default Calendar.
		date = new Date(Calendar.getInstance().getTimeInMillis());

		return date;

	}

	public static Date getModifiDateFromString(String dateString) {
		Date dateM = null;

		// Always expects the time part, so a date-only string fails to parse and returns null
		// after logging.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		try {
			dateM = format.parse(dateString);
		} catch (ParseException e) {
			handleException(e);
		}
		return dateM;
	}

	public static String getStringDecimal(Double value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		String pattern = "###,###,###,###,###.##";
		DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
		// Rounds to a whole number first, so the ".##" part never appears: 1234.5 becomes 1235 and
		// is formatted as "1,235".
		value = Double.parseDouble(String.valueOf(Math.round(value)));

		return decimalFormat.format(value);
	}

	/**
	 * MD5 of the value's default-charset bytes, with each byte written in hex with no padding, so
	 * a byte below 16 gives a single digit. The 16 bytes give 16 to 32 characters, so cutting to
	 * 16 always fits. encryptAES and decryptAES use those 16 characters as a 128-bit AES key. Any
	 * exception returns the fixed string in the catch.
	 */
	public static String encryptMd5(String value) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value.getBytes());
			byte byteData[] = md.digest();

			// convert the byte to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				sb.append(Integer.toHexString(0xff & byteData[i]));
			}

			value = sb.toString();

			return value.substring(0, 16);
		} catch (Exception e) {
			return "YOUR_16BYTE_KEY_";
		}
	}

	/**
	 * Derives the key through encryptMd5 and encrypts the UTF-8 bytes with the "AES"
	 * transformation, whose mode and padding are the provider defaults. decryptAES must use the
	 * same string to get matching defaults. The result is Base64, or null on failure.
	 */
	public static String encryptAES(String key, String value) {
		try {

			String md5Key = encryptMd5(key);

			byte[] raw = md5Key.getBytes("UTF8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(value
					.getBytes("UTF8"));

			return Base64.encodeBase64String(encrypted);
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

	/**
	 * null input gives null, and a decryption failure gives "", so callers can tell a missing
	 * value from an unreadable one.
	 */
	public static String decryptAES(String key, String value) {
		if (value != null) {
			try {
				String md5Key = encryptMd5(key);

				byte[] raw = md5Key.getBytes("UTF8");
				SecretKeySpec skeySpec = new SecretKeySpec(raw,
						"AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				byte[] decrypted = cipher.doFinal(Base64.decodeBase64(value));

				return new String(decrypted, "UTF8");
			} catch (Exception e) {
				handleException(e);
				return "";
			}
		}
		return null;
	}

	/**
	 * The stored value is Base64 ciphertext from setStringToCache, so it must be read through this
	 * method rather than plain getString. If the cache returns null, decryptAES returns null.
	 */
	public static String getStringFromCache(String key) {
		try {
			String value = CRMCache.getSingleton().getString(key);
			value = CRMCache.getSingleton().getString(key);

			value = decryptAES("YOUR_CACHE_SEED", value);

			return value;
		} catch (Exception e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Stores the encrypted form produced by encryptAES under key, with the same seed that
	 * getStringFromCache uses to decrypt.
	 */
	public static boolean setStringToCache(String key, String value) {
		try {
			CRMCache.getSingleton().putString(key,
					encryptAES("YOUR_CACHE_SEED", value));
			return true;
		} catch (Exception e) {
			handleException(e);
			return false;
		}
	}

	public static OpportunityPoolStatus getSelectedOpportunityPoolStatus() {

		// Returns a default OpportunityPoolStatus when nothing is cached or the JSON is malformed.
		OpportunityPoolStatus opportunityPoolStatus = new OpportunityPoolStatus();

		try {

			String opportunityPoolCache = CRMCache.getSingleton().getString(
					"SelectedOpportunityPoolStatus", "");

			if (!opportunityPoolCache.isEmpty()) {
				Gson son = new Gson();
				opportunityPoolStatus = son.fromJson(opportunityPoolCache,
						OpportunityPoolStatus.class);
			}

		} catch (JsonSyntaxException ex) {
			handleException(ex);
		}
		return opportunityPoolStatus;

	}

	public static ArrayList<OpportunityPoolStatus> getListOpportunityPoolStatus() {
		ArrayList<OpportunityPoolStatus> listResults = new ArrayList<OpportunityPoolStatus>();
		try {
			String opportunityPoolCache = CRMCache.getSingleton().getString(
					"OpportunityPoolStatus", "");

			if (!opportunityPoolCache.isEmpty()) {
				// The TypeToken keeps the element type, which erasure would otherwise lose, so
				// Gson builds OpportunityPoolStatus objects rather than maps.
				Type listType = new TypeToken<List<OpportunityPoolStatus>>() {
				}.getType();
				Gson son = new Gson();
				listResults = son
						.fromJson(opportunityPoolCache, listType);
			}

		} catch (JsonSyntaxException ex) {
			handleException(ex);

		}
		return listResults;
	}

	/**
	 * get opportunity pool status name from id
	 * 
	 * @param oPPStatusID
	 * @param listResults
	 * @return
	 */
	public static String getOpportunityPoolStatusName(int oPPStatusID,
			ArrayList<OpportunityPoolStatus> listResults) {

		// Linear search that returns the first matching name; no match gives "", and a null list
		// throws inside the try and also ends in "".
		try {
			for (OpportunityPoolStatus oPPStatus : listResults) {

				if (oPPStatus.getOpportunityPoolStatusID() == oPPStatusID) {
					return oPPStatus.getOpportunityPoolStatusName();
				}
			}
		} catch (Exception ex) {
			handleException(ex);
		}
		return "";

	}

	/**
	 * open app on store
	 * 
	 * @param context
	 */
	public static void openAppOnStore(Context context) {
		// Tries the store app URI first; only when no activity handles it does the web store page
		// open.
		final String appPackageName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			try {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appPackageName)));
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	}

	/**
	 * feed back to developer
	 * 
	 * @param activity
	 */
	public static void feedBackToDeveloper(Activity activity) {
		// The subject is the FeedBackTitle string, a space, then getDeviceInfo's text.
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("vnd.android.cursor.dir/email");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { TOEMAIL });
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getResources().getString(R.string.FeedBackTitle)
							+ " " + getDeviceInfo(activity));

			activity.startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * get device info from activity
	 */
	public static String getDeviceInfo(Activity activity) {
		// Produces model, then release and screen size in pixels, for example "X(10,1080x1920)".
		// Exceptions are ignored, and the text built so far is returned.
		String deviceInfo = "";
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			deviceInfo += Build.MODEL;
			deviceInfo += "(" + Build.VERSION.RELEASE + ","
					+ String.valueOf(metrics.widthPixels) + "x"
					+ String.valueOf(metrics.heightPixels) + ")";
		} catch (Exception ex) {
		}
		return deviceInfo;
	}

	/**
	 * show rating dialog
	 * 
	 * @param context
	 */
	public static void showRatingDialog(Context context) {
		try {
			// Constructs and shows the dialog; any exception is logged rather than passed to the
			// caller.
			new MISARatingDialog(context).show();
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	public static void showIntroduceDialog(Activity context) {
		try {
			new MISAIntroduceDialog(context).show();
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	public static void shareOnFaceBook(Context context) {
		try {
			// The WebsiteName string is the shared text and also becomes the sharer URL parameter
			// below.
			String txtShare = context.getResources().getString(
					R.string.WebsiteName);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, txtShare);
			List<ResolveInfo> resInfos = context.getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			boolean facebookAppFound = false;
			// Picks the first resolver whose activity name contains the composer share intent and
			// pins the intent to its package.
			for (ResolveInfo resolveInfo : resInfos) {

				if (resolveInfo.activityInfo.name
						.contains("facebook.composer.shareintent")) {
					sharingIntent.setPackage(resolveInfo.activityInfo.packageName);
					facebookAppFound = true;
					break;
				}
			}
			// Without a match, the plain-text intent is replaced by a browser view of the web
			// sharer, with the text appended to the URL as is.
			if (!facebookAppFound) {
				String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
						+ txtShare;

				sharingIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(sharerUrl));

			}

			context.startActivity(sharingIntent);
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * Performs a blocking HTTP GET, so it must run off the main thread. The finally block shuts
	 * down the client on every path, so each call uses a fresh client. I/O errors are printed and
	 * give null.
	 */
	public static String getHtmlFromUrl(String href) {
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpGet httpGet = new HttpGet(href);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			HttpEntity httpEntity = httpResponse.getEntity();
			return EntityUtils.toString(httpEntity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Returns four strings: start and end in CRMConstant.Date_Format, then the same two as
	 * dd/MM/yyyy for display. An unknown type leaves all four empty.
	 */
	public static List<String> getTimeRange(int type) {

		List<String> result = new ArrayList<String>();

		String formatDate = CRMConstant.Date_Format;
		String startDate = "";
		String endDate = "";
		String startDateDisplay = "";
		String endDateDisplay = "";
		Calendar calendar = Calendar.getInstance();
		switch (type) {
			/** today */
			case 8:
				startDate = getStringDateWithFormat(CRMCommon.getCurrentDate(), formatDate);
				endDate = getStringDateWithFormat(CRMCommon.getCurrentDate(), formatDate);

				startDateDisplay = getStringDateWithFormat(CRMCommon.getCurrentDate(), "dd/MM/yyyy");
				endDateDisplay = getStringDateWithFormat(CRMCommon.getCurrentDate(), "dd/MM/yyyy");
				break;

			/** this week */
			case 0:
				startDate = getFirstDateOfWeek(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfWeek(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				startDateDisplay = getFirstDateOfWeek("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfWeek("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				break;

			/** this month */
			case 1:
				startDate = getFirstDateOfMonth(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfMonth(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				startDateDisplay = getFirstDateOfMonth("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfMonth("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				break;

			/** this quarter */
			case 2:
				startDate = getFirstDateOfQuarter(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfQuarter(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				startDateDisplay = getFirstDateOfQuarter("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfQuarter("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				break;

			/** this year */
			case 3:
				startDate = getFirstDateOfYear(formatDate,
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfYear(formatDate,
						calendar.get(Calendar.YEAR));
				startDateDisplay = getFirstDateOfYear("dd/MM/yyyy",
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfYear("dd/MM/yyyy",
						calendar.get(Calendar.YEAR));
				break;

			/** last week */
			case 4:
				startDate = getFirstDateOfPreviousWeek(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfPreviousWeek(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));

				startDateDisplay = getFirstDateOfPreviousWeek("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfPreviousWeek("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				break;

			/** last month */
			case 5:
				// Wraps January explicitly: month 0 minus 1 gives -1, which becomes 11 with the
				// year reduced by one.
				int month = calendar.get(Calendar.MONTH) - 1;
				int year = calendar.get(Calendar.YEAR);
				if (month < 0) {
					month = 11;
					year--;
				}
				startDate = getFirstDateOfMonth(formatDate, month, year);
				endDate = getLastDateOfMonth(formatDate, month, year);
				startDateDisplay = getFirstDateOfMonth("dd/MM/yyyy", month,
						year);
				endDateDisplay = getLastDateOfMonth("dd/MM/yyyy", month, year);
				break;

			/** last quarter */
			case 6:
				startDate = getFirstDateOfBeforeQuarter(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDate = getLastDateOfBeforeQuarter(formatDate,
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				startDateDisplay = getFirstDateOfBeforeQuarter("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				endDateDisplay = getLastDateOfBeforeQuarter("dd/MM/yyyy",
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR));
				break;

			/** last year */
			case 7:
				// Previous calendar year: January 1 to December 31 of the current year minus one.
				startDate = getFirstDateOfYear(formatDate,
						calendar.get(Calendar.YEAR) - 1);
				endDate = getLastDateOfYear(formatDate,
						calendar.get(Calendar.YEAR) - 1);

				startDateDisplay = getFirstDateOfYear("dd/MM/yyyy",
						calendar.get(Calendar.YEAR) - 1);
				endDateDisplay = getLastDateOfYear("dd/MM/yyyy",
						calendar.get(Calendar.YEAR) - 1);
				break;
		}
		result.add(startDate);
		result.add(endDate);
		result.add(startDateDisplay);
		result.add(endDateDisplay);
		return result;
	}

	/**
	 * Single delegate slot; setCustomFilterDelegate replaces the previous one, and it is null
	 * until first set.
	 */
	private static CustomFilterDelegate customFilterDelegate;

	public static CustomFilterDelegate getCustomFilterDelegate() {
		return customFilterDelegate;
	}

	public static void setCustomFilterDelegate(CustomFilterDelegate delegate) {
		customFilterDelegate = delegate;
	}

	public static String getMyOrganizationUnit() {

		// Cached organization id; an empty value triggers one lookup through CRMService, whose
		// result is cached for later calls.
		String organizaitonID = CRMCache.getSingleton().getString(
				CRMConstant.MyOrganizationUnitID, "");
		try {
			if (organizaitonID == null || organizaitonID.length() == 0) {
				CRMService serivce = new CRMService();
				Aspnet_membership member = serivce.getEmployeeInfo();

				// If member is null, the NullPointerException is caught below, and the empty
				// cached value is returned.
				if (member.getOrganizationUnitID() != null) {

					CRMCache.getSingleton().putString(
							CRMConstant.MyOrganizationUnitID,
							member.getOrganizationUnitID().toString());
					organizaitonID = member.getOrganizationUnitID().toString();

				}

			}

		} catch (Exception ex) {
			handleException(ex);
		}

		return organizaitonID;

	}

	/**
	 * mục đích test ném exception
	 * 
	 * @return
	 */
	public static int createException() {
		// Integer division by zero, so every call throws ArithmeticException.
		int a = 1;
		int b = 0;
		return a / b;
	}

	/**
	 * hiện hoặc ẩn view
	 * 
	 * @param view
	 * @param visible
	 */
	public static void setVisible(View view, boolean visible) {
		try {
			if (visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				// GONE hides the view and also frees its layout space, unlike INVISIBLE.
				view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Takes a zero-based month: 4 (May) gives "II"; anything above SEPTEMBER gives "IV".
	 */
	public static String getCurrentQuarter(int month) {

		if (month <= Calendar.MARCH) {
			return "I";

		}
		if (month > Calendar.MARCH && month <= Calendar.JUNE) {
			return "II";

		}
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER) {
			return "III";

		}

		return "IV";

	}

	/**
	 * Zero-based month to quarter number: 0 to 2 give 1, and 9 to 11 give 4.
	 */
	public static int getCurrentQuarterNumber(int month) {

		if (month <= Calendar.MARCH) {
			return 1;

		}
		if (month > Calendar.MARCH && month <= Calendar.JUNE) {
			return 2;
		}
		if (month > Calendar.JUNE && month <= Calendar.SEPTEMBER) {
			return 3;

		}
		if (month > Calendar.SEPTEMBER) {
			return 4;

		}

		return 1;

	}

	/**
	 * get month or quarter name for sales statistic
	 * 
	 * @param month
	 *            month from 1 to 12
	 * @param type
	 *            0: month, 1: quarter
	 * @return
	 */
	public static String getTimeNameForSalesStatistic(int month, int type) {

		// Unlike the quarter helpers above, month here is 1-based. Type 0 with months 1 to 12
		// returns a short English name.
		switch (type) {
			case 0: {
				switch (month) {
					case 1:
						return "Jan";
					case 2:
						return "Feb";
					case 3:
						return "Mar";
					case 4:
						return "Apr";
					case 5:
						return "May";
					case 6:
						return "Jun";
					case 7:
						return "Jul";
					case 8:
						return "Aug";
					case 9:
						return "Sep";
					case 10:
						return "Oct";
					case 11:
						return "Nov";
					case 12:
						return "Dec";
					default:
						break;
				}
				// A type-0 month outside 1 to 12 breaks out to the quarter labels, so month 13
				// returns "ThQuarter".
				break;
			}
			case 1:
				break;
			default:
				return "";
		}

		// Quarter labels for type 1 with a 1-based month: 5 gives "NdQuarter".
		if (month <= 3)
			return "StQuarter";

		if (month > 3 && month <= 6)
			return "NdQuarter";

		if (month > 6 && month <= 9)
			return "RtQuarter";

		if (month > 9)
			return "ThQuarter";

		return "";

	}

	public static boolean isNullOrEmpty(String string) {
		// Whitespace-only strings count as empty.
		return string == null || string.trim().isEmpty();
	}

	public static String getStringData(String string) throws Exception {
		// Returns the original string untrimmed when it has content; null or blank gives "".
		if (isNullOrEmpty(string))
			return "";
		else
			return string;
	}

	/**
	 * lấy chiều rộng màn hình
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// widthPixels is in physical pixels, and the float is truncated back to an int.
		float dpWidth = outMetrics.widthPixels;

		return (int) dpWidth;
	}

	public static boolean isHavePermission(Context context, String permission) {
		boolean result = false;
		try {
			// Any exception from the check is logged and yields false.
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} catch (Exception ex) {
			handleException(ex);
		}
		return result;
	}


	/**
	 * hiện dialog hướng dẫn
	 * @param typePermission
	 * @param context
	 * @return
	 */
	public static boolean isShouldShowCustomDialogPermission(Activity context, String typePermission) {
		boolean result = false;
		try {
			// Passes through to the support library rationale check; an exception gives false.
			result = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(context, typePermission);
		} catch (Exception ex) {
			handleException(ex);
		}

		return result;
	}

	/** request permission
	 *
	 * @param context
	 * @param permissions
	 * @param requestCode
	 */
	public static void requestPermission(Activity context, String [] permissions, int requestCode) {
		try {
			// The grant result arrives later in the activity's permission callback with the same
			// requestCode.
			ActivityCompat.requestPermissions(context, permissions, requestCode);
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * kiểm tra mã công ty
	 * @return
	 */
	public static boolean isMisajsc () {
		boolean result = false;
		try {

			// Reads the cached company code and compares it case-insensitively with two fixed
			// codes; a missing or blank code gives false.
			String companyCode = CRMCache.getSingleton().getString("companycode", null);
			if (!isNullOrEmpty(companyCode)) {
				result = companyCode.equalsIgnoreCase("democorp") || companyCode.equalsIgnoreCase("testdemocorp");
			}
		} catch (Exception ex) {
			handleException(ex);
		}

		return result;
	}

	/**
	 * ẩn bàn phím
	 * @param context
	 */
	public static void hideKeyBoard(Context context) {
		try {
			// Requires an Activity; any other Context throws ClassCastException, which is logged.
			// No focused view means nothing is hidden.
			View view = ((Activity)context).getCurrentFocus();
			if (view != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * Convert DP
	 * @param px
	 * @param context
	 * @return
	 */
	public static int convertDpToPx(float px, Context context){
		// Scales by the screen's physical horizontal dpi over DENSITY_DEFAULT (160), not by the
		// density bucket, so results can differ from convertDpToPixel. At xdpi 320, 10 gives 20.
		return Math.round(px*(context.getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
	}
	/**
	 * gửi dữ liệu lỗi nếu lỗi xảy ra
	 * @param context
	 * @param ex: dữ liệu lỗi
	 */
	public static void sendMailLogData(Context context, Exception ex) {
		try {
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:developer@crm-app.example"));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Dữ liệu kiểm tra lỗi của công ty Demo");
			StringBuilder sb = new StringBuilder();
			// The body is the message, a blank line, then each stack frame on its own line.
			sb.append("Error: " + "\n" + ex.getMessage());
			sb.append("\n\n");
			for (StackTraceElement tr : ex.getStackTrace()) {
				sb.append("\n");
				sb.append(tr.toString());
			}
			emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			context.startActivity(Intent.createChooser(emailIntent, "Gửi email"));
		} catch (Exception exx) {
			handleException(exx);
		}
	}

	/**
	 * gửi dữ liệu nếu dữ liệu cần kiểm tra
	 * @param context
	 * @param data : dữ liệu kiểm tra
	 */
	public static void sendMailData(Context context, String data) {
		try {
			// Same recipient and subject as sendMailLogData, with caller-supplied text as the
			// body.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:developer@crm-app.example"));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Dữ liệu kiểm tra lỗi của công ty Demo");
			emailIntent.putExtra(Intent.EXTRA_TEXT, data);
			context.startActivity(Intent.createChooser(emailIntent, "Gửi email"));
		} catch (Exception exx) {
			handleException(exx);
		}
	}
/**
 * Static holder set and read through the accessors below; null until first set.
 */
private static String updateParram;
	
	public static String getUpdateParram() {
		return updateParram;
	}

	public static void setUpdateParram(String updateParram) {
		CRMCommon.updateParram = updateParram;
	}

	/**lấy phiên bản AMIS
	 *
	 * @return
	 */
	public static String getAMISVersion() {
		String amisVersion = "";
		try {
			// Returns "" when the cache has no entry or the read throws.
			amisVersion = CRMCache.getSingleton().getString("AMIS_VERSION_CACHE", "");
		} catch (Exception ex) {
			handleException(ex);
		}
		return amisVersion;
	}


	/**
	 * name version
	 * @return
	 */
	public static String getVersionName() {
		String result = "";
		try {
			// Reads the versionName of this app's own package; NameNotFoundException is printed
			// and "" is returned.
			PackageInfo pInfo = CRMApplication.getCRMApplicationContext().getPackageManager()
					.getPackageInfo(CRMApplication.getCRMApplicationContext().getPackageName(), 0);
			result = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return result;
	}
}
