// Stand-in for com.tencent.ugc.TXUGCPartsManager (Tencent LiteAV UGC), written from its callers: a recording here is one file, so there are no parts.
package com.tencent.ugc;

public class TXUGCPartsManager {

    public void deleteAllParts() {
    }
}
