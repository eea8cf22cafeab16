/*
 * Ad configuration read with Jackson: the user and game ids, a preload flag, the per-supplier app
 * ids in app, and per-space entries in cfg. Each cfg entry lists supplier and code-id pairs to try
 * in order. Unknown JSON fields are ignored at every level.
 */
package com.lanvomex.sdk.ad;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdConfig {
    public String userId;
    public String gameId;
    public boolean preloading;
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdInfo{
        public String space;
        public String type;
        public boolean verify;
        public List<AdCodeInfo> data;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdCodeInfo{
        public String supplier;
        public String codeId;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdAppId{
        public String name;
        public String appId;
    }
    public List<AdAppId> app;
    public List<AdInfo> cfg;
    @JsonIgnore
    public AdInfo getAdInfo(String adName){
        if(adName==null || adName.isEmpty()){
            return null;
        }
        // Requires cfg to be set. The scan returns the first entry whose space equals adName, so a
        // duplicated space never reaches its later entries; no match gives null.
        for(int i=0;i<cfg.size();i++){
            if(adName.equals(cfg.get(i).space)){
                return cfg.get(i);
            }
        }
        return null;
    }
}
