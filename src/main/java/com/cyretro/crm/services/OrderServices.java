/*
 * Sends the app's CRM requests as JSON POSTs to the mobile order web service and the push service,
 * and turns the responses back into model objects. Most public methods build a request body (an
 * org.json JSONObject, a Gson serialization or an empty string) and pass it with a route name to
 * postToServer. postToServer adds the company, version and cookie headers and returns the raw
 * response text, which the caller parses with Gson or ParseJson. The cache methods store fetched
 * lookup lists in the CRMCache singleton as JSON strings, first marking parent entries and sorting
 * the two hierarchical lists. Most failures go to CRMCommon.handleException and reach callers as
 * null, the Integer -2 or false, so callers must check results.
 */
package com.cyretro.crm.services;

import android.util.Log;

import com.crm.misa.pool.PoolCommentBodyRequest;
import com.crm.misa.pool.PoolCommentEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.GsonHelper;
import com.cyretro.crm.common.LogService;
import com.cyretro.crm.model.AnalysisReportResult;
import com.cyretro.crm.model.Aspnet_membership_json;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.ChangeRevenuStatusPermission;
import com.cyretro.crm.model.Customer;
import com.cyretro.crm.model.EditPermisionOfCurrentUser;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.IsDisPlayPriceAfterTax;
import com.cyretro.crm.model.MyCookie;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OpportunityPoolStatus;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.OrganizationUnitJSon;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequestGetInventoryItemListByCategoryList;
import com.cyretro.crm.model.RequestGetOrgRoleTopLevelByUser;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.model.UnEditableField;
import com.cyretro.crm.model.UseMutilCurrency;
import com.cyretro.crm.networking.apiscan.ScanResponse;
import com.cyretro.crm.order.ParseJson;
import com.cyretro.crm.pushnotification.PushObjectResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServices {
    // Khởi tạo
    public static String getAllMerchandiseByOrderID = "";
    public static OrderServices shared;
    /**
     * Configured Gson from GsonHelper.createWcfGson, set by the constructor. Several methods read
     * this field directly instead of calling getGson, so they depend on it being non-null.
     */
    private Gson gson;
    /**
     * Used for both the connect timeout and the socket read timeout in postToServer, in
     * milliseconds: 100000 ms is 100 seconds.
     */
    private static final int TIMEOUT_MILISEC = 100000;
    private static final String APPLICATION_JSON = "application/json";

    String url = CRMCache.getSingleton().getString("URL",
            null);

    public OrderServices() {
        setGson(GsonHelper.createWcfGson());
    }

    /**
     * Rebuilds the configured Gson on demand if the field was cleared, for example by
     * setGson(null), so callers that go through this getter always get a usable instance.
     */
    public Gson getGson() {
        if(this.gson == null){
            this.gson = GsonHelper.createWcfGson();
        }
        return this.gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    /**
     * Performs a plain GET with 100-second connect and read timeouts and returns the whole body
     * decoded as UTF-8. It returns null on a malformed URL or any I/O error.
     */
    public String getFromServerHTTPConnection(String destinationURL) {
        String response = "";
        HttpURLConnection con = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(destinationURL);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(100 * 1000);
            con.setConnectTimeout(100 * 1000);
            con.setRequestMethod("GET");

            con.connect();
            InputStream is = con.getInputStream();
            reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));

            String line = null;
            // readLine strips line terminators, so the lines are joined with no separator. A body
            // of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            // Returning here still runs the finally block, so the reader is closed and the
            // connection released on success as well as on failure.
            return response;

        } catch (MalformedURLException e) {
            CRMCommon.handleException(e);

        } catch (IOException e) {
            CRMCommon.handleException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    CRMCommon.handleException(e);
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    /**
     * @category  post data to server
     * @param route
     * @param jsonRequest
     * @return
     */
    public String postToServer(String route, String jsonRequest) {
        HttpClient httpclient = null;
        try {
            String companyCode = CRMCache
                    .getSingleton().getString(
                            "companycode", null);
            String amisVersion = CRMCommon.getAMISVersion();
            // A non-empty version gets a trailing slash so it forms its own path segment. An empty
            // version adds nothing, so the route follows the host directly.
            if (!amisVersion.equalsIgnoreCase("")) {
                amisVersion = amisVersion + "/";
            }
            String url = "";
            // Routes that already contain the push service path are appended as given. All other
            // routes are placed under the order service path, which is why callers pass only the
            // bare method name, such as GetOrderList.
            if (route.contains("WebService/MobilePushService.svc")) {
                url = "https://" + companyCode + ".example/" + amisVersion + route;
            } else {
                url = "https://" + companyCode + ".example/" + amisVersion + "CRM/services/CRMMobileOrderService.svc/" + route;
            }
            LogService.logJSonService(url, jsonRequest);
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_MILISEC);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILISEC);

            // A new client is created on every call and shut down in the finally block, so no
            // connections or cookies carry over between requests. The only session state sent is
            // the Cookie header built below.
            httpclient = new DefaultHttpClient(httpParameters);

            HttpPost httpPost = new HttpPost(url);
            // add header
            String urlCompanyCode = CRMCache
                .getSingleton().getString(
                        "URL",
                        null);
            // If the cached URL contains the text "example", its last eight characters are dropped
            // before it is sent as the CompanyCode header. Otherwise the cached URL is sent
            // unchanged.
            if (urlCompanyCode.contains("example")){
                urlCompanyCode = urlCompanyCode.substring(0, urlCompanyCode.length() - 8);
            }
            httpPost.setHeader("CompanyCode", urlCompanyCode);
            httpPost.setHeader("VersionCode", "ADR_" + CRMCommon.getVersionName());
            // The check looks for a "Cookie" entry, but the cookie list itself is read from the
            // CRMCache.LISTCOOKIE key. Each stored value is followed by a semicolon, so two
            // cookies with values a and b produce the header "a;b;".
            if (CRMCache.getSingleton().contains(
                    "Cookie")) {
                Type listTypeCookie = new TypeToken<ArrayList<MyCookie>>() {
                }.getType();
                List<MyCookie> myCookies = GsonHelper.createWcfGson().fromJson((CRMCache
                        .getSingleton().getString(CRMCache.LISTCOOKIE)), listTypeCookie);

                String cookie = "";
                for (MyCookie myCookie : myCookies) {
                    cookie +=
                        myCookie.getValue()
                                + ";";

                }
                httpPost.setHeader("Cookie", cookie);
            }
            // Setting UTF-8 explicitly keeps non-ASCII text, such as Vietnamese names, intact in
            // the body. The content type is then set to application/json on the entity.
            StringEntity readerJSon = new StringEntity(jsonRequest, "UTF-8");
            // JSonObject set charset utf-8
            readerJSon.setContentType(new BasicHeader("Content-Type",
                    APPLICATION_JSON));
            httpPost.setEntity(readerJSon);
            Log.d("COOOKIRR", "88888888888");
            HttpResponse response = httpclient.execute(httpPost);
            Log.d("COOOKIRR", "9999999");
            return EntityUtils.toString(response.getEntity());
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        } finally {
            if (httpclient != null) {
                // Shutting down the connection manager releases the sockets of this one-off client
                // whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * @category   - get inventory item list by category list
     * 	- POST
     * @param request
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public ArrayList<InventoryItemInfo> GetInventoryItemListByCategoryList(
            RequestGetInventoryItemListByCategoryList request)
            throws ClientProtocolException, IOException {
        ArrayList<InventoryItemInfo> orders = new ArrayList<InventoryItemInfo>();

        Type listType = new TypeToken<ArrayList<InventoryItemInfo>>() {
        }.getType();

        String jSonString = postToServer("GetInventoryItemListByCategoryList",
                new Gson().toJson(request));
        orders = GsonHelper.createWcfGson().fromJson(
                jSonString, listType);
        return orders;
    }

    /**
     * Posts the serialized request to GetUserByOrganizationUnit and parses the user list with the
     * configured Gson. A failed call returns null, as in GetInventoryItemListByCategoryList.
     */
    public ArrayList<Aspnet_membership_json> getUserByOrganizationUnitID(
            RequestGetOrgRoleTopLevelByUser request)
            throws ClientProtocolException, IOException {
        ArrayList<Aspnet_membership_json> orders = new ArrayList<Aspnet_membership_json>();

        Type listType = new TypeToken<ArrayList<Aspnet_membership_json>>() {
        }.getType();

        String jSonString = postToServer("GetUserByOrganizationUnitID",
                new Gson().toJson(request));
        orders = GsonHelper.createWcfGson().fromJson(
                jSonString, listType);
        return orders;
    }

    /**
     * @category   - get org role top level by user
     * 	- POST
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public List<OrganizationUnitJSon> getOrgRoleTopLevelByUser()
            throws ClientProtocolException, IOException {
        List<OrganizationUnitJSon> orders = new ArrayList<OrganizationUnitJSon>();

        Type listType = new TypeToken<ArrayList<OrganizationUnitJSon>>() {
        }.getType();

        String jSonString = postToServer("GetOrgRoleTopLevelByUser", "");
        orders = GsonHelper.createWcfGson().fromJson(
                jSonString, listType);
        return orders;
    }

    /**
     * @category   - get inventory item list
     * 	+ POST
     * @param take - page index
     * @param skip - page size
     * @param keyWord - tu khoa tim kiem
     * @return
     */
    public ArrayList<InventoryItemInfo> GetInventoryItemList(int take, int skip, String keyWord) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("pageIndex", take);
            dataJson.put("pageSize", skip);
            dataJson.put("keyWord", keyWord);
            String json = postToServer("GetInventoryItemList", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToInventoryItemInfo(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    /**
     * @category   - get order list
     * 	- POST
     * @param loadType - loai dong bo, 2 duoc doi thanh 5
     * @param take - page index
     * @param skip - page size
     * @param keyWord - tu khoa tim kiem
     * @return
     */
    public ArrayList<OrderObject> GetOrderList( int loadType,int take, int skip,String keyWord) {
        // A loadType of 2 is rewritten to 5 before sending. All other values pass through
        // unchanged. GetCustomer, FindCustomer, searchCustomer, GetOpportunity and FindOpportunity
        // apply the same rewrite.
        if (loadType == 2){
            loadType = 5;
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("LoadType", loadType);
            dataJson.put("pageIndex", take);
            dataJson.put("pageSize", skip);
            // This endpoint uses the lower-case key "keyword", while the inventory calls send
            // "keyWord".
            dataJson.put("keyword", keyWord);
            String snd = dataJson.toString();
            String json = postToServer("GetOrderList", dataJson.toString());
            Log.d("GetOrderList",snd);
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToOrderObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    /**
     * @category   - get order info by id
     * 	- POST
     * @param orderID
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public OrderInfo GetOrderInfoByID(String orderID)
            throws ClientProtocolException, IOException {
        JSONObject dataJson = new JSONObject();
        OrderInfo order = null;
        try {
            dataJson.put("orderID", orderID);
            String json = postToServer("GetOrderInfoByID", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            order = parseJson.jsonToOrderInfo(json);
            order.sortOrderDetail();
            return order;
        } catch (JSONException e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - get order status
     * 	- POST
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public ArrayList<OrderStatus> GetOrderStatus()
            throws ClientProtocolException, IOException {
        String jsonString = postToServer("GetOrderStatus", "");
        ArrayList<OrderStatus> orderStatus = null;
        try {
            orderStatus = new ParseJson()
                    .jsonToOrderStatusInfo(jsonString);
        } catch (JSONException e) {
            CRMCommon.handleException(e);
        }
        return orderStatus;
    }

    /**
     * @category   - cache nguon goc
     * @throws ClientProtocolException
     * @throws IOException
     */
    public void cachOriginOpp() throws ClientProtocolException, IOException {
        String jsonString = postToServer("GetOriginList", "");
        ArrayList<OriginOpp> originOpps = new ArrayList<OriginOpp>();
        try {
            originOpps = new ParseJson()
                    .jsonToOriginOpp(jsonString);
            setParentOriginList(originOpps);
            sortListOrigin(originOpps);
            Gson gson = new Gson();
            // The cached JSON is written with a default Gson, not the configured one from getGson.
            // Readers of "OriginOpp" therefore see default Gson field naming.
            String stringCache = gson.toJson(originOpps);
            CRMCache.getSingleton().putString("OriginOpp", stringCache);
        } catch (JSONException e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * @category   - cache cau hinh hien thi gia sau thue
     * @throws ClientProtocolException
     * @throws IOException
     */
    public void cacheIsDisplayPriceAfterTax() throws ClientProtocolException,
            IOException {

        try {
            String jsonString = postToServer("GetDisplayPriceAfterTax", "");
            IsDisPlayPriceAfterTax displayPriceAfterTax = getGson().fromJson(jsonString, IsDisPlayPriceAfterTax.class);
            CRMCache
                    .getSingleton()
                    .putBoolean("DisplayPriceAfterTax", displayPriceAfterTax.getResult());
            boolean temp = false;
            temp = CRMCache.getSingleton().getBoolean("DisplayPriceAfterTax",
                    false);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @category   - cache tuy chinh cac truong bat buoc
     * @throws ClientProtocolException
     * @throws IOException
     */
    public void cachRequiredFieldConfig() throws ClientProtocolException,
            IOException {
        // The request body is a fixed JSON object with subSystem set to 210. The parsed list is
        // cached under "RequiredFieldConfig", again serialized with a default Gson.
        String jsonString = postToServer("GetRequiredFieldConfig",
                "{\"subSystem\":210}");
        ArrayList<RequiredFieldConfig> rfcs = new ArrayList<RequiredFieldConfig>();
        try {
            rfcs = new ParseJson().jsonToRequiredFieldConfig(jsonString);
            Gson gson = new Gson();
            String stringCache = gson.toJson(rfcs);
            CRMCache.getSingleton().putString("RequiredFieldConfig", stringCache);
        } catch (JSONException e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * @category   - cache loai kinh doanh: [danh muc]
     * 	- get cache type opp to cache object
     * @throws ClientProtocolException
     * @throws IOException
     */
    public void cachTypeOpp() throws ClientProtocolException, IOException {
        String jsonString = postToServer("GetOpportunityCategoryList", "");
        ArrayList<TypeOpp> c = new ArrayList<TypeOpp>();
        try {
            c = new ParseJson()
                    .jsonToTypeOpp(jsonString);
            setParentTypeOriginList(c);
            sortListTypeOpp(c);
            Gson gson = new Gson();
            String stringCache = gson.toJson(c);
            CRMCache.getSingleton().putString("TypeOpp", stringCache);
        } catch (JSONException e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Sets the parent flag on each category that at least one other category points to. The check
     * loops over the whole list for each entry, so it costs n² comparisons.
     */
    private void setParentTypeOriginList(List<TypeOpp> origins) {
        for (TypeOpp typeOpp : origins) {
            if (isParent(typeOpp, origins))
                typeOpp.setParent(true);
        }
    }

    /**
     * Sets the parent flag on each origin referenced as a parentID by some entry in the same list.
     * Entries that nothing points to keep their existing flag.
     */
    private void setParentOriginList(List<OriginOpp> origins) {
        for (OriginOpp origin : origins) {
            if (isParent(origin, origins))
                origin.setIsParent(true);
        }
    }

    /**
     * Returns true when any item's parentID equals this item's DictionaryCategoryID, ignoring
     * case. Items with a null parentID are skipped. For example, an item with ID "x1" is a parent
     * if another item has parentID "X1".
     */
    private boolean isParent(TypeOpp typeOpp, List<TypeOpp> typeOpps) {
        for (TypeOpp item : typeOpps) {
            if (item.getParentID() != null)
                if (typeOpp.getDictionaryCategoryID().equalsIgnoreCase(item.getParentID()))
                    return true;
        }
        return false;
    }

    /**
     * Same test as the TypeOpp overload, but comparing OriginID with each item's parentID,
     * ignoring case and skipping items that have no parentID.
     */
    private boolean isParent(OriginOpp originOpp, List<OriginOpp> originOpps) {
        for (OriginOpp item : originOpps) {
            if (item.getParentID() != null)
                if (originOpp.getOriginID().equalsIgnoreCase(item.getParentID()))
                    return true;
        }
        return false;
    }

    /**
     * Sorts in place by ascending sortOrder, and breaks ties with a Vietnamese Collator on the
     * upper-cased category names. For example, sort orders 2, 1 and 1 put the two 1s first,
     * ordered by name, followed by the 2.
     */
    private void sortListTypeOpp(List<TypeOpp> typeOpps) {
        final java.text.Collator collator = java.text.Collator
                .getInstance(new Locale("vi"));
        Collections.sort(typeOpps, new Comparator() {

            public int compare(Object o1, Object o2) {
                return compareTypeOpp((TypeOpp) o1, (TypeOpp) o2);
            }

            public int compareTypeOpp(TypeOpp o1, TypeOpp o2) {


                // Double.compare gives a consistent order even if the sort orders are fractional.
                // Only an exact tie falls through to the name comparison.
                int f = Double.compare(o1.getSortOrder(), o2.getSortOrder());

                if (f == 0) {
                    return collator.compare(
                            (o1.getDictionaryCategoryName()).toUpperCase(),
                            (o2.getDictionaryCategoryName()).toUpperCase());
                } else {
                    return f;
                }
            }
        });
    }

    /**
     * Sorts origins in place the same way: ascending sortOrder first, then a Vietnamese Collator
     * on the upper-cased origin names for equal sort orders.
     */
    private void sortListOrigin(List<OriginOpp> originOpps) {
        final java.text.Collator collator = java.text.Collator
                .getInstance(new Locale("vi"));


        Collections.sort(originOpps, new Comparator() {

            public int compare(Object o1, Object o2) {
                return compareOriginOpp((OriginOpp) o1, (OriginOpp) o2);
            }

            public int compareOriginOpp(OriginOpp o1, OriginOpp o2) {

                int f = Double.compare(o1.getSortOrder(), o2.getSortOrder());

                if (f == 0) {
                    return collator.compare((o1.getOriginName()).toUpperCase(),
                            (o2.getOriginName()).toUpperCase());
                } else {
                    return f;
                }
            }
        });

    }

    /**
     * @category   - get reason win lost
     * 	- POST
     * @throws ClientProtocolException
     * @throws IOException
     */

    public void cacheReasonWinLost() throws ClientProtocolException,
            IOException {
        String jsonString = postToServer("GetWinLostReasonList", "");
        ArrayList<ReasonWinLost> reasonWinLosts = new ArrayList<ReasonWinLost>();
        try {
            reasonWinLosts = new ParseJson()
                    .jsonToWinlostReason(jsonString);
            Gson gson = new Gson();
            String stringCache = gson.toJson(reasonWinLosts);
            CRMCache.getSingleton().putString("ReasonWinLost", stringCache);
        } catch (JSONException e) {
            CRMCommon.handleException(e);
            return;
        }
    }

    /**
     * @category   - get danh sách trang thái cơ hội trong pool
     * 	+ put string to CRMCache
     * @return
     */
    public boolean cacheOpportunityPoolStatus() {
        try {
            String s = getOpportunityPoolStatus();
            java.lang.reflect.Type myListType = new TypeToken<List<OpportunityPoolStatus>>() {
            }
                    .getType();

            // Gson builds an ArrayList for a List type token, so the cast holds. A null response
            // makes list null, and the following isEmpty call then throws into the catch, which
            // returns false.
            ArrayList<OpportunityPoolStatus> list = (ArrayList<OpportunityPoolStatus>) getGson()
                    .fromJson(s, myListType);
            if (!list.isEmpty()) {
                CRMCache.getSingleton().putString("OpportunityPoolStatus", s);
                return true;

            }
        } catch (ClientProtocolException e) {
            CRMCommon.handleException(e);
        } catch (IOException e) {
            CRMCommon.handleException(e);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return false;

    }
    /**
     * @category  get danh sách trang thái cơ hội trong pool
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String getOpportunityPoolStatus()
            throws ClientProtocolException, IOException {
        return postToServer("GetOpportunityPoolStatusList", "");
    }

    /**
     * @category   - create new order
     * 	- POST
     * @param order
     * @return
     */
    public Object CreateNewOrder(OrderInfo order) {
        try {
            // Convert java object to JSON format,
            // and returned as JSON formatted string
            String json = gson.toJson(order);
            String jsonResult = postToServer("CreateNewOrder", json);
            // parse here
            ObjectResult result = getGson().fromJson(jsonResult,
                    ObjectResult.class);

            return result;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    /**
     * @category   - update order
     * 	- POST
     * @param order
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public ObjectResult UpdateOrder(OrderInfo order) throws ClientProtocolException,
            IOException {
        try {
            String json = postToServer("UpdateOrder", getGson().toJson(order));
            return gson.fromJson(json, ObjectResult.class);
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - delete order
     * 	- POST
     * @param orderId
     * @return
     */
    public Object DeleteOrder(String orderId) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("orderID", orderId);
            String jsonResult = postToServer("DeleteOrder", dataJson.toString());
            // parse here
            ObjectResult result = getGson().fromJson(jsonResult,
                    ObjectResult.class);

            return result;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -2;
        }
    }

    /**
     * @category   - get quyen edit cua user
     * 	- POST
     * @return
     */
    public EditPermisionOfCurrentUser GetEditPermisionOfCurrentUser() {
        EditPermisionOfCurrentUser modifyDatePermisionOfCurrentUser = null;
        try {
            String jsonString = postToServer("GetEditPermisionOfCurrentUser", "");
            modifyDatePermisionOfCurrentUser = getGson().fromJson(jsonString, EditPermisionOfCurrentUser.class);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return modifyDatePermisionOfCurrentUser;
    }

    /**
     * @category   - get quyen doi status cua user
     *  + POST
     * @return
     */
    public com.cyretro.crm.model.ChangeRevenuStatusPermission GetChangeRevenuStatusPermission() {
        ChangeRevenuStatusPermission modifyDatePermisionOfCurrentUser = null;
        try {
            String jsonString = postToServer("GetChangeRevenuStatusPermission", "");
            modifyDatePermisionOfCurrentUser = getGson().fromJson(jsonString, ChangeRevenuStatusPermission.class);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return modifyDatePermisionOfCurrentUser;
    }

    /**
     * @category   - get ccy
     * 	- POST
     * @return
     */
    public ArrayList<CCYInfo> GetCCYs() {
        try {
            ArrayList<CCYInfo> list = new ArrayList<CCYInfo>();
            String jsonString = postToServer("GetCCYs", "");
            JSONArray jsonArr = new JSONArray(jsonString);
            for (int i = 0; i < jsonArr.length(); i++) {
                list.add(getGson().fromJson(
                        jsonArr.getJSONObject(i).toString(), CCYInfo.class));
            }
            return list;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - get pool comment by oppID
     * @param poolCommentBodyRequest
     * @return
     */
    public ArrayList<PoolCommentEntity> getPoolComment(
            PoolCommentBodyRequest poolCommentBodyRequest) {

        try {
            String jsonBody = getGson().toJson(poolCommentBodyRequest);

            ArrayList<PoolCommentEntity> list = new ArrayList<PoolCommentEntity>();
            String jsonString = postToServer("GetOpportunityPoolComments",
                    jsonBody);
            JSONArray jsonArr = new JSONArray(jsonString);
            for (int i = 0; i < jsonArr.length(); i++) {
                list.add(getGson().fromJson(
                        jsonArr.getJSONObject(i).toString(),
                        PoolCommentEntity.class));
            }
            return list;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - create new customer
     * 	- post
     * @param customer
     * @return
     */
    public ObjectResult CreateNewCustomer(Customer customer) {

        String json = gson.toJson(customer);
        try {
            String jsonResult = postToServer("CreateNewCustomer", json);
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - edit customer
     * 	- POST
     * @param customer
     * @return
     */
    public ObjectResult editCustomer(Customer customer) {
        String json = gson.toJson(customer);
        try {
            String jsonResult = postToServer("UpdateCustomer", json);
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     *
     * @category   - get unEditableFieldInfo
     * @return
     */

    public ArrayList<UnEditableField> GetUnEditableField() {
        ArrayList<UnEditableField> list = new ArrayList<UnEditableField>();
        try {
            String jsonString = postToServer("GetUnEditableField",
                    "");
            JSONArray jsonArr = new JSONArray(jsonString);
            for (int i = 0; i < jsonArr.length(); i++) {
                list.add(getGson().fromJson(
                        jsonArr.getJSONObject(i).toString(),
                        UnEditableField.class));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
        return list;
    }

    /**
     * @category   - use muti currency
     * 	- POST
     * @return
     */
    public UseMutilCurrency IsUseMutilCurrency() {
        UseMutilCurrency currency = null;
        try {
            String jsonString = postToServer("IsUseMutilCurrency", "");
            currency = getGson().fromJson(jsonString, UseMutilCurrency.class);
            return currency;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - thêm sản phẩm của cơ hội
     * 	- POST
     * @param opportunityInventoryItem
     * @return
     */
    public ObjectResult CreateNewOpportunityInventoryItem(
            OpportunityInventoryItemInfo opportunityInventoryItem) {
        String json = gson.toJson(opportunityInventoryItem);
        try {
            String jsonResult = postToServer(
                    "CreateNewOpportunityInventoryItem", json);
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }

    }

    /**
     * @category   - sửa sản phẩm của cơ hội
     * 	- post
     * @param opportunityInventoryItem
     * @return
     */
    public ObjectResult UpdateOpportunityInventoryItem(
            OpportunityInventoryItemInfo opportunityInventoryItem) {
        // cap nhat sp cua co hoi
        String json = gson.toJson(opportunityInventoryItem);
        try {
            String jsonResult = postToServer("UpdateOpportunityInventoryItem",
                    json);
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }

    }

    /**
     * @category   - xóa sản phẩm của cơ hội
     * 	- POST
     * @param opportunityInventoryItemID
     * @return
     */
    public Object DeleteOpportunityInventoryItem(
            String opportunityInventoryItemID) {
        // call api DeleteOpportunityInventoryItem

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("OpportunityInventoryItemID",
                    opportunityInventoryItemID);
            String jsonResult = postToServer("DeleteOpportunityInventoryItem",
                    dataJson.toString());
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -2;
        }

    }

    /**
     * @category   - get inventory item list by category
     * 	- POST
     * @param take - page index
     * @param skip - page size
     * @param categoryID
     * @param keyWord
     * @return
     */
    public ArrayList<InventoryItemInfo> GetInventoryItemListByCategory(
            int take, int skip, String categoryID, String keyWord) {
        // call api inventory by categoryID
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("pageIndex", take);
            dataJson.put("pageSize", skip);
            if (categoryID != null)
                dataJson.put("InventoryCategoryID", categoryID);
            dataJson.put("keyWord", keyWord);
            String json = postToServer("GetInventoryItemListByCategory",
                    dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToInventoryItemInfo(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - get inventory by opp ID
     * 	- POST
     * @param oppID
     * @return
     */
    public ArrayList<OpportunityInventoryItemInfo> GetInventoryByOppID(
            String oppID) {
        // call api get inventory by oppID
        JSONObject dataJson = new JSONObject();
        try {
            if (oppID != null)
                dataJson.put("oppid", oppID);
            String json = postToServer("GetInventoryByOppID",
                    dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToOpportunityInventoryItemInfo(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - update amount by oppID
     * 	- POST
     * @param oppID
     * @param amount
     * @return
     */
    public Object UpdateAmoutByOppID(String oppID, double amount) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("oppid", oppID);
            dataJson.put("amount", amount);
            String jsonResult = postToServer("UpdateAmoutByOppID",
                    dataJson.toString());
            ObjectResult objectResult = getGson().fromJson(jsonResult,
                    ObjectResult.class);
            return objectResult;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }

    }

    /**
     * @category   - get account
     * 	- POST
     * @param loadType - loai dong bo, 2 duoc doi thanh 5
     * @param take - take item
     * @param skip - skip item
     * @param organizationID
     * @param inactive:
     *            get cus inactive
     * @return
     */
    public ArrayList<Object> GetCustomer(int loadType, int take, int skip,
                                         String organizationID, boolean inactive) {
        if (loadType == 2){
            loadType = 5;
        }
        if (organizationID == null || organizationID.length() == 0) {
            organizationID = CRMCommon.getMyOrganizationUnit();
        }


        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loadType", loadType);
            dataJson.put("take", take);
            dataJson.put("skip", skip);
            dataJson.put("inactive", inactive);
            dataJson.put("organizationID", organizationID);
            String json = postToServer("GetCustomer", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToAccountObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - tim kiem khach hang
     * 	- POST
     * @param keySearch
     * @param loadType
     * @param take
     * @param skip
     * @param organizationID
     * @return
     */
    public ArrayList<Object> FindCustomer(String keySearch, int loadType,
                                          int take, int skip, String organizationID)
    {
        if (loadType == 2){
            loadType = 5;
        }
        if (organizationID == null || organizationID.length() == 0) {
            organizationID = CRMCommon.getMyOrganizationUnit();
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loadType", loadType);
            dataJson.put("take", take);
            dataJson.put("skip", skip);
            dataJson.put("keySearch", keySearch);
            dataJson.put("organizationID", organizationID);
            String json = postToServer("FindCustomer", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToAccountObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - search customer
     * 	-POST
     * @param keySearch
     * @param loadType
     * @param take
     * @param skip
     * @param organizationID
     * @return
     */
    public ArrayList<Object> searchCustomer(String keySearch, int loadType,
                                            int take, int skip, String organizationID) {
        if (loadType == 2){
            loadType = 5;
        }
        if (organizationID == null || organizationID.length() == 0) {
            organizationID = CRMCommon.getMyOrganizationUnit();
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loadType", loadType);
            dataJson.put("take", take);
            dataJson.put("skip", skip);
            dataJson.put("keySearch", keySearch);
            dataJson.put("organizationID", organizationID);
            dataJson.put("isLoadInactive", false);
            String json = postToServer("SearchCustomer", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToAccountObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - get data from scanner
     * 	- POST
     * @param base64
     * @return
     */
    public ScanResponse getDataFromScanCard(String base64) {
        ScanResponse res;
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("base64_image", base64);
            String json = dataJson.toString();

            JSONObject dataJsonSend = new JSONObject();
            dataJsonSend.put("base64_image", json);
            String jso = dataJsonSend.toString();
            String json2 = postToServer("GetDataFromImage", jso);
            Gson gson = new Gson();
            // The server returns the scan result as a JSON string literal. It is first decoded
            // into a plain String, then stripped of newline characters, then parsed as
            // ScanResponse JSON.
            json2 = gson.fromJson(json2, String.class);
            json2 = json2.replaceAll("\n", "");
            res = gson.fromJson(json2, ScanResponse.class);
            return res;

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - get opportuinity
     * 	- POST
     * @param loadType - loai dong bo
     * @param take - take
     * @param skip - skip
     * @param organizationID
     * @param inactive
     * @return
     */
    public ArrayList<Object> GetOpportunity(int loadType, int take, int skip,
                                            String organizationID, boolean inactive, int OpportunityFilterType) {
        if (loadType == 2){
            loadType = 5;
        }
        if (organizationID == null || organizationID.length() == 0) {
            organizationID = CRMCommon.getMyOrganizationUnit();
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loadType", loadType);
            dataJson.put("take", take);
            dataJson.put("skip", skip);
            dataJson.put("inactive", inactive);
            dataJson.put("organizationID", organizationID);
            dataJson.put("OpportunityFilter", OpportunityFilterType);
            String sto = dataJson.toString();
            Log.d("dataJson",sto);
            String json = postToServer("GetOpportunity", sto);
            Log.d("Json",json);
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToOppObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - search opportunity
     * 	- POST
     * @param keySearch - tu khoa tim kiem
     * @param loadType - loai dong bo
     * @param take - take
     * @param skip - skip
     * @param organizationID
     * @return
     */
    public ArrayList<Object> FindOpportunity(String keySearch, int loadType,
                                             int take, int skip, String organizationID, int OpportunityFilterType) {
        if (loadType == 2){
            loadType = 5;
        }
        if (organizationID == null || organizationID.length() == 0) {
            organizationID = CRMCommon.getMyOrganizationUnit();
        }
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loadType", loadType);
            dataJson.put("take", take);
            dataJson.put("skip", skip);
            dataJson.put("keySearch", keySearch);
            dataJson.put("organizationID", organizationID);
            dataJson.put("OpportunityFilter", OpportunityFilterType);
            String json = postToServer("FindOpportunity", dataJson.toString());
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToOppObject(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * @category   - push notification
     * 	- POST
     * @param deviceToken
     * @param deviceType
     * @param language
     * @return
     */
    public PushObjectResult RegisterDevice(String deviceToken,
                                           int deviceType, String language) {
        String json;
        String jsonPostData;
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("deviceToken", deviceToken);
            dataJson.put("deviceType", 1);
            dataJson.put("appID", "YOUR_PUSH_APP_ID");
            jsonPostData = dataJson.toString();
            json = postToServer("WebService/MobilePushService.svc/RegisterDevice",
                    jsonPostData);
            PushObjectResult result = new Gson().fromJson(json,
                    PushObjectResult.class);
            return result;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * @category   - unregister device from push notification
     * 	- POST
     * @param deviceToken
     * @param deviceType
     * @param language
     * @return
     */
    public PushObjectResult UnRegisterDevice(String deviceToken,
                                             int deviceType, String language) {
        String json;
        String jsonPostData;
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("deviceToken", deviceToken);
            dataJson.put("deviceType", 1);
            dataJson.put("appID", "YOUR_PUSH_APP_ID");
            jsonPostData = dataJson.toString();
            json = postToServer("WebService/MobilePushService.svc/UnRegisterDevice",
                    jsonPostData);
            PushObjectResult result = new Gson().fromJson(json,
                    PushObjectResult.class);
            return result;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    /**
     * @category   - get opportunity pool by ID
     * 	- POST
     * @param opportunityPoolID
     * @return
     */
    public OpportunityPool GetOpportunityPoolInfoByID(String opportunityPoolID) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("OpportunityPoolID", opportunityPoolID);
            String json = postToServer("GetOpportunityPoolInfoByID", dataJson.toString());
            return getGson().fromJson((json), OpportunityPool.class);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }
    /**
     * 	- Danh sách cơ hội theo giai đoạn
     * @param stage - request body
     * @return
     */
    public ArrayList<Object> GetAnalysisByOppStage(String stage) {
        try {
            String json = postToServer("GetAnalysisByOppStage", stage);
            return new ParseJson().arrFromJsonArray(json, AnalysisReportResult.class);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }

    /**
     * Unlike GetInventoryItemListByCategory, this sends categoryId unchanged as the entire request
     * body, so the caller must pass text the endpoint accepts as JSON. Any failure returns null.
     */
    public ArrayList<InventoryItemInfo> getInventoryItemList(String categoryId) {

        try {
            String json = postToServer("GetInventoryItemListByCategory", categoryId);
            ParseJson parseJson = new ParseJson();
            return parseJson.jsonToInventoryItemInfo(json);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;

    }
}
