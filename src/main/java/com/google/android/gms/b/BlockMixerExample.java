/*
 * Fills a fresh CipherState from the arguments by setting its w fields through reflection. It then
 * has a BlockMixer process one block over that state, reads every field back by name and prints
 * them in hex.
 */
package com.google.android.gms.b;

/**
 * Sets the words named as wN=HEX (others stay 0), runs one processBlock and prints all 160 words.
 */
public final class BlockMixerExample {
    public static void main(String[] args) throws ReflectiveOperationException {
        CipherState state = new CipherState();
        for (String arg : args) {
            String[] word = arg.split("=", 2);
            // parseUnsignedInt accepts the full 32-bit range, so w3=ffffffff stores -1. A name
            // with no matching field throws.
            CipherState.class.getDeclaredField(word[0])
                    .setInt(state, Integer.parseUnsignedInt(word[1], 16));
        }
        BlockTransform transform = new BlockMixer(state);
        transform.processBlock(new byte[0], new byte[0]);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 160; i++) {
            int value = CipherState.class.getDeclaredField("w" + i).getInt(state);
            line.append(String.format("w%d=%08x ", i, value));
            if (i % 8 == 7) {
                System.out.println(line.toString().trim());
                line.setLength(0);
            }
        }
    }
}
