// Stand-in for Facebook's SDK (com.facebook.share.model): a shared link (only its class is used).
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
}
