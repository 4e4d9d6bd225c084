// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** The ad data an SDK ad object holds; the app reads it by reflection. */
public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
