/*
 * Static helpers for opportunity categories (TypeOpp), win/lost reasons and required-field
 * settings. getCategoryListID splits the category IDs stored on an Opportunity, and those IDs are
 * matched case-insensitively against each type's getMISACode to pick, select or return TypeOpp
 * entries. The full type list and the required-field configs come from JSON strings in the
 * CRMCache singleton, parsed by ParseJson. Both sort helpers order by sortOrder, then by
 * upper-cased name using a Vietnamese collator.
 */
package com.cyretro.crm.opportunity;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.order.ParseJson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class OpportinityBussiness {

    /**
     * Returns the matching types in the order of the opportunity's IDs. A repeated ID adds its
     * type twice, and each ID takes only the first type with that code. An opportunity with no ID
     * string gives an empty list. A null opportunity, or any exception such as a null allOpp,
     * gives null.
     */
    public static List<TypeOpp> getTypeOpp(Opportunity opp, List<TypeOpp> allOpp) {
        try {
            List<TypeOpp> backrs = new ArrayList<TypeOpp>();
            if (opp != null) {
                List<String> listTypeOpp = getCategoryListID(opp);
                if (listTypeOpp != null) {
                    for (String typeOpp : listTypeOpp) {
                        for (TypeOpp cate : allOpp) {
                            if (cate.getMISACode().equalsIgnoreCase(typeOpp)) {
                                backrs.add(cate);
                                break;
                            }
                        }
                    }
                }
                return backrs;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Sorts in place: sortOrder 1 comes before 2. Equal orders fall back to the collator on
     * upper-cased names, so names that differ only in case tie.
     */
    public static void sortListTypeOpp(List<TypeOpp> chartOfAccounts) {
        final Collator collator = Collator.getInstance(new Locale("vi"));
        Collections.sort(chartOfAccounts, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareTypeOpp((TypeOpp) o1, (TypeOpp) o2);
            }

            public int compareTypeOpp(TypeOpp result1, TypeOpp result2) {
                if(Double.compare(result1.getSortOrder(),result2.getSortOrder())==0)
                {
                    return collator.compare(result1.getDictionaryCategoryName().toUpperCase(),
                            result2.getDictionaryCategoryName().toUpperCase());
                }else
                    return Double.compare(result1.getSortOrder(),result2.getSortOrder());

            }
        });
    }

    /**
     * Same ordering as sortListTypeOpp, applied to reasons by getWinLostReasonName. Exceptions
     * during sorting are caught and ignored.
     */
    public static void sortListReason(List<ReasonWinLost> chartOfAccounts) {
        try {
            final Collator collator = Collator.getInstance(new Locale("vi"));
            Collections.sort(chartOfAccounts, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareReason((ReasonWinLost) o1, (ReasonWinLost) o2);
                }

                public int compareReason(ReasonWinLost result1, ReasonWinLost result2) {
                    if(Double.compare(result1.getSortOrder(),result2.getSortOrder())==0)
                    {
                        return collator.compare(result1.getWinLostReasonName().toUpperCase(),
                                result2.getWinLostReasonName().toUpperCase());
                    }else
                        return Double.compare(result1.getSortOrder(),result2.getSortOrder());

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * True when any config's field name equals ReasonWinLost, ignoring case. An empty list gives
     * false, and configs must not be null.
     */
    public static boolean isRequireWinlostReason(List<RequiredFieldConfig> configs) {
        boolean isRequired = false;
        for (RequiredFieldConfig requiredFieldConfig : configs) {
            if (requiredFieldConfig.getFieldName().equalsIgnoreCase("ReasonWinLost")) {
                isRequired = true;
                break;
            }
        }
        return isRequired;
    }

    /**
     * Same check as isRequireWinlostReason, for the field name OriginID.
     */
    public static boolean isRequireOrigin(List<RequiredFieldConfig> configs) {
        boolean isRequired = false;
        for (RequiredFieldConfig requiredFieldConfig : configs) {
            if (requiredFieldConfig.getFieldName().equalsIgnoreCase("OriginID")) {
                isRequired = true;
                break;
            }
        }
        return isRequired;
    }

    /**
     * Same check, for the field name OpportunityCategoryListID.
     */
    public static boolean isRequireTypeOpp(List<RequiredFieldConfig> configs) {
        boolean isRequired = false;
        for (RequiredFieldConfig requiredFieldConfig : configs) {
            if (requiredFieldConfig.getFieldName().equalsIgnoreCase("OpportunityCategoryListID")) {
                isRequired = true;
                break;
            }
        }
        return isRequired;
    }

    /**
     * Parses the cached RequiredFieldConfig JSON. It returns null when parsing throws
     * JSONException, so callers that pass the result to the isRequire methods must handle null.
     */
    public static List<RequiredFieldConfig> getRequireConfig() {
        List<RequiredFieldConfig> list = new ArrayList<RequiredFieldConfig>();
        CRMCache opp_cacheFor_requiredField = CRMCache.getSingleton();
        String json_requiredField = opp_cacheFor_requiredField.<String> getString("RequiredFieldConfig");
        try {
            ParseJson json = new ParseJson();
            list = json.jsonToRequiredFieldConfig(json_requiredField);
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches IDs like getTypeOpp but does not return null: a null type list or null IDs gives a
     * new empty list.
     */
    public static List<TypeOpp> getTypeOppSelected(List<String> categoryIDStrs, List<TypeOpp> typeOppList) {
        if (typeOppList != null) {
            List<TypeOpp> categoryListObjects = new ArrayList<TypeOpp>();
            if (categoryIDStrs != null) {
                for (String categoryIDStr : categoryIDStrs) {
                    for (TypeOpp typeOpp : typeOppList) {
                        if (typeOpp.getMISACode().equalsIgnoreCase(categoryIDStr)) {
                            categoryListObjects.add(typeOpp);
                            break;
                        }
                    }
                }
                return categoryListObjects;
            }
        }
        return new ArrayList<TypeOpp>();
    }

    /**
     * Marks matching entries as selected in place. It only sets flags to true, so entries selected
     * earlier stay selected.
     */
    public static void setupListTypeOpp(List<String> category, List<TypeOpp> listCategory) {
        if (listCategory != null && category != null) {
            for (String cate : category) {
                for (TypeOpp typeOpp : listCategory) {
                    if (typeOpp.getMISACode().equalsIgnoreCase(cate)) {
                        typeOpp.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Splits the opportunity's stored IDs on ";", so "a;b" gives [a, b]. Arrays.asList makes the
     * result fixed-size, and a null field gives null.
     */
    public static List<String> getCategoryListID(Opportunity opp) {
        if (opp.getOpportunityCategoryListID() != null) {
            return Arrays.asList(opp.getOpportunityCategoryListID().split(";"));
        }
        return null;
    }

    /**
     * This overload splits on "," instead, so "a,b" gives [a, b].
     */
    public static List<String> getCategoryListID(String OpportunityCategoryListID) {
        if (OpportunityCategoryListID != null) {
            return Arrays.asList(OpportunityCategoryListID.split(","));
        }
        return null;
    }

    /**
     * Parses the cached TypeOpp JSON into the full type list, and returns null when parsing throws
     * JSONException.
     */
    public static List<TypeOpp> getTypeOppListFull() {
        List<TypeOpp> listTypeOpp = new ArrayList<TypeOpp>();
        CRMCache opp_cacheFor_typeOpp = CRMCache.getSingleton();
        String json_typeOpp = opp_cacheFor_typeOpp.<String> getString("TypeOpp");

        try {
            ParseJson json = new ParseJson();

            listTypeOpp = json.jsonToTypeOpp(json_typeOpp);
            return listTypeOpp;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
