// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here:
// only what this app calls; every ad load answers "no ad" through the listener's onError.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
