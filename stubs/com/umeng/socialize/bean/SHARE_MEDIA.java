// Small stand-in for the Umeng social SDK's platform list, written from this app's calls.
package com.umeng.socialize.bean;

/**
 * Only QQ and WEIXIN; the SDK lists many more platforms.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN
}
