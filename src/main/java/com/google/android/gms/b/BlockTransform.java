package com.google.android.gms.b;

/** One block step, as BlockMixer implements it. */
interface BlockTransform {
    void processBlock(byte[] in, byte[] out);
}
