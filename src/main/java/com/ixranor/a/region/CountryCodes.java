/*
 * Holds a fixed table of 15 countries, each a CountryInfo with a display name, an ISO code and a
 * dial code, and uses the dial codes to normalise phone numbers. The constructor fills both an
 * ISO-keyed map and an ordered list of dial codes prefixed with "+". normalizeNumber strips
 * dashes, at most one leading international prefix, and then one 12593 or 17951 prefix. clear
 * empties both tables.
 */
package com.ixranor.a.region;

import com.ixranor.a.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 国家对应的键值
 * @ClassName: CountryCodes
 *
 */
public final class CountryCodes {
	
    /**
     * CountryInfo entries keyed by their iso field, e.g. "CN" maps to the China entry.
     */
    private Map countriesByIso;
    /**
     * Dial codes with a leading "+", in insertion order; normalizeNumber tries them in this order
     * and stops at the first match.
     */
    private ArrayList dialPrefixes;

    /**
     * Constructur: check if data initialized, and initialize the data
     */
    public CountryCodes() {
        countriesByIso = null;
        dialPrefixes = null;
        
        // Both fields were just set to null, so this block always runs, and every new instance
        // builds its own tables.
        if(countriesByIso == null || dialPrefixes == null) {
            countriesByIso = new HashMap();
            dialPrefixes = new ArrayList();
            CountryInfo cnInfo = new CountryInfo("中国", "CN", "86");
            CountryInfo usInfo = new CountryInfo("美国或加拿大", "US", "1");
            CountryInfo twInfo = new CountryInfo("台湾", "TW", "886");
            CountryInfo hkInfo = new CountryInfo("香港", "HK", "852");
            CountryInfo moInfo = new CountryInfo("澳门", "MO", "853");
            
            CountryInfo gbInfo = new CountryInfo("英国", "GB", "44");
            CountryInfo frInfo = new CountryInfo("法国", "FR", "33");
            
            CountryInfo deInfo = new CountryInfo("德国", "DE", "49");
            CountryInfo seInfo = new CountryInfo("瑞典", "SE", "46");
            
            CountryInfo fiInfo = new CountryInfo("芬兰", "FI", "358");
            CountryInfo dkInfo = new CountryInfo("丹麦", "DK", "45");
            
            CountryInfo esInfo = new CountryInfo("西班牙", "ES", "34");
            CountryInfo itInfo = new CountryInfo("意大利", "IT", "39");
            
            CountryInfo ptInfo = new CountryInfo("葡萄牙", "PT", "351");
            CountryInfo noInfo = new CountryInfo("挪威", "NO", "47");
            
            countriesByIso.put(cnInfo.iso, cnInfo);
            countriesByIso.put(usInfo.iso, usInfo);
            countriesByIso.put(twInfo.iso, twInfo);
            countriesByIso.put(hkInfo.iso, hkInfo);
            countriesByIso.put(moInfo.iso, moInfo);
            
            countriesByIso.put(gbInfo.iso, gbInfo);
            countriesByIso.put(frInfo.iso, frInfo);
            
            countriesByIso.put(deInfo.iso, deInfo);
            countriesByIso.put(seInfo.iso, seInfo);
            
            countriesByIso.put(fiInfo.iso, fiInfo);
            countriesByIso.put(dkInfo.iso, dkInfo);
            
            countriesByIso.put(esInfo.iso, esInfo);
            countriesByIso.put(itInfo.iso, itInfo);
            
            countriesByIso.put(ptInfo.iso, ptInfo);
            countriesByIso.put(noInfo.iso, noInfo);
            
            // No code in this list is a prefix of another (for example "+86" and "+886"), so the
            // matching order never changes which prefix is stripped.
            dialPrefixes.add("+" + cnInfo.dialCode);
            dialPrefixes.add("+" + usInfo.dialCode);
            dialPrefixes.add("+" + twInfo.dialCode);
            dialPrefixes.add("+" + hkInfo.dialCode);
            dialPrefixes.add("+" + moInfo.dialCode);
            
            dialPrefixes.add("+" + gbInfo.dialCode);
            dialPrefixes.add("+" + frInfo.dialCode);
            
            dialPrefixes.add("+" + deInfo.dialCode);
            dialPrefixes.add("+" + seInfo.dialCode);
            
            dialPrefixes.add("+" + fiInfo.dialCode);
            dialPrefixes.add("+" + dkInfo.dialCode);
            
            dialPrefixes.add("+" + esInfo.dialCode);
            dialPrefixes.add("+" + itInfo.dialCode);
            
            dialPrefixes.add("+" + ptInfo.dialCode);
            dialPrefixes.add("+" + noInfo.dialCode);
        }
    }

    /**
     * 去掉号码中的"-"、国际区号以及 12593/17951 前缀
     * @Title: normalizeNumber 
     *
     */
    public final String normalizeNumber(String number) {
        String result = null;
        // Input that StringUtils.isBlank accepts returns "" instead of a number.
        if (!StringUtils.isBlank(number)) {

            Boolean prefixRemoved = false;
            // Only dashes are removed; spaces and other separators stay in the number.
            String cleanNumber = number.replaceAll("-", "");

            // Example: "+86-138-0000-0000" becomes "+8613800000000", matches "+86" and leaves
            // "13800000000".
            for (Iterator iterator = dialPrefixes.iterator(); iterator.hasNext();) {
                String prefix = (String) iterator.next();
                if (cleanNumber.startsWith(prefix)) {
                    result = cleanNumber.substring(prefix.length());
                    prefixRemoved = true;
                    break;
                }
            }

            // With no matching prefix, the dash-free number is kept whole, e.g. "010-1234" gives
            // "0101234".
            if (!prefixRemoved) {
                result = cleanNumber;
            }

            // This check runs after prefix removal, so a number can lose both prefixes:
            // "+86-17951-13800000000" becomes "1795113800000000" and then "13800000000".
            if (result.startsWith("12593") || result.startsWith("17951")) {
                result = result.substring(5);
            }

            return result;
        }
        return "";
    }

    /**
     * 清空国家及区号数据
     * @Title: clear 
     *
     */
    public final void clear() {
        // After this, normalizeNumber strips no international prefix, only dashes and 12593 or
        // 17951; the tables are refilled only when a new instance is built.
        countriesByIso.clear();
        dialPrefixes.clear();
    }
}
