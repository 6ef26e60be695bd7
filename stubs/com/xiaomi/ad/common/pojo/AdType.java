// Stand-in for the Mimo ad SDK, which no registry serves: the ad types that AdView asks for.
package com.xiaomi.ad.common.pojo;

public enum AdType {
	AD_BANNER, AD_SPLASH, AD_INTERSTITIAL, AD_FLOAT_AD, AD_STIMULATE_DOWNLOAD
}
