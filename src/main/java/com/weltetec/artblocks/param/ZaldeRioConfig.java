package com.weltetec.artblocks.param;

import java.util.ArrayList;
import java.util.List;

/** One generative shader's config (assets art_blocks/config/*): its name and adjustable parameters. */
public class ZaldeRioConfig {
    private String zaldeRioName;
    private List<ZaldeRioParamConfig> paramConfigs = new ArrayList<>();

    public String getZaldeRioName() {
        return zaldeRioName;
    }

    public void setZaldeRioName(String zaldeRioName) {
        this.zaldeRioName = zaldeRioName;
    }

    public List<ZaldeRioParamConfig> getParamConfigs() {
        return paramConfigs;
    }

    public void setParamConfigs(List<ZaldeRioParamConfig> paramConfigs) {
        this.paramConfigs = paramConfigs;
    }
}
