/*
 * Shows the lead list and the business-card scan that feeds the quick-add form. FormListActivity
 * drives the list through the overridden hooks: local data first, then pages, refreshes and
 * searches from CRMService. Each fetched lead is stored through SQLDataSource.createLead and
 * gathered in the shared CRMCommon.objects list that the adapter is bound to. loadedCount tracks
 * how many paged leads are held, so the next page request skips them. The scan button checks
 * camera and storage permissions and opens CameraActivity. The returned JPEG is Base64-encoded and
 * sent to the scan service off the main thread, and LeadQuickAdd then opens, prefilled on success.
 */
package com.cyretro.crm.lead;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DialogPermission;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.apiscan.MISAService;
import com.cyretro.crm.networking.apiscan.ScanBody;
import com.cyretro.crm.networking.apiscan.ScanResponse;
import com.cyretro.crm.networking.apiscan.ScanResponseData;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.core4j.Enumerable;

public class LeadActivity extends FormListActivity {
    private ImageView btnScanCard;
    /**
     * Extra key under which the scanned card data is handed to LeadQuickAdd.
     */
    public  static  final  String CARD_DATA ="CARD_DATA";
    /**
     * Request code for the camera and storage permission request, checked in
     * onRequestPermissionsResult.
     */
    private static  final  int SCAN_REQUEST_PERMISSION=10002;
    private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so paging is already enabled for anything the base class sets
        // up there.
        isLoadMore = true;
        super.onCreate(savedInstanceState);
        CRMCommon.setHeaderDelegate(this);
        btnScanCard=findViewById(R.id.btnScanCard);
        btnScanCard.setVisibility(View.VISIBLE);
        btnScanCard.setOnClickListener(scanListener);

    }

    @Override
    public int SpecifyFormList() {
        return R.layout.lead;
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new LeadAdapter(this);
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        // LoadType 0 reads from local storage only the leads of the cached UserID; any other value
        // reads all local leads. loadedCount restarts at that count, so the next server page
        // starts after them.
        if (cache.getInt("LoadType") == 0) {
            String userID = cache.getString("UserID", null);
            CRMCommon.objects = datasource.getMyLead(userID);
        } else
            CRMCommon.objects = datasource.getAllLead();
        loadedCount = CRMCommon.objects.size();
        return CRMCommon.objects;
    }

    @Override
    public ArrayList<Object> OnLoadMoreData(Integer pageIndex) {
        // Fetches the next page, using the count of paged leads (not search hits) as the offset.
        // Only leads that createLead stores with a non-null result are appended and returned.
        // Without a network, the result is an empty list and the shared list is unchanged.
        ArrayList<Object> lead = new ArrayList<>();
        if (isNetworkAvailable()) {
            CRMService ser = new CRMService();
            // loadedCount is the skip value. With 20 leads held, this call skips 20; if 10 more
            // are stored, the next call skips 30.
            Enumerable<Lead> leadArray = ser.GetLead(pageIndex,
                    CRMConstant.LoadPage, loadedCount, false);
            SQLDataSource data = new SQLDataSource(this);
            for (Object c : leadArray
                    ) {
                Object ret = data.createLead((Lead) c);
                if (ret != null)
                    lead.add(c);
            }
            CRMCommon.objects.addAll(lead);
            loadedCount += lead.size();

        }
        return lead;
    }

    @Override
    public ArrayList<Object> getLatestDataFromServer(int loadType) {
        ArrayList<Object> leadResult = new ArrayList<>();
        if (isNetworkAvailable()) {
            CRMService ser = new CRMService();
            // loadType goes in the argument where OnLoadMoreData passes the page index, with a
            // skip of 0.
            Enumerable<Lead> leadArray = ser.GetLead(loadType,
                    CRMConstant.LoadPage, 0, false);
            SQLDataSource data = new SQLDataSource(this);

            data.DeleteAllData("Lead");
            for (Lead c : leadArray
                    ) {
                Object ret = data.createLead(c);
                if (ret != null)
                    leadResult.add(c);
            }
            CRMCommon.objects = new ArrayList<>();
            CRMCommon.objects.addAll(leadResult);
            loadedCount = leadResult.size();

        }
        return leadResult;
    }

    @Override
    public ArrayList<Object> onSearchClient(String keyword) {
        if (keyword.length()==0)
            return  CRMCommon.objects;
        ArrayList<Object> results = new ArrayList<>();
        for (Object item : CRMCommon.objects) {

            Lead model = (Lead) item;
            String normalText = (model.getContactFullName()+"-"+model.getAccountName()+"-"+model.getContactTitle()+"-"+model.getContactDepartment()+" - "+model.getAccountEmail()).toLowerCase();
            normalText = CRMCommon.replaceUnicode(normalText);
            if (normalText.contains(CRMCommon.replaceUnicode(keyword.trim().toLowerCase())))
                results.add(item);

        }
        return results;
    }

    @Override
    public ArrayList<Object> onSearchServer(Integer pageIndex, String keyword, Integer search) {
        CRMService ser = new CRMService();
        Enumerable<Lead> leadArray = ser.SearchLead(keyword, pageIndex,
                CRMConstant.LoadPageForSearch, search);
        ArrayList<Object> leadResult = new ArrayList<>();
        SQLDataSource data = new SQLDataSource(this);
        for (Lead c : leadArray
                ) {
            Object ret = data.createLead(c);
            if (ret != null)
                leadResult.add(c);
        }
        CRMCommon.objects.addAll(leadResult);
        return leadResult;
    }


    @Override
    public void OnAdd(View v) {
        Intent intent = new Intent(this, LeadQuickAdd.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
        // The row's tag is the Lead that LeadAdapter.getLayout stored on it. The detail screen's
        // result returns as request 102.
        Lead lead = (Lead) view.getTag();
        Intent detail = new Intent(view.getContext(), LeadInfoActivity.class);
        detail.putExtra("LeadID", lead.getLeadID().toString());
        detail.putExtra("Header", lead.getContactFullName());
        startActivityForResult(detail, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A null intent means the form closed without a result, so the list is not
                // redrawn. Otherwise the adapter is rebound to the shared list.
                if (data == null) return;
                adapter.setListItem(CRMCommon.objects);
                adapter.notifyDataSetChanged();
                break;
            case 102:
                if (data == null) return;
                try {
                    // When the detail screen reports an update, the selected lead replaces its old
                    // entry in place. The loop finds the index by comparing LeadIDs as lower-case
                    // strings. For example, in [A, B, C] with B selected, pos is 1, B is removed
                    // and the selected object is inserted at 1, so the order is kept.
                    if (data.getExtras().getBoolean("update")) {
                        Lead lead = new Lead();
                        Lead currentLead = (Lead) CRMCommon.getSelectedItem();
                        int pos = -1;
                        for (Lead temp : (ArrayList<Lead>) (ArrayList) CRMCommon.objects) {
                            pos++;
                            if (temp.getLeadID().toString().toLowerCase().equals(currentLead.getLeadID().toString().toLowerCase()))
                                break;
                        }
                        CRMCommon.objects.remove(pos);
                        if (data.getExtras().getBoolean("update")){
                            CRMCommon.objects.add(pos,currentLead);
                        }
                        adapter.setListItem(CRMCommon.objects);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Without the update flag, the list is rebuilt from local storage through
                    // OnLoadDefaultData.
                    adapter.setListItem(OnLoadDefaultData());
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Result of the image-cropper library's activity. On success, convertUriToByte
                // reads and re-encodes the cropped file, which is then Base64-encoded and sent
                // through scanCard; the answer arrives in listener.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    byte[] dataImage = convertUriToByte(result.getUri());
                    if (dataImage == null) break;
                    // Flag 0 is Base64.DEFAULT, which wraps the output into lines.
                    final String encoded = Base64.encodeToString(dataImage, 0);
                    Thread callServer = new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    callServer.start();
                    MISAService.scanCard(new ScanBody(encoded), LeadActivity.this, listener);


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                break;
            case 10001:
                // Photo from CameraActivity, which returns its JPEG bytes under the "data" extra.
                if (resultCode == RESULT_OK) {
                    byte[] dataImageStream = data.getByteArrayExtra("data");
                    final String encoded = Base64.encodeToString(dataImageStream, 0);
                    Log.e("Base 64:", "" + encoded.length());
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Đang tải dữ liệu...");
                    progressDialog.show();
                    // The scan request runs off the main thread while the progress dialog is
                    // shown. A success status, compared case-insensitively, opens LeadQuickAdd
                    // prefilled with the scanned data. Any other status, a null response or an
                    // exception opens it empty. Every route uses request 100, so closing the form
                    // rebinds the list there.
                    Thread callServer = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Callservices
                                final OrderServices service = new OrderServices();
                                final ScanResponse scanResponse = service.getDataFromScanCard(encoded);
                                progressDialog.dismiss();
                                if (scanResponse != null && scanResponse.getStatus().equalsIgnoreCase("success")) {
                                    final ScanResponseData scanResponseData = scanResponse.getData();
                                    Intent newLeadData = new Intent(LeadActivity.this, LeadQuickAdd.class);
                                    newLeadData.putExtra(CARD_DATA, scanResponseData);
                                    startActivityForResult(newLeadData, 100);
                                } else {
                                    Intent newLead = new Intent(LeadActivity.this, LeadQuickAdd.class);
                                    startActivityForResult(newLead, 100);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                progressDialog.dismiss();
                                Intent newLead = new Intent(LeadActivity.this, LeadQuickAdd.class);
                                startActivityForResult(newLead, 100);

                            }
                        }
                    });
                    callServer.start();


                }
                break;

        }

    }

    /**
     * Decodes the image at the URI and re-encodes it as JPEG at quality 50. Returns null when
     * opening, decoding or compressing fails, and the crop branch stops on null.
     */
    private byte[] convertUriToByte(Uri resultUri) {
        byte[] data = null;
        try {
            InputStream input = getBaseContext().getContentResolver().openInputStream(resultUri);
            Bitmap bmBig;
            try {
                bmBig = BitmapFactory.decodeStream(input);
            } finally {
                if (input != null) input.close();
            }
            Log.e("Size: ", bmBig.getWidth() + "x" + bmBig.getHeight());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmBig.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            data = stream.toByteArray();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return data;
    }
    private View.OnClickListener scanListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // With both camera and storage granted, CameraActivity opens for request 10001.
                if (CRMCommon.isHavePermission(LeadActivity.this, Manifest.permission.CAMERA) && CRMCommon.isHavePermission(LeadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent pickIntent = new Intent(LeadActivity.this,CameraActivity.class);
                    startActivityForResult(pickIntent,10001);
                }
                else {
                    boolean camera = CRMCommon.isHavePermission(LeadActivity.this,Manifest.permission.CAMERA);
                    boolean storage=CRMCommon.isHavePermission(LeadActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after the user chose not to be asked again, so in those cases the system
                    // request is made. If either permission has a rationale pending, a dialog
                    // naming the missing ones is shown instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LeadActivity.this,Manifest.permission.CAMERA)&&!ActivityCompat.shouldShowRequestPermissionRationale(LeadActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        CRMCommon.requestPermission(LeadActivity.this,new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},SCAN_REQUEST_PERMISSION);
                    }
                    else {
                        // This branch runs only when at least one permission is missing, so the
                        // builder always ends with ", ". Dropping the last two characters leaves
                        // one label, or two labels joined by a comma.
                        StringBuilder permisionNameBuilder = new StringBuilder();
                        if (!camera){
                            permisionNameBuilder.append("Máy ảnh");
                            permisionNameBuilder.append(", ");
                        }
                        if (!storage){
                            permisionNameBuilder.append("Bộ nhớ");
                            permisionNameBuilder.append(", ");
                        }
                        String permisionName =permisionNameBuilder.toString().substring(0,permisionNameBuilder.length()-2);
                        DialogPermission.newInstance(LeadActivity.this,permisionName).show(getSupportFragmentManager());
                    }
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };
    /**
     * Handles the answer to scanCard from the crop route. Only a success status opens LeadQuickAdd
     * with CARD_DATA; anything else leaves the screen as it is.
     */
    private MISAService.OnResponse listener = new MISAService.OnResponse() {
        @Override
        public void onCallReload() {

        }

        @Override
        public void onError(Throwable error) {

        }

        @Override
        public <T> void onResponse(T response) {
            final ScanResponse scanResponse  =(ScanResponse)response;
            if (scanResponse!=null && scanResponse.getStatus().equalsIgnoreCase("success")){
                final ScanResponseData scanResponseData =scanResponse.getData();
                Intent newLeadData=new Intent(LeadActivity.this,LeadQuickAdd.class);
                newLeadData.putExtra(CARD_DATA,scanResponseData);
                startActivityForResult(newLeadData,100);
            }
        }
    };

    @Override
    public void onAdd() {
        Intent intent = new Intent(this, LeadQuickAdd.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera opens only if no entry in grantResults is a denial.
        if (requestCode==SCAN_REQUEST_PERMISSION){
            try {

                boolean result =true;
                for (int rs: grantResults){
                    if (rs==PackageManager.PERMISSION_DENIED){
                        result=false;
                        break;
                    }
                }
                if (result){
                    Intent pickIntent = new Intent(LeadActivity.this,CameraActivity.class);
                    startActivityForResult(pickIntent,10001);
                }

            }
            catch (Exception ex){
                CRMCommon.handleException(ex);
            }
        }
    }
}
