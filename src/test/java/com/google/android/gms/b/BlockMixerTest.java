/*
 * Loads seeded random words into CipherState fields by reflection, runs BlockMixer.processBlock,
 * and reads the words back. One test checks in-place mixing, two word relations and unchanged byte
 * arrays. The other reruns the mixer once per bit position to check that positions never interact.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

public class BlockMixerTest {
    private static final int WORDS = 160;

    private static Field word(int i) throws NoSuchFieldException {
        return CipherState.class.getDeclaredField("w" + i);
    }

    private static int[] read(CipherState state) throws ReflectiveOperationException {
        int[] words = new int[WORDS];
        for (int i = 0; i < WORDS; i++) {
            words[i] = word(i).getInt(state);
        }
        return words;
    }

    private static CipherState stateOf(int[] words) throws ReflectiveOperationException {
        CipherState state = new CipherState();
        for (int i = 0; i < WORDS; i++) {
            word(i).setInt(state, words[i]);
        }
        return state;
    }

    private static int[] randomWords() {
        // The fixed seed gives both tests, and every run, the same words.
        Random random = new Random(20261216L);
        int[] words = new int[WORDS];
        for (int i = 0; i < WORDS; i++) {
            words[i] = random.nextInt();
        }
        return words;
    }

    private static int[] mix(int[] words) throws ReflectiveOperationException {
        CipherState state = stateOf(words);
        BlockTransform transform = new BlockMixer(state);
        // Passing null makes any use of the blocks throw, so these runs depend on the state alone.
        transform.processBlock(null, null);
        return read(state);
    }

    @Test
    public void processBlockMixesCallersStateAndLeavesBlocksAlone() throws Exception {
        int[] before = randomWords();
        CipherState state = stateOf(before);
        BlockMixer mixer = new BlockMixer(state);
        BlockTransform transform = mixer;
        byte[] in = {1, 2, 3, 4};
        byte[] out = {5, 6, 7, 8};

        transform.processBlock(in, out);

        assertSame(state, mixer.state);
        assertFalse(Arrays.equals(before, read(state)));
        // w14 and w32 share no set bit and w61 is their union, so w61 also equals their sum.
        assertEquals(0, state.w14 & state.w32);
        assertEquals(state.w61, state.w14 | state.w32);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, in);
        assertArrayEquals(new byte[] {5, 6, 7, 8}, out);
    }

    @Test
    public void everyBitLaneRunsOnItsOwn() throws Exception {
        int[] words = randomWords();
        int[] result = mix(words);

        for (int lane = 0; lane < 32; lane++) {
            int[] spread = new int[WORDS];
            for (int i = 0; i < WORDS; i++) {
                // -(bit) is 0 or -1: word 0b100 at lane 2 becomes 0xffffffff, spreading one lane's
                // bit to all 32 positions.
                spread[i] = -((words[i] >>> lane) & 1);
            }
            int[] laneResult = mix(spread);
            for (int i = 0; i < WORDS; i++) {
                // Every output word must be that lane's bit of the full run, spread the same way.
                // A shift, rotation or carry across positions would fail this check.
                assertEquals("w" + i + " lane " + lane, -((result[i] >>> lane) & 1), laneResult[i]);
            }
        }
    }
}
