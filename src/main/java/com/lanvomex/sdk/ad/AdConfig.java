package com.lanvomex.sdk.ad;

import com.b.a.a.o;
import com.b.a.a.p;

import java.util.List;

@p(b = true)
public class AdConfig {
    public String userId;
    public String gameId;
    public boolean preloading;
    @p(b = true)
    public static class AdInfo{
        public String space;
        public String type;
        public boolean verify;
        public List<AdCodeInfo> data;
    }
    @p(b = true)
    public static class AdCodeInfo{
        public String supplier;
        public String codeId;
    }
    @p(b = true)
    public static class AdAppId{
        public String name;
        public String appId;
    }
    public List<AdAppId> app;
    public List<AdInfo> cfg;
    @o
    public AdInfo getAdInfo(String adName){
        if(adName==null || adName.isEmpty()){
            return null;
        }
        for(int i=0;i<cfg.size();i++){
            if(adName.equals(cfg.get(i).space)){
                return cfg.get(i);
            }
        }
        return null;
    }
}
