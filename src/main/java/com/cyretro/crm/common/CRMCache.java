/*
 * Process-wide wrapper over the default SharedPreferences, reached through a lazily created
 * singleton that holds one reader and one shared Editor. Getters fall back to fixed defaults: null
 * for strings and -1 for ints. Each put removes the key, commits, writes the value and commits
 * again, then returns the cache so calls can chain. The analysis report parameters are stored as a
 * single Gson JSON string under CRMConstant.ANALYSIS_REPORT_PARAM.
 */
package com.cyretro.crm.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.cyretro.crm.model.AnalysisReportParam;

public class CRMCache {
    public static final String VERSION_NUMBER = "version_number";
    public static final String VERSION_DATE = "version_date";
    private static CRMCache _crmCache;
    private SharedPreferences _sharedPreferences;
    private SharedPreferences.Editor _editor;
    public static final String COOKIEVALUE="Cookie";
    private CRMCache() {
        // The application context must already be available when getSingleton is first called,
        // because the preferences are bound to it here.
        _sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CRMApplication.getCRMApplicationContext());
        _editor = _sharedPreferences.edit();
    }

    public static CRMCache getSingleton() {
        if (_crmCache == null) {
            _crmCache = new CRMCache();
        }
        return _crmCache;
    }

    public int getSize() {
        return _sharedPreferences.getAll().size();
    }

    public boolean contains(String key) {
        return _sharedPreferences.contains(key);
    }

    public String getString(String key) {
        return _sharedPreferences.getString(key, null);
    }

    public int getInt(String key) {
        // A missing key returns -1, so a stored value of -1 cannot be told apart from an absent
        // one.
        return _sharedPreferences.getInt(key, -1);
    }

    public void clear(String key) {
        _editor.remove(key);
        _editor.commit();
    }

    public String getString(String key, String defValue) {
        return _sharedPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return _sharedPreferences.getBoolean(key, defValue);
    }

    public CRMCache putString(String key, String value) {
        // Every put does two disk commits, one for the removal and one for the new value.
        _editor.remove(key);
        _editor.commit();
        _editor.putString(key, value);
        _editor.commit();
        return this;
    }

    public CRMCache putInt(String key, int value) {
        _editor.remove(key);
        _editor.commit();
        _editor.putInt(key, value);
        _editor.commit();
        return this;
    }

    public CRMCache putBoolean(String key, boolean value) {
        _editor.remove(key);
        _editor.commit();
        _editor.putBoolean(key, value);
        _editor.commit();
        return this;
    }

    public void clearCache() {
        // Editor.clear only stages the wipe; nothing is removed until commit() or a later put
        // commits the shared editor.
        _editor.clear();
    }
    public static String LISTCOOKIE="LISTCOOKIE";
    /**
     * Flushes any staged edits, such as a clearCache call, and reports whether the write
     * succeeded.
     */
    public boolean commit() {
        return _editor.commit();
    }

    //region AnalysisReport
    public void cacheAnalysisReportParam(AnalysisReportParam param) {
        String anaJson = new Gson().toJson(param);
        if (anaJson != null && anaJson.length() > 0)
            putString(CRMConstant.ANALYSIS_REPORT_PARAM, anaJson);
    }

    public AnalysisReportParam getAnalysisReportParam() {
         // A missing or empty entry gives a new default AnalysisReportParam, so callers never
         // receive null here.
         String anaJson = getString(CRMConstant.ANALYSIS_REPORT_PARAM, "");
        if (anaJson != null && anaJson.length() > 0)
            return new Gson().fromJson(anaJson, AnalysisReportParam.class);
        else
            return new AnalysisReportParam();
    }
    //endregion AnalysisReport
}
