/*
 * Parses a JSON configuration reply into a holder that exposes its values through getters. The
 * static parse builds an instance, fills it from the nested "config" object, and returns null
 * instead of a partly filled object when anything throws. Missing keys take the org.json defaults
 * (empty string, false) or the explicit limits for cache and frequency; the getters return the
 * stored values unchecked.
 */
package cn.domob.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

class ConfigResponse
{
    private static LogTag log = new LogTag(ConfigResponse.class
      .getSimpleName());
    private boolean appealEnable;
    private int cachedMax;
    private String crp;
    private int freqMax;
    private boolean freqReset;
	private String impTracker;
    private String orid;
    private String unitName;

    /**
     * Callers must check for null, which means the text was not valid JSON or had no usable
     * "config" object.
     */
    protected static ConfigResponse parse(String json)
    {
        ConfigResponse response = new ConfigResponse();
        if (response.parseConfig(json))
        {
            LogTag logTag = log;
        }
        else
        {
            response = null;
        }
        return response;
    }

    private boolean parseConfig(String json)
    {
        boolean parsed = true;
        try
        {
            // getJSONObject throws when "config" is absent or not an object, and the catch then
            // fails the whole parse; the opt lookups below fall back to defaults instead of
            // throwing.
            JSONObject config = new JSONObject(new JSONTokener(json)).getJSONObject("config");
            
			appealEnable = (config.optBoolean("appeal_enable"));
            arp = (config.optString("arp"));
            cacheDuration = (config.optString("cache_duration"));
            this.clear = (config.optString("clear"));
            crp = (config.optString("crp"));
            erp = (config.optString("erp"));
            orid = (config.optString("orid"));
            priority = (config.optString("priority"));
            modelV= (config.optString("model_v"));
            modelUrl = (config.optString("model_url"));
            locEnable = (config.optBoolean("loc_enable"));
            
            Boolean b = false;
            // freq_reset is false when the key is absent.
            freqReset = (config.optBoolean("freq_reset", b));
            
            // Worked case: a config without cached_max yields 20, while "cached_max": 5 yields 5;
            // freq_max below uses the same default of 20.
            int cmax = 20;
            cachedMax = (config.optInt("cached_max", cmax));
            
            int fmax = 20;
            freqMax =  (config.optInt("freq_max", fmax));
            
            impTracker = (config.optString("imp_tracker"));

            unitName = (config.optString("unit_name"));

        }
        catch (Exception e)
        {
            LogTag logTag = log;
            parsed = false;
        }
        return parsed;
    }

    public final boolean isFreqReset()
    {
        return freqReset;
    }

    public final String getImpTracker()
    {
        return impTracker;
    }

    public final int getCachedMax()
    {
        return cachedMax;
    }

    public final int getFreqMax()
    {
        return freqMax;
    }

    public final String getUnitName()
    {
        return unitName;
    }
	
	 public final String getModelV()
    {
        return modelV;
    }
	
	 public final String getModelUrl()
    {
        return modelUrl;
    }

	

    protected final String getArp()
    {
        return this.arp;
    }

    protected final String getCrp()
    {
        return this.crp;
    }

    protected final String getErp()
    {
        return this.erp;
    }

    protected final String getOrid()
    {
        return this.orid;
    }

    @Override
    public String toString()
    {
        // Lists every parsed field except unit_name, under the prefix OWConfigResponse.
        return "OWConfigResponse [appeal_enable=" + this.appealEnable + 
          ", arp=" + this.arp + 
          ", cache_duration=" + this.cacheDuration + ", clear=" + this.clear + 
          ", crp=" + this.crp + ", erp=" + this.erp + ", orid=" + this.orid + 
          ", priority=" + this.priority + ", loc_enable=" + this.locEnable + ", freq_reset=" + this.freqReset + ", imp_tracker=" + this.impTracker + ", cached_max=" + this.cachedMax + ", freq_max=" + this.freqMax + ", model_v=" + this.modelV  + ", model_url=" + this.modelUrl + "]";
    }

	
	private String arp;

	private String clear;
	
	private String erp;
	
	private String cacheDuration;

	private String priority;
	
	private boolean locEnable;
	
	private String modelV;
	private String modelUrl;
}
