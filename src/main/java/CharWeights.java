/**
 * The archives of the cache, by index: animations, skeletons, config, interfaces, sound effects,
 * maps, music tracks, models, sprites, textures, binary files, music jingles, scripts, fonts, music
 * samples, music patches, defaults, the world map archives, database indexes and animation
 * keyframes. Readers multiply value by -1078359815.
 */
public class CharWeights {
    /**
     * Each constant keeps its own archive index; readers only ever see it through value.
     */
    static final CharWeights LEVEL_0 = new CharWeights(0);
    static final CharWeights LEVEL_1 = new CharWeights(1);
    static final CharWeights LEVEL_2 = new CharWeights(2);
    static final CharWeights LEVEL_3 = new CharWeights(3);
    static final CharWeights LEVEL_4 = new CharWeights(4);
    static final CharWeights LEVEL_5 = new CharWeights(5);
    static final CharWeights LEVEL_6 = new CharWeights(6);
    static final CharWeights LEVEL_7 = new CharWeights(7);
    static final CharWeights LEVEL_8 = new CharWeights(8);
    static final CharWeights LEVEL_9 = new CharWeights(9);
    static final CharWeights LEVEL_10 = new CharWeights(10);
    static final CharWeights LEVEL_11 = new CharWeights(11);
    static final CharWeights LEVEL_12 = new CharWeights(12);
    static final CharWeights LEVEL_13 = new CharWeights(13);
    static final CharWeights LEVEL_14 = new CharWeights(14);
    static final CharWeights LEVEL_15 = new CharWeights(15);
    /**
     * There is no archive 16 among these constants.
     */
    static final CharWeights LEVEL_17 = new CharWeights(17);
    static final CharWeights LEVEL_18 = new CharWeights(18);
    static final CharWeights LEVEL_19 = new CharWeights(19);
    static final CharWeights LEVEL_20 = new CharWeights(20);
    static final CharWeights LEVEL_21 = new CharWeights(21);
    static final CharWeights LEVEL_23 = new CharWeights(23);
    /**
     * Archive 22 is declared after 23; only the number passed in counts, not the order here.
     */
    static final CharWeights LEVEL_KEYFRAMES = new CharWeights(22);
    /**
     * The master index: group n of it is the index of archive n.
     */
    static CharWeights current = new CharWeights(255);

    final int value;

    CharWeights(int index) {
        // -2080589495 and -1078359815 multiply to 1 modulo 2^32, so value * -1078359815 gives the
        // index back. For example, LEVEL_2.value * -1078359815 is 2 again.
        this.value = index * -2080589495;
    }

    /**
     * Script opcodes 13000 to 13999 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        return 2;
    }
}
